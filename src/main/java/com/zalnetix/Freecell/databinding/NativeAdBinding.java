/*
 * Wraps the single NativeTemplateView of a native ad layout in one final field.
 */
package com.zalnetix.Freecell.databinding;

import com.galvira.myadmanager.NativeTemplateView;

public final class NativeAdBinding {

  public final NativeTemplateView nativeAdLargeView;

  public NativeAdBinding(NativeTemplateView nativeAdLargeView) {
    this.nativeAdLargeView = nativeAdLargeView;
  }
}
