package com.zalnetix.Freecell.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.galvira.myframework.ad.MyBannerAd;
import com.zalnetix.Freecell.R;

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

    /**
     * Looks up the views of an inflated activity_freecell* layout (ad_layout and ic_move are only
     * checked for presence) and throws NullPointerException naming the first one that is missing.
     */
    public static ActivityFreecellBinding bind(View view) {
        int id = R.id.ad_layout;
        missingId: {
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.ad_view;
            MyBannerAd adView = ViewBindings.findChildViewById(view, id);
            if (adView == null) break missingId;
            id = R.id.card_image;
            ImageView cardImage = ViewBindings.findChildViewById(view, id);
            if (cardImage == null) break missingId;
            id = R.id.card_images;
            LinearLayout cardImages = ViewBindings.findChildViewById(view, id);
            if (cardImages == null) break missingId;
            id = R.id.drag_new_game;
            LinearLayout dragNewGame = ViewBindings.findChildViewById(view, id);
            if (dragNewGame == null) break missingId;
            id = R.id.drag_redo;
            LinearLayout dragRedo = ViewBindings.findChildViewById(view, id);
            if (dragRedo == null) break missingId;
            id = R.id.drag_undo;
            LinearLayout dragUndo = ViewBindings.findChildViewById(view, id);
            if (dragUndo == null) break missingId;
            id = R.id.drag_view;
            LinearLayout dragView = ViewBindings.findChildViewById(view, id);
            if (dragView == null) break missingId;
            id = R.id.fullscreen_bottom_controls;
            LinearLayout fullscreenBottomControls = ViewBindings.findChildViewById(view, id);
            if (fullscreenBottomControls == null) break missingId;
            id = R.id.fullscreen_top_controls;
            LinearLayout fullscreenTopControls = ViewBindings.findChildViewById(view, id);
            if (fullscreenTopControls == null) break missingId;
            id = R.id.game_layout;
            LinearLayout gameLayout = ViewBindings.findChildViewById(view, id);
            if (gameLayout == null) break missingId;
            id = R.id.go_main;
            LinearLayout goMain = ViewBindings.findChildViewById(view, id);
            if (goMain == null) break missingId;
            id = R.id.help;
            LinearLayout help = ViewBindings.findChildViewById(view, id);
            if (help == null) break missingId;
            id = R.id.hint;
            LinearLayout hint = ViewBindings.findChildViewById(view, id);
            if (hint == null) break missingId;
            id = R.id.ic_move;
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.leaderboard;
            LinearLayout leaderboard = ViewBindings.findChildViewById(view, id);
            if (leaderboard == null) break missingId;
            id = R.id.new_game;
            LinearLayout newGame = ViewBindings.findChildViewById(view, id);
            if (newGame == null) break missingId;
            id = R.id.options;
            LinearLayout options = ViewBindings.findChildViewById(view, id);
            if (options == null) break missingId;
            id = R.id.play_service;
            LinearLayout playService = ViewBindings.findChildViewById(view, id);
            if (playService == null) break missingId;
            id = R.id.redo;
            LinearLayout redo = ViewBindings.findChildViewById(view, id);
            if (redo == null) break missingId;
            id = R.id.sign;
            SignInButton sign = ViewBindings.findChildViewById(view, id);
            if (sign == null) break missingId;
            id = R.id.stats;
            LinearLayout stats = ViewBindings.findChildViewById(view, id);
            if (stats == null) break missingId;
            id = R.id.undo;
            LinearLayout undo = ViewBindings.findChildViewById(view, id);
            if (undo == null) break missingId;
            id = R.id.unfold;
            LinearLayout unfold = ViewBindings.findChildViewById(view, id);
            if (unfold == null) break missingId;
            id = R.id.unfold_image_view;
            ImageView unfoldImageView = ViewBindings.findChildViewById(view, id);
            if (unfoldImageView == null) break missingId;
            LinearLayout root = (LinearLayout) view;
            return new ActivityFreecellBinding(root, root, adView, cardImage, cardImages, dragNewGame, dragRedo, dragUndo, dragView, fullscreenBottomControls, fullscreenTopControls, gameLayout, goMain, help, hint, leaderboard, newGame, options, playService, redo, sign, stats, undo, unfold, unfoldImageView);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
