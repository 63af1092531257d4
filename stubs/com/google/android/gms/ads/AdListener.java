// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only what the
// project calls, so that its ad code runs with no network.
package com.google.android.gms.ads;

/**
 * Told when its ad has closed.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
