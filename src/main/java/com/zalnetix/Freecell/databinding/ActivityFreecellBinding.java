package com.zalnetix.Freecell.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.common.SignInButton;
import com.galvira.myframework.ad.MyBannerAd;

/**
 * Holds the view references of one layout. Every field is final and set once in the constructor.
 */
public final class ActivityFreecellBinding {
    public final LinearLayout activityFreecellLayout;
    public final MyBannerAd adView;
    public final ImageView cardImage;
    public final LinearLayout cardImages;
    public final LinearLayout dragNewGame;
    public final LinearLayout dragRedo;
    public final LinearLayout dragUndo;
    public final LinearLayout dragView;
    public final LinearLayout fullscreenBottomControls;
    public final LinearLayout fullscreenTopControls;
    public final LinearLayout gameLayout;
    public final LinearLayout goMain;
    public final LinearLayout help;
    public final LinearLayout hint;
    public final LinearLayout leaderboard;
    public final LinearLayout newGame;
    public final LinearLayout options;
    public final LinearLayout playService;
    public final LinearLayout redo;
    public final LinearLayout rootView;
    public final SignInButton sign;
    public final LinearLayout stats;
    public final LinearLayout undo;
    public final LinearLayout unfold;
    public final ImageView unfoldImageView;

    /**
     * Assignment order doesn't follow the parameter order: the first LinearLayout is rootView, the
     * second is activityFreecellLayout, and the SignInButton sits between redo and stats. Most
     * parameters share the LinearLayout type, so swapped arguments still compile and bind the
     * wrong views.
     */
    public ActivityFreecellBinding(LinearLayout linearLayout, LinearLayout linearLayout2, MyBannerAd myBannerAd, ImageView imageView, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, LinearLayout linearLayout12, LinearLayout linearLayout13, LinearLayout linearLayout14, LinearLayout linearLayout15, LinearLayout linearLayout16, LinearLayout linearLayout17, LinearLayout linearLayout18, SignInButton signInButton, LinearLayout linearLayout19, LinearLayout linearLayout20, LinearLayout linearLayout21, ImageView imageView2) {
        this.rootView = linearLayout;
        this.activityFreecellLayout = linearLayout2;
        this.adView = myBannerAd;
        this.cardImage = imageView;
        this.cardImages = linearLayout3;
        this.dragNewGame = linearLayout4;
        this.dragRedo = linearLayout5;
        this.dragUndo = linearLayout6;
        this.dragView = linearLayout7;
        this.fullscreenBottomControls = linearLayout8;
        this.fullscreenTopControls = linearLayout9;
        this.gameLayout = linearLayout10;
        this.goMain = linearLayout11;
        this.help = linearLayout12;
        this.hint = linearLayout13;
        this.leaderboard = linearLayout14;
        this.newGame = linearLayout15;
        this.options = linearLayout16;
        this.playService = linearLayout17;
        this.redo = linearLayout18;
        this.sign = signInButton;
        this.stats = linearLayout19;
        this.undo = linearLayout20;
        this.unfold = linearLayout21;
        this.unfoldImageView = imageView2;
    }
}
