/*
 * Builds and loads a banner inside a MyBannerAd container, then fills the pop-up with the single
 * static NativeAd if one exists or asks PopNativeAd to load one. Callers must assign myBannerAd
 * and popNativeAd before loadAd. They must also call loadAd before onPause, onResume or
 * onBannerDestroy, because those act on the AdView that loadAd creates.
 */
package com.galvira.myadmanager;

import androidx.appcompat.app.AppCompatActivity;

import com.galvira.myframework.ad.MyBannerAd;
import com.galvira.myframework.ad.MyBannerAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A game's banner and pop-up native ad. The loaded native ad is kept in mNativeAd, shared by the
 * games, so a new pop-up shows it without loading again.
 */
public class AdManager {

    public static NativeAd mNativeAd;

    public AppCompatActivity activity;

    public MyBannerAd myBannerAd;

    public PopNativeAd popNativeAd;

    public AdManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the banner into myBannerAd and gives the pop-up the kept native ad, or loads one.
     */
    public void loadAd() {
        // Every call makes a new AdView, so the lifecycle methods always act on the view from the
        // latest call.
        myBannerAd.adView = new AdView(activity);
        myBannerAd.adView.setAdUnitId(myBannerAd.adUnitId);
        myBannerAd.adView.setAdListener(new MyBannerAdListener(myBannerAd));
        myBannerAd.addView(myBannerAd.adView);
        myBannerAd.adRequest = new AdRequest.Builder().build();
        myBannerAd.adView.loadAd(myBannerAd.adRequest);
        // A pop-up with no native id gets no native ad at all, neither reused nor loaded.
        if (popNativeAd.nativeId != null) {
            if (mNativeAd != null)
                popNativeAd.binding.nativeAdView.nativeAdLargeView.setNativeAd(mNativeAd);
            else
                popNativeAd.loadAd();
        }
    }

    public void onPause() {
        myBannerAd.adView.pause();
    }

    public void onResume() {
        myBannerAd.adView.resume();
    }

    public void onBannerDestroy() {
        myBannerAd.adView.destroy();
    }
}
