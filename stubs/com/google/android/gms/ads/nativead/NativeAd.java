// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only what the
// project calls, so that its ad code runs with no network.
package com.google.android.gms.ads.nativead;

/**
 * A blank native ad.
 */
public class NativeAd {
	public interface OnNativeAdLoadedListener {
		void onNativeAdLoaded(NativeAd nativeAd);
	}

	/**
	 * Empty here; the real one releases the ad.
	 */
	public void destroy() {
	}
}
