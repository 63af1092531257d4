/*
 * Hosts a two-deck Freecell game as a full-screen Android activity. onCreate binds the layout,
 * gives every toolbar button an integer-keyed click listener, opens the game database and starts
 * the ad and PlayGameManager helpers. init builds an off-screen frame buffer sized by the game
 * area's orientation, along with the render view, graphics, audio and input. On its first call it
 * also loads assets and either restores the saved game from the database or deals a new one. Back
 * presses and new-game requests open a dialog while a game is in progress, and lifecycle callbacks
 * pass through to the ad manager and the screen.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.galvira.myadmanager.AdManager;
import com.galvira.myadmanager.PopNativeAd;
import com.galvira.myframework.Game;
import com.galvira.myframework.imp.AndroidAudio;
import com.galvira.myframework.imp.AndroidGraphics;
import com.galvira.myframework.imp.AndroidInput;
import com.galvira.myframework.imp.AndroidVibrator;
import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.CommandStack;
import com.zalnetix.Freecell.Freecell.FreecellDB;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
import com.zalnetix.Freecell.Freecell.FreecellRenderView;
import com.zalnetix.Freecell.Freecell.FreecellScreen;
import com.zalnetix.Freecell.Freecell.Score;
import com.zalnetix.Freecell.PlayGameManager;
import com.zalnetix.Freecell.R;
import com.zalnetix.Freecell.databinding.ActivityFreecellBinding;

import java.util.ArrayList;

/**
 * Acts as the Game that the framework queries for input and graphics; getInput and getGraphics
 * return null until init has run.
 */
public class FreecellTwoDecksGame extends AppCompatActivity implements Game {
    /**
     * Set to false by hide; nothing in this class sets it back to true.
     */
    public boolean mVisible;
    public LinearLayout mTopControlsView;
    public LinearLayout mBottomControlsView;
    public AndroidAudio audio;
    public AndroidVibrator vibrator;
    public FreecellRenderView renderView;
    public AndroidGraphics graphics;
    public AndroidInput input;
    public FreecellScreen screen;
    /**
     * Posts work to the main thread, so anything it runs may touch views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PlayGameManager playGameManager;
    public AdManager adManager;
    public SharedPreferences prefs;
    public ActivityFreecellBinding binding;
    public boolean isCreateView = false;
    public FreecellDB db;
    /**
     * Holds the dialog currently shown, so a new dialog can dismiss the old one first and
     * onDestroy can close it.
     */
    public AlertDialog alertDialog = null;

