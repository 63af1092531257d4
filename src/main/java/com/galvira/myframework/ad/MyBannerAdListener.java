/*
 * Reloads a banner with its stored request every time its ad is closed, so a fresh ad replaces it.
 */
package com.galvira.myframework.ad;

import com.google.android.gms.ads.AdListener;

public final class MyBannerAdListener extends AdListener {
	public final MyBannerAd banner;

	public MyBannerAdListener(MyBannerAd banner) {
		this.banner = banner;
	}

	@Override
	public final void onAdClosed() {
		super.onAdClosed();
		banner.adView.loadAd(banner.adRequest);
	}
}
