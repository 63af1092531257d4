// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only what the
// project calls, so that its ad code runs with no network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads native ads: each request completes at once with a blank NativeAd.
 */
public class AdLoader {
	private final NativeAd.OnNativeAdLoadedListener listener;

	private AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest adRequest) {
		// Answers at once with a blank ad; the real loader fetches one later and can fail.
		listener.onNativeAdLoaded(new NativeAd());
	}

	public static class Builder {
		private NativeAd.OnNativeAdLoadedListener listener;

		public Builder(Context context, String adUnitId) {
		}

		public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
			this.listener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(listener);
		}
	}
}