    /**
     * Takes the combined system-bar and display-cutout insets and turns them into left, bottom and
     * right margins on the view; the top margin is left as it was. Returning CONSUMED stops the
     * insets from reaching the view's children. The view's layout params must be
     * MarginLayoutParams, or the cast throws.
     */
    public static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        | WindowInsetsCompat.Type.displayCutout());

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        mlp.leftMargin = insets.left;
        mlp.bottomMargin = insets.bottom;
        mlp.rightMargin = insets.right;

        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // Hides the status and navigation bars; with this behavior a swipe brings them back only
        // for a moment.
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        windowInsetsController.setAppearanceLightNavigationBars(false);
        windowInsetsController.setAppearanceLightStatusBars(false);

        // The two-deck layout is bound through ActivityFreecellBinding, so it must contain every
        // view id that binding requires, or bind throws.
        View view = getLayoutInflater().inflate(R.layout.activity_freecell_two_decks, null, false);
        binding = ActivityFreecellBinding.bind(view);
        setContentView(binding.getRoot());

        // Installs compat inset dispatch on the root, so the listener set next on
        // activityFreecellLayout gets insets in the same way across API levels.
        ViewGroupCompat.installCompatInsetsDispatch(binding.rootView);
        ViewCompat.setOnApplyWindowInsetsListener(binding.activityFreecellLayout, FreecellTwoDecksGame::applyInsets);

        mTopControlsView = binding.fullscreenTopControls;
        mBottomControlsView = binding.fullscreenBottomControls;

        // All buttons share one listener class, and the integer picks the case in
        // FreecellTwoDecksGameClickListener. New game, redo and undo appear on both bars and map to the same
        // actions (0/8, 1/9, 2/10).
        binding.newGame.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 0));
        binding.redo.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 1));
        binding.undo.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 2));
        binding.options.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 3));
        binding.goMain.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 4));
        binding.stats.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 5));
        binding.help.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 6));
        binding.leaderboard.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 7));
        binding.dragNewGame.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 8));
        binding.dragRedo.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 9));
        binding.dragUndo.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 10));
        binding.unfold.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 11));
        binding.hint.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 12));
        binding.cardImages.setOnClickListener(new FreecellTwoDecksGameClickListener(this, 13));

        // The card-image choice lives in the "appStorage" preferences. Value 0 shows card_0 and
        // any other value shows card_1; init reads the same key again for
        // FreecellTwoDecksAssets.cardIndex.
        prefs = getSharedPreferences("appStorage", MODE_PRIVATE);
        int index = prefs.getInt("freecell_two_decks_card_images", 0);
        if (index == 0) {
            binding.cardImage.setImageResource(R.drawable.card_0);
        } else {
            binding.cardImage.setImageResource(R.drawable.card_1);
        }
        playGameManager = new PlayGameManager(this, binding.sign, binding.playService);
        // Opens the writable and readable handles once and keeps them on db, so init and the
        // restore queries reuse them; onDestroy closes db.
        db = new FreecellDB(this, "FreecellTwoDecks", 2);
        db.writable = db.getWritableDatabase();
        db.readable = db.getReadableDatabase();

        binding.adView.setVisibility(View.VISIBLE);
        adManager = new AdManager(this);
        adManager.myBannerAd = binding.adView;
        adManager.popNativeAd = new PopNativeAd(this, getString(R.string.native_id));
        // The quit and back buttons of the native ad popup both end the activity.
        adManager.popNativeAd.setQuitListener(v -> {
            finish();
        });
        adManager.popNativeAd.setBackListener(v -> {
            finish();
        });
        adManager.loadAd();

        // The drag toolbar is shown only when the database's UI flag is true; otherwise it is GONE
        // and takes no space.
        boolean visible = db.isUi();
        binding.dragView.setVisibility(visible ? View.VISIBLE : View.GONE);

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Reads screen.gameManager, so init must already have created screen when back is
                // pressed. A game in progress gets a confirm dialog, and any other state leaves
                // through gameFinish.
                if (((FreecellGameManager) screen.gameManager).isStart) {
                    // Any dialog still open is dismissed first, so only one dialog is shown at a
                    // time. Because the new one is not cancelable, only its buttons close it.
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    }
                    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(FreecellTwoDecksGame.this);
                    alertBuilder.setTitle(R.string.freecell_two_decks_alert_title_exit);
                    alertBuilder.setMessage(R.string.freecell_two_decks_alert_title_game_exit_message);
                    alertBuilder.setCancelable(false);

                    // Save maps to GameDialogListener case 2, and no-save maps to case 0.
                    // Cancel only closes the dialog.
                    alertBuilder.setPositiveButton(R.string.freecell_two_decks_alert_button_save, new GameDialogListener(FreecellTwoDecksGame.this, 2));
                    alertBuilder.setNeutralButton(R.string.freecell_two_decks_alert_button_no_save, new GameDialogListener(FreecellTwoDecksGame.this, 0));
                    alertBuilder.setNegativeButton(R.string.freecell_two_decks_alert_button_cancel, null);

                    alertDialog = alertBuilder.show();
                } else {
                    gameFinish();
                }
            }
        });

        // The same listener class is also registered from onConfigurationChanged, but with code 1
        // instead of 0.
        binding.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 0));
    }

    /**
     * These runnables are created when the activity object is built, before onCreate, so the
     * handlers can post them at any time.
     */
    public final StatsRunnable mHideRunnable = new StatsRunnable(this, 1);
    public final StatsRunnable hintNoMovesRunnable = new StatsRunnable(this, 2);

    public final Handler mHideHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Removing the callback first leaves only one pending run even if onPostCreate happens
        // again. The run happens 300 ms later on the main looper.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, 300);
    }

    /**
     * Slides both control bars out. Each bar becomes GONE only when its own animation ends
     * (ControlsAnimationListener), so it stays visible while it slides.
     */
    public void hide() {
        mVisible = false;

        Animation topAnimation = AnimationUtils.loadAnimation(FreecellTwoDecksGame.this, R.anim.top_close);
        topAnimation.setAnimationListener(new ControlsAnimationListener(this, 0));
        mTopControlsView.startAnimation(topAnimation);

        Animation bottomAnimation = AnimationUtils.loadAnimation(FreecellTwoDecksGame.this, R.anim.bottom_close);
        bottomAnimation.setAnimationListener(new ControlsAnimationListener(this, 1));
        mBottomControlsView.startAnimation(bottomAnimation);

        // Swaps the fold icon to the unfold_less_animation drawable and starts it. The cast needs
        // that resource to be an animation-list.
        binding.unfoldImageView.setImageResource(R.drawable.unfold_less_animation);
        AnimationDrawable animation = (AnimationDrawable) binding.unfoldImageView.getDrawable();
        animation.start();
    }

    public final StatsRunnable mNoMovesRunnable = new StatsRunnable(this, 3);
    public final StatsRunnable mConfigurationRunnable = new StatsRunnable(this, 4);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adManager != null) {
            adManager.popNativeAd.init();
            if (adManager.popNativeAd.nativeId != null) {
                if (AdManager.mNativeAd != null) {
                    adManager.popNativeAd.binding.nativeAdView.nativeAdLargeView.setNativeAd(AdManager.mNativeAd);
                } else {
                    adManager.popNativeAd.loadAd();
                }
            }
        }

        binding.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 1));
    }

    public void init() {
        int frameBufferWidth;
        int frameBufferHeight;
        // A game area wider than tall gets a 1280x720 landscape buffer; a square or taller area
        // gets 720x1280. RGB_565 stores no alpha.
        if (binding.gameLayout.getWidth() > binding.gameLayout.getHeight()) {
            frameBufferWidth = 1280;
            frameBufferHeight = 720;
        } else {
            frameBufferWidth = 720;
            frameBufferHeight = 1280;
        }
        Bitmap frameBuffer = Bitmap.createBitmap(frameBufferWidth, frameBufferHeight, Bitmap.Config.RGB_565);

        renderView = new FreecellRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(this, frameBuffer);

        audio = new AndroidAudio(this);
        vibrator = new AndroidVibrator(this);
        // The scale factors map touch points from view pixels to buffer pixels. For example, a
        // 1920x1080 game area gives 1280/1920 and 720/1080, both about 0.667. gameLayout must
        // already have its size, because a zero width or height makes the factor infinite.
        input =  new AndroidInput(this, renderView, frameBufferWidth / (float)binding.gameLayout.getWidth(), frameBufferHeight / (float)binding.gameLayout.getHeight());
        // Assets and game state are built only the first time. Later calls make new render view,
        // graphics and input objects but keep the existing screen and its game manager.
        if (screen == null) {
            if (graphics.frameBuffer.getWidth() > graphics.frameBuffer.getHeight())
                FreecellTwoDecksAssets.background = graphics.newPixmap("images/backgroundHorizontal.webp", 1280, 720, 3);
            else
                FreecellTwoDecksAssets.background = graphics.newPixmap("images/backgroundVertical.webp", 720, 1280, 3);

            FreecellTwoDecksAssets.cardIndex = prefs.getInt("freecell_two_decks_card_images", 0);

            // The sound and vibration switches come from the database, while the card deck index
            // comes from preferences.
            FreecellTwoDecksAssets.soundEnabled = db.isSound();
            FreecellTwoDecksAssets.vibeEnabled = db.isVibe();
            FreecellTwoDecksAssets.cardDown = audio.newSound("raw/playin_card_deal.ogg");
            FreecellTwoDecksAssets.cardUp = audio.newSound("raw/playin_card_deal_2.ogg");
            FreecellTwoDecksAssets.cardUpError = audio.newSound("raw/sfx.ogg");
            FreecellTwoDecksAssets.cardAUp = audio.newSound("raw/31.ogg");
            FreecellTwoDecksAssets.vibrator = vibrator;

            FreecellTwoDecksAssets.cardImagesLoad(graphics);

            FreecellTwoDecksAssets.positionSetting(graphics);

            FreecellScreen freecellScreen = new FreecellScreen(this, 2);
            freecellScreen.state = 1;
            freecellScreen.touchCount = 0;
            freecellScreen.upRectangle = new Rectangle();
            freecellScreen.downRectangle = new Rectangle();
            freecellScreen.freecellGame = this;

            FreecellGameManager gameManager = new FreecellGameManager(2);
            gameManager.isStart = false;
            gameManager.isACard = true;
            gameManager.isHint = false;
            // Sized for 8 home cells, 8 free cells and 10 columns. These counts match the restore
            // loops below and the save layout in GameDialogListener.
            gameManager.isHintHomecell = new boolean[8];
            gameManager.isHintFreecell = new boolean[8];
            gameManager.isHintEmpty = new boolean[10];
            // -1 means no column and no free cell is currently pressed.
            gameManager.downCardlistPosition = -1;
            gameManager.downFreecellPosition = -1;
            gameManager.commandStack = new CommandStack(0);
            gameManager.freecellGame = this;

            // Restore the saved game; deal a new one when nothing complete is stored
            try {
                // Each break restore comes right after newGame, so the rest of the block is
                // skipped and the freshly dealt game stays in place. Reaching the end of the block
                // keeps the restored state. The outer catch deals a new game on any exception
                // thrown inside.
                restore:
                {
                    boolean hasGameInfo;
                    Cursor cursor = null;
                    try {
                        // A failing query counts as "no saved game" rather than an error, and the
                        // cursor is closed in both cases.
                        cursor = db.readable.rawQuery("SELECT * FROM GAMEINFO", null);
                        hasGameInfo = cursor.getCount() > 0;
                    } catch (Exception e) {
                        hasGameInfo = false;
                    } finally {
                        if (cursor != null)
                            cursor.close();
                    }
                    if (!hasGameInfo) {
                        gameManager.newGame(true);
                        break restore;
                    }

                    // Restoring starts with empty move lists and a new CommandStack(0) that
                    // replaces the one created above.
                    gameManager.move = new ArrayList<>();
                    gameManager.moveBefore = new ArrayList<>();
                    gameManager.commandStack = new CommandStack(0);
                    gameManager.cardwad = new ArrayList<>();
                    gameManager.saveCardwad = new ArrayList<>();
                    gameManager.saveCardwad = db.getCardwad();
                    if (gameManager.saveCardwad == null) {
                        gameManager.newGame(true);
                        break restore;
                    }

                    gameManager.homecell = new ArrayList<>();
                    // Eight home cells, eight free cells and ten columns are read by index. A null
                    // from any of them counts as an incomplete save and leads to a new deal.
                    for (int i = 0; i < 8; i++)
                        gameManager.homecell.add(db.homecell(i));
                    if (gameManager.homecell.contains(null)) {
                        gameManager.newGame(true);
                        break restore;
                    }

                    gameManager.freecell = new ArrayList<>();
                    for (int i = 0; i < 8; i++)
                        gameManager.freecell.add(db.freecell(i));
                    if (gameManager.freecell.contains(null)) {
                        gameManager.newGame(true);
                        break restore;
                    }

                    gameManager.cardlist = new ArrayList<>();
                    for (int i = 0; i < 10; i++)
                        gameManager.cardlist.add(db.cardlist(i));
                    if (gameManager.cardlist.contains(null)) {
                        gameManager.newGame(true);
                        break restore;
                    }

                    // Move.score is a static Score shared with the move code, so the restored
                    // count is visible wherever that object is read. A missing row or a failed
                    // query leaves the count at 0.
                    Score score = Move.score;
                    int moveCount = 0;
                    try (Cursor moveCursor = db.readable.rawQuery("SELECT MOVE_COUNT FROM GAMEINFO LIMIT 1", null)) {
                        if (moveCursor.getCount() > 0) {
                            moveCursor.moveToNext();
                            moveCount = moveCursor.getInt(0);
                        }
                    } catch (Exception ignored) {
                    }

                    score.moveCount = moveCount;
                    score.moveString = "Move:" + moveCount;
                    // Right-aligns the text so that it ends at moveCountX. For example, if
                    // "Move:12" measures 90 px and moveCountX is 700, the text starts at x = 610.
                    score.moveX = FreecellTwoDecksAssets.moveCountX - score.paint.measureText(score.moveString);
                    score.moveY = FreecellTwoDecksAssets.moveCountY;
                    gameManager.downCardlistPosition = -1;
                    gameManager.downFreecellPosition = -1;
                    // Clears the selection and any hint markers, so the restored board starts with
                    // nothing highlighted.
                    gameManager.hintRemove();
                }
            } catch (Exception e) {
                // Logs the failure, then falls back to a fresh deal so the screen always gets a
                // usable game manager.
                Log.d("saveGameInfo", "setGameInfo: " + e.getMessage());
                gameManager.newGame(true);
            }

            // screen is assigned only after the game manager is fully prepared, so the null check
            // above still sees null if building it throws.
            freecellScreen.gameManager = gameManager;
            screen = freecellScreen;
        }

        // Only the newest render view stays in the layout, which matters when init runs again and
        // makes a new one.
        binding.gameLayout.removeAllViews();
        binding.gameLayout.addView(renderView);
    }

    /**
     * Any pending entries in move are appended to moveBefore, and move gets a new list before the
     * command stack redoes. The no-more-moves check runs only when gameClear returns false.
     */
    public void redo() {
        FreecellGameManager gameManager = (FreecellGameManager) screen.gameManager;
        if (!gameManager.move.isEmpty()) {
            gameManager.moveBefore.addAll(gameManager.move);
            gameManager.move = new ArrayList<>();
        }
        gameManager.commandStack.redo();
        gameManager.hintRemove();

        if (!screen.gameClear())
            screen.noMoreMoves();
    }

    /**
     * While a game is in progress, the dialog maps quit-and-new to GameDialogListener case 1 and
     * restart to case 3, and keep playing just closes it. Otherwise a new deal happens at once and
     * state returns to 1, the same value init sets.
     */
    public void newGame() {
        FreecellGameManager gameManager = (FreecellGameManager) screen.gameManager;
        if (gameManager.isStart) {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(FreecellTwoDecksGame.this);
            alertBuilder.setTitle(R.string.new_game);
            alertBuilder.setMessage(R.string.freecell_two_decks_alert_title_new_game_message);
            alertBuilder.setCancelable(false);

            alertBuilder.setPositiveButton(R.string.freecell_two_decks_alert_button_quit_and_new_game, new GameDialogListener(this, 1));
            alertBuilder.setNeutralButton(R.string.freecell_two_decks_alert_button_restart_game, new GameDialogListener(this, 3));

            alertBuilder.setNegativeButton(R.string.freecell_two_decks_alert_button_keep_playing, null);
            alertDialog = alertBuilder.show();
        } else {
            gameManager.newGame(true);
            screen.state = 1;
        }
    }

    public void gameFinish() {
        // When backAndQuitAd returns true, finish is not called here. The popNativeAd quit and
        // back listeners set in onCreate also call finish.
        boolean backAndQuitAd = false;
        if (adManager != null)
            if (adManager.popNativeAd != null)
                backAndQuitAd = adManager.popNativeAd.backAndQuitAd();
        if (!backAndQuitAd)
            finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) {
            if (adManager.popNativeAd != null)
                adManager.popNativeAd.showAd();
            adManager.onResume();
        }
        // Before init runs, screen is null, and the resulting NullPointerException is swallowed by
        // this catch; onPause does the same.
        try {
            screen.resume();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        if (adManager != null)
            adManager.onPause();
        super.onPause();
        try {
            // The screen is paused on every pause but disposed only when the activity is
            // finishing.
            screen.pause();
            if (isFinishing())
                screen.dispose();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        if (adManager != null)
            adManager.onBannerDestroy();
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
        // The database closes before super.onDestroy, after the banner and any open dialog have
        // been released.
        if (db != null)
            db.close();

        super.onDestroy();
    }

    @Override
    public AndroidInput getInput() {
        return input;
    }

    @Override
    public AndroidGraphics getGraphics() {
        return graphics;
    }
}
