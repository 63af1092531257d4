package com.zalnetix.Freecell;

import android.view.View;

/**
 * Close handler: dismisses the dialog and loads the next ad into the same template view.
 */
public final class PopNativeAd$1 implements View.OnClickListener {
    public final PopNativeAd this$0;

    public PopNativeAd$1(PopNativeAd nativeAd) {
        super();
        this$0 = nativeAd;
    }

    @Override
    public final void onClick(View view) {
        this$0.dismiss();
        this$0.adMob.loadNativeAd(
                this$0.binding.nativeAdView.nativeAdLargeView);
    }
}
