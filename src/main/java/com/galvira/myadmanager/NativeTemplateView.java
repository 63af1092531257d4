/*
 * Wraps a FrameLayout that only stores the NativeAd given to setNativeAd and hands it back from
 * getNativeAd, which returns null until the first call; no code here binds the ad to child views.
 */
package com.galvira.myadmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The view that the pop-up's native ad is shown in; it holds the ad it was given.
 */
public class NativeTemplateView extends FrameLayout {

    private NativeAd nativeAd;

    public NativeTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
