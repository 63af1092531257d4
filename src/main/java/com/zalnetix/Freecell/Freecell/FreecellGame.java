/*
 * Hosts the FreeCell game screen. onCreate checks and binds the layout views, wires each toolbar
 * button to a FreecellGameClickListener by number, opens the database, sets up ads and queues a
 * one-shot layout listener. After the first layout, init sizes a fixed frame buffer to the game
 * area and builds the render view, graphics, audio and input. On its first run it also creates the
 * FreecellScreen, whose game manager restores a saved game from GAMEINFO or deals a new one. The
 * listener classes in this package work through this activity's public fields (screen, db, prefs,
 * handler, alertDialog, renderView), and screen stays null until init has run.
 */
package com.zalnetix.Freecell.Freecell;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.SignInButton;
import com.galvira.myadmanager.AdManager;
import com.galvira.myadmanager.PopNativeAd;
import com.galvira.myframework.Game;
import com.galvira.myframework.ad.MyBannerAd;
import com.galvira.myframework.imp.AndroidAudio;
import com.galvira.myframework.imp.AndroidGraphics;
import com.galvira.myframework.imp.AndroidInput;
import com.galvira.myframework.imp.AndroidVibrator;
import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.CommandStack;
import com.zalnetix.Freecell.BackCallback;
import com.zalnetix.Freecell.PlayGameManager;
import com.zalnetix.Freecell.R;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksGame;
import com.zalnetix.Freecell.databinding.ActivityFreecellBinding;

import java.util.ArrayList;

public class FreecellGame extends AppCompatActivity implements Game {
    /**
     * Set once in onCreate, after every required child view has been found.
     */
    public ActivityFreecellBinding binding;

    public AdManager adManager;
    public FreecellScreen screen;
    public FreecellDB db;
    /**
     * Makes LayoutListener call init only once; it is set true right after the first call.
     */
    public boolean isCreateView = false;

    public PlayGameManager playGameManager;

    public SharedPreferences prefs;

    /**
     * Main-looper handler. The click listeners post StatsRunnable tasks to it, and LayoutListener
     * uses it to debounce mConfigurationRunnable.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AndroidAudio audio;
    public AndroidVibrator vibrator;
    public FreecellRenderView renderView;
    public AndroidGraphics graphics;
    public AndroidInput input;
    /**
     * Holds the latest dialog opened here or by the click listener. Each new dialog first
     * dismisses the one still showing, so at most one is tracked.
     */
    public AlertDialog alertDialog = null;
    public final Handler mHideHandler = new Handler(Looper.getMainLooper());

    /**
     * Each runnable gets this activity and its own classId. mHideRunnable is posted from
     * onPostCreate, hintNoMovesRunnable by the hint button when no move is found, and
     * mConfigurationRunnable by LayoutListener after a configuration change.
     */
    public final StatsRunnable mHideRunnable = new StatsRunnable(this, 1);
    public final StatsRunnable hintNoMovesRunnable = new StatsRunnable(this, 2);
    public final StatsRunnable mNoMovesRunnable = new StatsRunnable(this, 3);
    public final StatsRunnable mConfigurationRunnable = new StatsRunnable(this, 4);
    public LinearLayout mBottomControlsView;
    public LinearLayout mTopControlsView;
    /**
     * Tracks whether the top and bottom control bars are shown. The unfold button toggles on this
     * flag, and hide() clears it.
     */
    public boolean mVisible;

