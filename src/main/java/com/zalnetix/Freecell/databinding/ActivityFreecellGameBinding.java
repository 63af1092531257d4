/*
 * Holds typed references to the views of the game screen layout, so callers reach each control
 * directly instead of looking it up by id. Every field is final and is set once in the constructor
 * from the parameter of the same name. Most fields are LinearLayout containers named after actions
 * such as undo, redo, newGame, stats and quit, some with drag-prefixed counterparts. The rest are
 * a MyBannerAd and a Google Play services SignInButton.
 */
package com.zalnetix.Freecell.databinding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.common.SignInButton;
import com.galvira.myframework.ad.MyBannerAd;

public final class ActivityFreecellGameBinding {

  public final LinearLayout achievements;

  /**
   * Banner ad view from the ad framework, typed as MyBannerAd rather than a plain layout.
   */
  public final MyBannerAd adView;

  public final LinearLayout dragNewGame;

  public final LinearLayout dragRedo;

  public final LinearLayout dragUndo;

  public final LinearLayout dragView;

  public final LinearLayout fullscreenBottomControls;

  public final LinearLayout fullscreenTopControls;

  public final LinearLayout gameLayout;

  public final LinearLayout help;

  public final LinearLayout leaderboard;

  public final LinearLayout newGame;

  public final LinearLayout options;

  public final LinearLayout playService;

  public final LinearLayout quit;

  public final LinearLayout redo;

  public final LinearLayout reward;

  /**
   * Google Play services sign-in button.
   */
  public final SignInButton sign;

  public final LinearLayout stats;

  public final LinearLayout undo;

  /**
   * Arguments are stored as given with no null checks, so a missing view surfaces only when its
   * field is used.
   */
  public ActivityFreecellGameBinding(ConstraintLayout rootView,
      LinearLayout achievements, MyBannerAd adView,
      LinearLayout dragNewGame, LinearLayout dragRedo,
      LinearLayout dragUndo, LinearLayout dragView,
      LinearLayout fullscreenBottomControls, LinearLayout fullscreenTopControls,
      LinearLayout gameLayout, LinearLayout help,
      LinearLayout leaderboard, LinearLayout newGame,
      LinearLayout options, LinearLayout playService,
      LinearLayout quit, LinearLayout redo, LinearLayout reward,
      SignInButton sign, LinearLayout stats, LinearLayout undo) {
    this.achievements = achievements;
    this.adView = adView;
    this.dragNewGame = dragNewGame;
    this.dragRedo = dragRedo;
    this.dragUndo = dragUndo;
    this.dragView = dragView;
    this.fullscreenBottomControls = fullscreenBottomControls;
    this.fullscreenTopControls = fullscreenTopControls;
    this.gameLayout = gameLayout;
    this.help = help;
    this.leaderboard = leaderboard;
    this.newGame = newGame;
    this.options = options;
    this.playService = playService;
    this.quit = quit;
    this.redo = redo;
    this.reward = reward;
    this.sign = sign;
    this.stats = stats;
    this.undo = undo;
  }
}
