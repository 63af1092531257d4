package com.zalnetix.Freecell.databinding;

import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Wraps the template view that the large native ad is shown in.
 */
public final class NativeAdBinding {

  public final TemplateView nativeAdLargeView;

  public NativeAdBinding(TemplateView nativeAdLargeView) {
    this.nativeAdLargeView = nativeAdLargeView;
  }
}