    /**
     * When the pop native ad's backAndQuitAd() returns true, the activity is not finished here.
     * With no ad manager, no pop ad, or a false result, it finishes at once.
     */
    public final void gameFinish() {
        if (adManager != null) {
            if (adManager.popNativeAd != null) {
                if (!adManager.popNativeAd.backAndQuitAd()) {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adManager != null) {
            PopNativeAd popNativeAd = adManager.popNativeAd;
            popNativeAd.init();
            // With a native ad id, the large native view is refilled from the cached
            // AdManager.mNativeAd, or a new load starts when nothing is cached.
            if (popNativeAd.nativeId != null) {
                NativeAd mNativeAd = AdManager.mNativeAd;
                if (mNativeAd != null) {
                    popNativeAd.binding.nativeAdView.nativeAdLargeView.setNativeAd(mNativeAd);
                } else {
                    popNativeAd.loadAd();
                }
            }
        }

        // The listener removes itself after its first callback. Each configuration change
        // therefore queues a single layout pass, which then posts mConfigurationRunnable.
        binding.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutListener(this, 1)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content draws edge to edge, and the system bars stay hidden; they appear only for a
        // moment after a swipe.
        EdgeToEdge.enable(this);

        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        insetsController.setAppearanceLightNavigationBars(false);
        insetsController.setAppearanceLightStatusBars(false);

        View view = getLayoutInflater().inflate(R.layout.activity_freecell, null, false);
        LinearLayout rootLayout = (LinearLayout) view;
        int viewId = R.id.ad_layout;
        ActivityFreecellBinding newBinding = null;
        // Every required child view has to be present in the inflated layout.
        bindViews:
        {
            // Views are checked in a fixed order, and the first missing one ends the block. Later
            // views are not looked up, and viewId still holds the id that failed.
            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ad_layout) == null) {
                break bindViews;
            }
            viewId = R.id.ad_view;
            MyBannerAd adView = ViewBindings.findChildViewById(view, R.id.ad_view);
            if (adView == null) {
                break bindViews;
            }
            viewId = R.id.card_image;
            ImageView cardImage = ViewBindings.findChildViewById(view, R.id.card_image);
            if (cardImage == null) {
                break bindViews;
            }
            viewId = R.id.card_images;
            LinearLayout cardImages = ViewBindings.findChildViewById(view, R.id.card_images);
            if (cardImages == null) {
                break bindViews;
            }
            viewId = R.id.drag_new_game;
            LinearLayout dragNewGame = ViewBindings.findChildViewById(view, R.id.drag_new_game);
            if (dragNewGame == null) {
                break bindViews;
            }
            viewId = R.id.drag_redo;
            LinearLayout dragRedo = ViewBindings.findChildViewById(view, R.id.drag_redo);
            if (dragRedo == null) {
                break bindViews;
            }
            viewId = R.id.drag_undo;
            LinearLayout dragUndo = ViewBindings.findChildViewById(view, R.id.drag_undo);
            if (dragUndo == null) {
                break bindViews;
            }
            viewId = R.id.drag_view;
            LinearLayout dragView = ViewBindings.findChildViewById(view, R.id.drag_view);
            if (dragView == null) {
                break bindViews;
            }
            viewId = R.id.fullscreen_bottom_controls;
            LinearLayout bottomControls = ViewBindings.findChildViewById(view, R.id.fullscreen_bottom_controls);
            if (bottomControls == null) {
                break bindViews;
            }
            viewId = R.id.fullscreen_top_controls;
            LinearLayout topControls = ViewBindings.findChildViewById(view, R.id.fullscreen_top_controls);
            if (topControls == null) {
                break bindViews;
            }
            viewId = R.id.game_layout;
            LinearLayout gameLayout = ViewBindings.findChildViewById(view, R.id.game_layout);
            if (gameLayout == null) {
                break bindViews;
            }
            viewId = R.id.go_main;
            LinearLayout goMain = ViewBindings.findChildViewById(view, R.id.go_main);
            if (goMain == null) {
                break bindViews;
            }
            viewId = R.id.help;
            LinearLayout help = ViewBindings.findChildViewById(view, R.id.help);
            if (help == null) {
                break bindViews;
            }
            viewId = R.id.hint;
            LinearLayout hint = ViewBindings.findChildViewById(view, R.id.hint);
            if (hint == null) {
                break bindViews;
            }
            viewId = R.id.ic_move;
            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ic_move) == null) {
                break bindViews;
            }
            viewId = R.id.leaderboard;
            LinearLayout leaderboard = ViewBindings.findChildViewById(view, R.id.leaderboard);
            if (leaderboard == null) {
                break bindViews;
            }
            viewId = R.id.new_game;
            LinearLayout newGame = ViewBindings.findChildViewById(view, R.id.new_game);
            if (newGame == null) {
                break bindViews;
            }
            viewId = R.id.options;
            LinearLayout options = ViewBindings.findChildViewById(view, R.id.options);
            if (options == null) {
                break bindViews;
            }
            viewId = R.id.play_service;
            LinearLayout playService = ViewBindings.findChildViewById(view, R.id.play_service);
            if (playService == null) {
                break bindViews;
            }
            viewId = R.id.redo;
            LinearLayout redo = ViewBindings.findChildViewById(view, R.id.redo);
            if (redo == null) {
                break bindViews;
            }
            viewId = R.id.sign;
            SignInButton sign = ViewBindings.findChildViewById(view, R.id.sign);
            if (sign == null) {
                break bindViews;
            }
            viewId = R.id.stats;
            LinearLayout stats = ViewBindings.findChildViewById(view, R.id.stats);
            if (stats == null) {
                break bindViews;
            }
            viewId = R.id.undo;
            LinearLayout undo = ViewBindings.findChildViewById(view, R.id.undo);
            if (undo == null) {
                break bindViews;
            }
            viewId = R.id.unfold;
            LinearLayout unfold = ViewBindings.findChildViewById(view, R.id.unfold);
            if (unfold == null) {
                break bindViews;
            }
            viewId = R.id.unfold_image_view;
            ImageView unfoldImageView = ViewBindings.findChildViewById(view, R.id.unfold_image_view);
            if (unfoldImageView == null) {
                break bindViews;
            }
            newBinding = new ActivityFreecellBinding(rootLayout, rootLayout, adView, cardImage, cardImages,
                    dragNewGame, dragRedo, dragUndo, dragView, bottomControls, topControls, gameLayout, goMain,
                    help, hint, leaderboard, newGame, options, playService, redo, sign, stats, undo, unfold,
                    unfoldImageView);
        }
        // newBinding stays null if any view is missing; then onCreate throws, naming that view.
        if (newBinding == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(viewId)));
        }
        binding = newBinding;
        setContentView(rootLayout);

        ViewGroupCompat.installCompatInsetsDispatch(binding.rootView);

        // Insets are handled by the static applyInsets shared with the two-deck variant.
        ViewCompat.setOnApplyWindowInsetsListener(
                binding.activityFreecellLayout,
                FreecellTwoDecksGame::applyInsets);

        mTopControlsView = binding.fullscreenTopControls;
        mBottomControlsView = binding.fullscreenBottomControls;

        // The number chooses the action in FreecellGameClickListener.onClick. Numbers 8–10 repeat
        // the new game, redo and undo actions of 0–2 for the drag view's buttons. Number 13 falls
        // to that listener's default branch, the card image dialog.
        binding.newGame.setOnClickListener(new FreecellGameClickListener(this, 0));
        binding.redo.setOnClickListener(new FreecellGameClickListener(this, 1));
        binding.undo.setOnClickListener(new FreecellGameClickListener(this, 2));
        binding.options.setOnClickListener(new FreecellGameClickListener(this, 3));
        binding.goMain.setOnClickListener(new FreecellGameClickListener(this, 4));
        binding.stats.setOnClickListener(new FreecellGameClickListener(this, 5));
        binding.help.setOnClickListener(new FreecellGameClickListener(this, 6));
        binding.leaderboard.setOnClickListener(new FreecellGameClickListener(this, 7));

        binding.dragNewGame.setOnClickListener(new FreecellGameClickListener(this, 8));
        binding.dragRedo.setOnClickListener(new FreecellGameClickListener(this, 9));
        binding.dragUndo.setOnClickListener(new FreecellGameClickListener(this, 10));
        binding.unfold.setOnClickListener(new FreecellGameClickListener(this, 11));
        binding.hint.setOnClickListener(new FreecellGameClickListener(this, 12));
        binding.cardImages.setOnClickListener(new FreecellGameClickListener(this, 13));

        prefs = getSharedPreferences("appStorage", Context.MODE_PRIVATE);
        // Any stored value other than 0 shows the card_1 preview.
        int index = prefs.getInt("freecell_card_images", 0);
        if (index == 0) {
            binding.cardImage.setImageResource(R.drawable.card_0);
        } else {
            binding.cardImage.setImageResource(R.drawable.card_1);
        }

        playGameManager = new PlayGameManager(this, binding.sign, binding.playService);

        // The writable and readable handles are opened once here and kept on the DB object for
        // every later query; onDestroy closes them.
        FreecellDB freecellDB = new FreecellDB(this, "Freecell", 0);
        freecellDB.writable = freecellDB.getWritableDatabase();
        freecellDB.readable = freecellDB.getReadableDatabase();
        db = freecellDB;
        // The banner view is shown before the ad manager takes it over and loads ads.
        binding.adView.setVisibility(View.VISIBLE);

        adManager = new AdManager(this);
        adManager.myBannerAd = binding.adView;
        adManager.popNativeAd = new PopNativeAd(this, getString(R.string.native_id));
        // Quitting from the pop ad destroys and clears the cached native ad, then closes every
        // activity in the task. Going back from it only closes this activity.
        adManager.popNativeAd.setQuitListener(v -> {
            if (adManager != null) {
                if (AdManager.mNativeAd != null) {
                    AdManager.mNativeAd.destroy();
                    AdManager.mNativeAd = null;
                }
            }
            finishAffinity();
        });
        adManager.popNativeAd.setBackListener(v -> finish());
        adManager.loadAd();

        // The drag bar is shown only when db.isUi() returns true.
        boolean ui = db.isUi();
        binding.dragView.setVisibility(ui ? View.VISIBLE : View.GONE);

        getOnBackPressedDispatcher().addCallback(new BackCallback(this, 2));

        // init needs gameLayout's measured size, so it waits for the first global layout instead
        // of running here.
        binding.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 0));

    }

    @Override
    public void onDestroy() {
        // The banner is destroyed, any open dialog is dismissed and the database is closed before
        // the superclass call, so the dialog does not outlive the activity's window.
        if (adManager != null) {
            adManager.onBannerDestroy();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adManager != null) {
            adManager.onPause();
        }
        super.onPause();
        // screen is null until init has run after the first layout, so pause can throw during
        // early lifecycle calls; the exception is ignored.
        try {
            screen.pause();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // An earlier pending post is removed first, so only one mHideRunnable runs, 300 ms after
        // creation completes.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) {
            if (adManager.popNativeAd != null) {
                adManager.popNativeAd.showAd();
            }
            adManager.onResume();
        }

        // On first launch onResume runs before the first layout, so screen is still null here. The
        // exception is swallowed, and nothing resumes until a later onResume.
        try {
            screen.resume();
        } catch (Exception e) {
        }
    }

    /**
     * Any moves pending in move are put back on moveBefore, and both are reset before the redo. After the redo,
     * hints are cleared and the no-moves check runs only when the game is not cleared.
     */
    public final void redo() {

        FreecellGameManager freecellGameManager = (FreecellGameManager) screen.gameManager;
        if (!freecellGameManager.move.isEmpty()) {
            freecellGameManager.moveBefore.addAll(freecellGameManager.move);
            freecellGameManager.moveBefore = new ArrayList<>();
            freecellGameManager.move = new ArrayList<>();
        }
        freecellGameManager.commandStack.redo();
        freecellGameManager.hintRemove();
        if (!screen.gameClear()) {
            screen.noMoreMoves();
        }
    }

    /**
     * When no game is in progress (isStart false), a game is dealt at once; otherwise the player
     * is asked first.
     */
    public final void newGame() {
        FreecellGameManager gameManager = (FreecellGameManager) screen.gameManager;
        if (gameManager.isStart) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            // The dialog cannot be cancelled, so one of its three buttons must close it: quit and
            // new game (GameDialogListener 1), restart (GameDialogListener 3), or keep playing,
            // which only closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.new_game);
            builder.setMessage(R.string.freecell_alert_title_new_game_message);
            builder.setCancelable(false);

            builder.setPositiveButton(R.string.freecell_alert_button_quit_and_new_game, new GameDialogListener(this, 1));
            builder.setNeutralButton(R.string.freecell_alert_button_restart_game, new GameDialogListener(this, 3));
            builder.setNegativeButton(R.string.freecell_alert_button_keep_playing, null);
            alertDialog = builder.show();
        } else {
            // State 1 is the value that every new-game path here and in GameDialogListener sets
            // after dealing, and it is also the initial state given in init.
            gameManager.newGame(true);
            screen.state = 1;
        }
    }

    /**
     * Both closing animations and the icon animation start together. The bars stay VISIBLE until
     * ControlsAnimationListener sets each one GONE when its animation ends.
     */
    public final void hide() {
        mVisible = false;

        Animation animate = AnimationUtils.loadAnimation(this, R.anim.top_close);
        animate.setAnimationListener(
                new ControlsAnimationListener(this, 0)
        );
        mTopControlsView.startAnimation(animate);

        animate = AnimationUtils.loadAnimation(this, R.anim.bottom_close);
        animate.setAnimationListener(
                new ControlsAnimationListener(this, 1)
        );
        mBottomControlsView.startAnimation(animate);

        binding.unfoldImageView.setImageResource(R.drawable.unfold_less_animation);
        // The unfold icon resource must be an AnimationDrawable for this cast, and it is started
        // by hand because setting the resource does not start it.
        AnimationDrawable animationDrawable = (AnimationDrawable) binding.unfoldImageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * Called by LayoutListener after the first layout, when gameLayout has a real size.
     */
    public final void init() {
        int frameWidth = binding.gameLayout.getWidth();
        int frameHeight = binding.gameLayout.getHeight();
        int bitmapWidth;
        // The frame buffer is a fixed 1280x720 in landscape and 720x1280 otherwise; a square area
        // counts as portrait. Each scale is frame buffer pixels divided by view pixels and is
        // passed to AndroidInput. For example, a 1080x1920 area gives 720x1280 with both scales
        // 720/1080 = 1280/1920 ≈ 0.667. A 2400x1080 area gives 1280x720 with scaleX ≈ 0.533 and
        // scaleY ≈ 0.667.
        if (frameWidth > frameHeight) {
            bitmapWidth = 1280;
        } else {
            bitmapWidth = 720;
        }
        int bitmapHeight;
        if (frameWidth > frameHeight) {
            bitmapHeight = 720;
        } else {
            bitmapHeight = 1280;
        }
        float scaleX = (float) bitmapWidth / (float) frameWidth;
        float scaleY = (float) bitmapHeight / (float) frameHeight;

        // RGB_565 stores 2 bytes per pixel and no alpha, so a 720x1280 buffer takes 1,843,200
        // bytes.
        Bitmap frameBuffer = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);

        // Every call builds a new render view, graphics, audio, vibrator and input. The block
        // below runs only while screen is null, so an existing game keeps its screen and manager,
        // and the static assets are not reloaded.
        FreecellRenderView renderView = this.renderView = new FreecellRenderView(this, frameBuffer);

        graphics = new AndroidGraphics(this, frameBuffer);

        audio = new AndroidAudio(this);

        vibrator = new AndroidVibrator(this);

        input = new AndroidInput(this, renderView, scaleX, scaleY);

        if (screen == null) {
            int width = graphics.frameBuffer.getWidth();
            int height = graphics.frameBuffer.getHeight();
            if (width > height) {
                // The background image is chosen by the frame buffer's orientation, not by the
                // view's.
                FreecellAssets.background = graphics.newPixmap("images/backgroundHorizontal.webp", 1280, 720, 3);
            } else {
                FreecellAssets.background = graphics.newPixmap("images/backgroundVertical.webp", 720, 1280, 3);
            }

            // The card set comes from the same preference that CardImageListener writes.
            FreecellAssets.cardIndex = prefs.getInt("freecell_card_images", 0);

            FreecellAssets.soundEnabled = db.isSound();
            FreecellAssets.vibeEnabled = db.isVibe();
            FreecellAssets.cardDown = audio.newSound("raw/playin_card_deal.ogg");
            FreecellAssets.cardUp = audio.newSound("raw/playin_card_deal_2.ogg");
            FreecellAssets.cardUpError = audio.newSound("raw/sfx.ogg");
            FreecellAssets.cardAUp = audio.newSound("raw/31.ogg");
            FreecellAssets.vibrator = vibrator;

            FreecellAssets.cardImagesLoad(graphics);

            FreecellAssets.positionSetting(graphics);


            // State 1 is the same value the new-game paths set.
            FreecellScreen screen = new FreecellScreen(this, 0);
            screen.state = 1;
            screen.touchCount = 0;
            screen.upRectangle = new Rectangle();
            screen.downRectangle = new Rectangle();

            screen.freecellGame = this;
            // The hint flag arrays are sized for four home cells, four free cells and eight
            // columns. These are the pile counts restored below and indexed by the hint button.
            FreecellGameManager freecellGameManager = new FreecellGameManager(0);

            freecellGameManager.isStart = false;
            freecellGameManager.isACard = true;
            freecellGameManager.isHint = false;
            freecellGameManager.isHintHomecell = new boolean[4];
            freecellGameManager.isHintFreecell = new boolean[4];
            freecellGameManager.isHintEmpty = new boolean[8];
            // Both positions start at -1 and are reset to -1 again after a restore.
            freecellGameManager.downCardlistPosition = -1;
            freecellGameManager.downFreecellPosition = -1;
            freecellGameManager.commandStack = new CommandStack(0);
            freecellGameManager.freecellGame = this;

            // Restore a saved game if one is stored; any missing part starts a new game instead.
            boolean restoring = true;
            try {
                FreecellDB db = this.db;
                int moveCount = 0;
                boolean hasSavedGame = false;
                Cursor cursor = null;

                // A failed query leaves hasSavedGame false, so a new game is dealt instead.
                try {
                    cursor = db.readable.rawQuery("SELECT * FROM GAMEINFO", null);
                    if (cursor.getCount() > 0) {
                        hasSavedGame = true;
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) cursor.close();
                }

                if (hasSavedGame) {
                    // On restore, the move lists, command stack and cardwad start empty, so no
                    // undo history carries over; only the piles and the move count come from the
                    // database.
                    freecellGameManager.move = new ArrayList<>();
                    freecellGameManager.moveBefore = new ArrayList<>();
                    freecellGameManager.commandStack = new CommandStack(0);
                    freecellGameManager.cardwad = new ArrayList<>();
                    // A null saved deck means no usable save, so a new game is dealt and no piles
                    // are read.
                    freecellGameManager.saveCardwad = this.db.getCardwad();

                    // Piles are restored in this order: deck, home cells, free cells, columns.
                    // restoring stays true while piles load. The first null pile deals a fresh game
                    // and sets restoring false, which stops the rest.
                    if (freecellGameManager.saveCardwad == null) {
                        freecellGameManager.newGame(true);
                    } else {
                        freecellGameManager.homecell = new ArrayList<>();
                        freecellGameManager.homecell.add(this.db.homecell(0));
                        freecellGameManager.homecell.add(this.db.homecell(1));
                        freecellGameManager.homecell.add(this.db.homecell(2));
                        freecellGameManager.homecell.add(this.db.homecell(3));
                        for (int i1 = 0; i1 < freecellGameManager.homecell.size(); i1++) {
                            if (freecellGameManager.homecell.get(i1) == null) {
                                freecellGameManager.newGame(true);
                                restoring = false;
                            }
                            if (!restoring) {
                                break;
                            }
                        }
                        if (restoring) {
                            freecellGameManager.freecell = new ArrayList<>();
                            freecellGameManager.freecell.add(this.db.freecell(0));
                            freecellGameManager.freecell.add(this.db.freecell(1));
                            freecellGameManager.freecell.add(this.db.freecell(2));
                            freecellGameManager.freecell.add(this.db.freecell(3));

                            for (int i1 = 0; i1 < freecellGameManager.freecell.size(); i1++) {
                                if (freecellGameManager.freecell.get(i1) == null) {
                                    freecellGameManager.newGame(true);
                                    restoring = false;
                                }
                                if (!restoring) {
                                    break;
                                }
                            }
                            if (restoring) {
                                freecellGameManager.cardlist = new ArrayList<>();
                                freecellGameManager.cardlist.add(this.db.cardlist(0));
                                freecellGameManager.cardlist.add(this.db.cardlist(1));
                                freecellGameManager.cardlist.add(this.db.cardlist(2));
                                freecellGameManager.cardlist.add(this.db.cardlist(3));
                                freecellGameManager.cardlist.add(this.db.cardlist(4));
                                freecellGameManager.cardlist.add(this.db.cardlist(5));
                                freecellGameManager.cardlist.add(this.db.cardlist(6));
                                freecellGameManager.cardlist.add(this.db.cardlist(7));

                                for (int i1 = 0; i1 < freecellGameManager.cardlist.size(); i1++) {
                                    if (freecellGameManager.cardlist.get(i1) == null) {
                                        freecellGameManager.newGame(true);
                                        restoring = false;
                                    }
                                    if (!restoring) {
                                        break;
                                    }

                                }

                                if (restoring) {
                                    // Move.score is a shared static object, so the restored count
                                    // is what later saves and score records read.
                                    Score score = Move.score;

                                    try {
                                        // A failed or empty MOVE_COUNT read leaves moveCount at 0.
                                        Cursor moveCursor = db.readable.rawQuery("SELECT MOVE_COUNT FROM GAMEINFO LIMIT 1", null);
                                        int value = 0;
                                        try {
                                            if (moveCursor.getCount() > 0) {
                                                moveCursor.moveToNext();
                                                value = moveCursor.getInt(0);
                                            }
                                        } finally {
                                            moveCursor.close();
                                        }
                                        moveCount = value;
                                    } catch (Exception e) {
                                    }

                                    score.moveCount = moveCount;

                                    score.moveString = "Move:" + moveCount;
                                    // The text is placed so that it ends at moveCountX. For
                                    // example, with moveCountX 700 and a measured width of 60 for
                                    // "Move:12", drawing starts at 640.
                                    score.moveX = FreecellAssets.moveCountX - score.paint.measureText(score.moveString);
                                    score.moveY = FreecellAssets.moveCountY;
                                    freecellGameManager.downCardlistPosition = -1;
                                    freecellGameManager.downFreecellPosition = -1;

                                    // After a restore, no hint is left marked on the loaded cards.
                                    freecellGameManager.hintRemove();
                                }
                            }
                        }
                    }
                } else {
                    // No GAMEINFO row exists, so a fresh game is dealt.
                    freecellGameManager.newGame(true);
                }
            } catch (Exception e) {
                // Any exception while restoring deals a new game, even if some piles were already
                // loaded into the manager.
                freecellGameManager.newGame(true);
            }

            // The manager is attached before this.screen is assigned, so until this point onPause,
            // onResume and the buttons still see a null screen.
            screen.gameManager = freecellGameManager;

            this.screen = screen;
        }

        // removeAllViews keeps exactly one render view in gameLayout when init runs again.
        binding.gameLayout.removeAllViews();
        binding.gameLayout.addView(this.renderView);

    }

    @Override
    public AndroidGraphics getGraphics() {
        return graphics;
    }

    @Override
    public AndroidInput getInput() {
        return this.input;
    }
}
