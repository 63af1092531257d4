package com.galvira.myadmanager;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.zalnetix.Freecell.R;
import com.zalnetix.Freecell.databinding.NativeAdBinding;
import com.zalnetix.Freecell.databinding.PopupNativeAdBinding;

/**
 * Dialog that shows a loaded native ad, or loads one when none is ready. On leaving the game it
 * shows the ad with quit and back buttons.
 */
public final class PopNativeAd extends Dialog {

    /**
     * Click handler of the quit and back buttons.
     */
    public interface ButtonListener {
        void onClick(View view);
    }

    public PopupNativeAdBinding binding;

    public AppCompatActivity activity;

    public String nativeId;

    public ButtonListener quitListener, backListener;

    public PopNativeAd(AppCompatActivity activity, String nativeId) {
        super(activity);
        this.activity = activity;
        this.nativeId = nativeId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    public final void setQuitListener(ButtonListener quitListener) {
        this.quitListener = quitListener;
    }

    public final void setBackListener(ButtonListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Inflates and binds the layout; run again after a configuration change, the new template
     * view holds no ad until the caller sets or loads one.
     */
    public final void init() {
        View root = getLayoutInflater().inflate(R.layout.popup_native_ad, null, false);
        // missingId follows the lookup order bottom_layout, close, native_ad_view, quit, so the
        // exception names the first view that is absent.
        int missingId = R.id.bottom_layout;
        if ((LinearLayoutCompat) ViewBindings.findChildViewById(root, R.id.bottom_layout) != null) {
            missingId = R.id.close;
            AppCompatImageView close = ViewBindings.findChildViewById(root, R.id.close);
            if (close != null) {
                missingId = R.id.native_ad_view;
                View nativeAdView = ViewBindings.findChildViewById(root, R.id.native_ad_view);
                if (nativeAdView != null) {
                    // native_ad_large_view is looked up inside native_ad_view, not in root.
                    NativeTemplateView nativeAdLargeView = ViewBindings.findChildViewById(nativeAdView,
                            R.id.native_ad_large_view);
                    if (nativeAdLargeView == null) {
                        throw new NullPointerException("Missing required view with ID: "
                                .concat(nativeAdView.getResources().getResourceName(R.id.native_ad_large_view)));
                    }
                    NativeAdBinding nativeAdBinding = new NativeAdBinding(nativeAdLargeView);
                    missingId = R.id.quit;
                    AppCompatImageView quit = ViewBindings.findChildViewById(root, R.id.quit);
                    if (quit != null) {
                        // The root itself is the NestedScrollView, passed as both root and scroll.
                        NestedScrollView scroll = (NestedScrollView) root;
                        binding = new PopupNativeAdBinding(scroll, close, nativeAdBinding, quit, scroll);
                        setContentView(scroll);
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
            // Close dismisses the dialog and loads the next ad into the same template view.
            binding.close.setOnClickListener(view -> {
                dismiss();
                loadAd();
            });
            show();
        } else
            loadAd();
    }

    /**
     * Requests a native ad; the loaded ad is kept in AdManager.mNativeAd and set on the template.
     */
    public final void loadAd() {
        new AdLoader.Builder(activity, nativeId).forNativeAd(nativeAd -> {
            AdManager.mNativeAd = nativeAd;
            binding.nativeAdView.nativeAdLargeView.setNativeAd(nativeAd);
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * On leaving: with an ad ready, shows it with quit and back, whose listeners end the activity,
     * and returns true. Without one it returns false and the caller finishes.
     */
    public final boolean backAndQuitAd() {
        if (binding.nativeAdView.nativeAdLargeView.getNativeAd() == null)
            return false;
        if (isShowing())
            dismiss();
        binding.scroll.scrollTo(0, 0);
        binding.quit.setVisibility(View.VISIBLE);
        binding.nativeAdView.nativeAdLargeView.setVisibility(View.VISIBLE);
        // Quit and back (the close button) dismiss the dialog, then their listener ends the activity.
        binding.quit.setOnClickListener(view -> {
            dismiss();
            quitListener.onClick(view);
        });
        binding.close.setOnClickListener(view -> {
            dismiss();
            backListener.onClick(view);
        });
        show();
        return true;
    }
}
