/*
 * Holds typed references to the views of the main Freecell activity layout. Its static bind method
 * resolves each child view by resource id in a fixed order and keeps the id being checked in a
 * local variable. The first lookup that returns null jumps out of a labeled block to a throw that
 * names that id. When every view is found, the root is cast to LinearLayout and passed as both
 * rootView and activityFreecellLayout. The fields are final and are set only through the
 * constructor.
 */
package com.zalnetix.Freecell.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.galvira.myframework.ad.MyBannerAd;
import com.zalnetix.Freecell.R;

public final class ActivityFreecellBinding {
    /**
     * Holds the same object as rootView when the instance comes from bind.
     */
    public final LinearLayout activityFreecellLayout;
    /**
     * Banner ad view, typed as the ad library's own view class rather than a platform widget.
     */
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
    /**
     * Root of the layout, returned by getRoot.
     */
    public final LinearLayout rootView;
    /**
     * Sign-in button from Google Play services; it is the only field whose type is that library's
     * class.
     */
    public final SignInButton sign;
    public final LinearLayout stats;
    public final LinearLayout undo;
    public final LinearLayout unfold;
    public final ImageView unfoldImageView;

    /**
     * Parameter order is not field order: the first LinearLayout is rootView, the
     * second is activityFreecellLayout, and the SignInButton sits between redo and stats. Most
     * parameters share the LinearLayout type, so swapped arguments still compile and bind the
     * wrong views.
     */
    public ActivityFreecellBinding(LinearLayout rootView, LinearLayout activityFreecellLayout, MyBannerAd adView, ImageView cardImage, LinearLayout cardImages, LinearLayout dragNewGame, LinearLayout dragRedo, LinearLayout dragUndo, LinearLayout dragView, LinearLayout fullscreenBottomControls, LinearLayout fullscreenTopControls, LinearLayout gameLayout, LinearLayout goMain, LinearLayout help, LinearLayout hint, LinearLayout leaderboard, LinearLayout newGame, LinearLayout options, LinearLayout playService, LinearLayout redo, SignInButton sign, LinearLayout stats, LinearLayout undo, LinearLayout unfold, ImageView unfoldImageView) {
        this.rootView = rootView;
        this.activityFreecellLayout = activityFreecellLayout;
        this.adView = adView;
        this.cardImage = cardImage;
        this.cardImages = cardImages;
        this.dragNewGame = dragNewGame;
        this.dragRedo = dragRedo;
        this.dragUndo = dragUndo;
        this.dragView = dragView;
        this.fullscreenBottomControls = fullscreenBottomControls;
        this.fullscreenTopControls = fullscreenTopControls;
        this.gameLayout = gameLayout;
        this.goMain = goMain;
        this.help = help;
        this.hint = hint;
        this.leaderboard = leaderboard;
        this.newGame = newGame;
        this.options = options;
        this.playService = playService;
        this.redo = redo;
        this.sign = sign;
        this.stats = stats;
        this.undo = undo;
        this.unfold = unfold;
        this.unfoldImageView = unfoldImageView;
    }

    /**
     * Looks up the views of an inflated activity_freecell* layout (ad_layout and ic_move are only
     * checked for presence) and throws NullPointerException naming the first one that is missing.
     */
    public static ActivityFreecellBinding bind(View view) {
        // id is reassigned before each lookup so that, on any break, it still holds the id that
        // was being checked for the error message.
        int id = R.id.ad_layout;
        // A break leaves this block and skips the return, so control reaches the throw only when a
        // view is missing.
        missingId: {
            // Presence check only; the found view is not kept in any field.
            if (ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.ad_view;
            // findChildViewById is generic, so each result is assigned to the declared field type
            // without an explicit cast.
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
            // Presence check only, like ad_layout; nothing is stored for it.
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
            // Requires the bound view itself to be a LinearLayout; any other root type throws
            // ClassCastException here, after all child lookups have succeeded.
            LinearLayout root = (LinearLayout) view;
            // root is passed twice, filling both the rootView and activityFreecellLayout
            // parameters.
            return new ActivityFreecellBinding(root, root, adView, cardImage, cardImages, dragNewGame, dragRedo, dragUndo, dragView, fullscreenBottomControls, fullscreenTopControls, gameLayout, goMain, help, hint, leaderboard, newGame, options, playService, redo, sign, stats, undo, unfold, unfoldImageView);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the missing view rather than a raw number.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * Returns the view passed to bind, which is also the view held as activityFreecellLayout.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
