/*
 * Holds the views of a popup native ad layout: close and quit image views, a nested
 * NativeAdBinding and the NestedScrollView scroll, all set once in the constructor.
 */
package com.zalnetix.Freecell.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

public final class PopupNativeAdBinding {

  public final AppCompatImageView close;

  /**
   * This is a nested binding, so the ad view itself is reached through
   * nativeAdView.nativeAdLargeView.
   */
  public final NativeAdBinding nativeAdView;

  public final AppCompatImageView quit;

  public final NestedScrollView scroll;

  public PopupNativeAdBinding(NestedScrollView rootView,
      AppCompatImageView close, NativeAdBinding nativeAdView,
      AppCompatImageView quit, NestedScrollView scroll) {
    this.close = close;
    this.nativeAdView = nativeAdView;
    this.quit = quit;
    this.scroll = scroll;
  }
}
