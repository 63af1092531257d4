// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only what the
// project calls, so that its ad code runs with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that stays blank: loadAd() does nothing, and its listener is never told anything.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * Does nothing; the real AdView fetches a banner and tells its listener.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
