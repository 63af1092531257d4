package com.zalnetix.Freecell;

import android.view.View;

/**
 * Dismisses the dialog and finishes the activity.
 */
public final class PopNativeAd$2 implements View.OnClickListener {
    public final PopNativeAd this$0;

    public PopNativeAd$2(PopNativeAd nativeAd) {
        super();
        this$0 = nativeAd;
    }

    @Override
    public final void onClick(View view) {
        this$0.dismiss();
        this$0.activity.finish();
    }
}
