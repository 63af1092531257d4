package com.zalnetix.Freecell;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.zalnetix.Freecell.databinding.NativeAdBinding;
import com.zalnetix.Freecell.databinding.PopupNativeAdBinding;

/**
 * Dialog that shows a loaded native ad, or asks AdMob to load one when none is ready.
 */
public final class PopNativeAd extends Dialog {

    public PopupNativeAdBinding binding;

    public FreecellGame activity;

    public AdMob adMob;

    public PopNativeAd(FreecellGame activity, AdMob adMob) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = getLayoutInflater().inflate(R.layout.popup_native_ad, null, false);
        // missingId follows the lookup order bottom_layout, close, native_ad_view, quit, so the
        // exception names the first view that is absent.
        int missingId = R.id.bottom_layout;
        if ((LinearLayoutCompat) androidx.transition.R$id.findChildViewById(root, R.id.bottom_layout) != null) {
            missingId = R.id.close;
            AppCompatImageView close = (AppCompatImageView) androidx.transition.R$id.findChildViewById(root, R.id.close);
            if (close != null) {
                missingId = R.id.native_ad_view;
                View nativeAdView = androidx.transition.R$id.findChildViewById(root, R.id.native_ad_view);
                if (nativeAdView != null) {
                    // native_ad_large_view is looked up inside native_ad_view, not in root.
                    TemplateView nativeAdLargeView = (TemplateView) androidx.transition.R$id.findChildViewById(nativeAdView,
                            R.id.native_ad_large_view);
                    if (nativeAdLargeView == null) {
                        throw new NullPointerException("Missing required view with ID: "
                                .concat(nativeAdView.getResources().getResourceName(R.id.native_ad_large_view)));
                    }
                    NativeAdBinding nativeAdBinding = new NativeAdBinding(nativeAdLargeView);
                    missingId = R.id.quit;
                    AppCompatImageView quit = (AppCompatImageView) androidx.transition.R$id.findChildViewById(root, R.id.quit);
                    if (quit != null) {
                        // The root itself is the NestedScrollView, passed as both root and scroll.
                        NestedScrollView scroll = (NestedScrollView) root;
                        binding = new PopupNativeAdBinding(scroll, close, nativeAdBinding, quit, scroll);
                        setContentView(scroll);
                        this.adMob = adMob;
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    public final void showAd(){
        // An open dialog is closed first so it reopens scrolled to the top.
        if (isShowing())
            dismiss();
        binding.scroll.scrollTo(0, 0);
        // With an ad ready, quit is hidden and close gets its handler. Without one, nothing is
        // shown and a load is requested.
        if (binding.nativeAdView.nativeAdLargeView.getNativeAd() != null) {
            binding.quit.setVisibility(View.GONE);
            binding.nativeAdView.nativeAdLargeView.setVisibility(View.VISIBLE);
            binding.close.setOnClickListener(new PopNativeAd$1(this));
            show();
        } else
            adMob.loadNativeAd(binding.nativeAdView.nativeAdLargeView);
    }
    
}
