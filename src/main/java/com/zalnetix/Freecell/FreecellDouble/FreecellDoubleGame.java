/*
 * Runs the double-deck Freecell game as an Android activity that also acts as the framework's
 * Game, handing out its graphics and input objects. onCreate binds the layout by hand, wires
 * numbered click listeners, opens the FreecellDouble database, starts the ads and registers a
 * global layout listener. The rendering objects are built in init(), which sizes a fixed frame
 * buffer from the game layout and, only on its first call, loads assets and restores the saved
 * game or deals a new one. toggle and hide slide the top and bottom control bars in and out, with
 * mVisible tracking which state they are in. Lifecycle callbacks forward pause and resume to the
 * ad manager and the screen, and onDestroy releases the dialog and the database.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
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
import com.zalnetix.Freecell.BackCallback;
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
 * Most fields are public because helper classes such as the click, dialog, layout and animation
 * listeners receive this activity together with a numeric id and work on its state directly.
 */
public class FreecellDoubleGame extends AppCompatActivity implements Game {

	public ActivityFreecellBinding binding;

	public FreecellDB db;

	public SharedPreferences prefs;

	public boolean isCreateView = false;
	public AdManager adManager;

	public final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Holds at most one dialog: newGame dismisses any showing dialog before it builds another, and
	 * onDestroy dismisses whatever is left.
	 */
	public AlertDialog alertDialog =  null;

	/**
	 * True while the control bars are unfolded; toggle reads it to choose between opening and
	 * hiding.
	 */
	public boolean mVisible;

	public final Handler mHideHandler = new Handler(Looper.getMainLooper());

	/**
	 * Each StatsRunnable receives this activity and an id from 1 to 4, and the id selects what it
	 * does when it runs.
	 */
	public final StatsRunnable mHideRunnable = new StatsRunnable(this, 1);
	public final StatsRunnable hintNoMovesRunnable = new StatsRunnable(this, 2);
	public final StatsRunnable mNoMovesRunnable = new StatsRunnable(this, 3);
	public final StatsRunnable mConfigurationRunnable = new StatsRunnable(this, 4);

	/**
	 * graphics, renderView, screen and input stay null until init runs, so getGraphics and
	 * getInput return null before then.
	 */
	public AndroidGraphics graphics;
	public FreecellRenderView renderView;
	public FreecellScreen screen;
	public PlayGameManager playGameManager;

	public LinearLayout mTopControlsView;
	public LinearLayout mBottomControlsView;

	public AndroidAudio audio;
	public AndroidVibrator vibrator;

	public AndroidInput input;

	/**
	 * Static, so listeners can call it with the activity. When the bars are already shown it
	 * delegates to hide; otherwise it sets mVisible first and then plays the open slides.
	 */
	public static void toggle(FreecellDoubleGame game) {
		if (game.mVisible){
			game.hide();
			return;
		}
		// unfold more
		game.mVisible = true;

		Animation animSlideUp = AnimationUtils.loadAnimation(game, R.anim.top_open);
		game.mTopControlsView.startAnimation(animSlideUp);
		game.mTopControlsView.setVisibility(View.VISIBLE);
		Animation animSlideDown = AnimationUtils.loadAnimation(game, R.anim.bottom_open);
		game.mBottomControlsView.startAnimation(animSlideDown);
		game.mBottomControlsView.setVisibility(View.VISIBLE);

		// The cast below requires this drawable resource to be an animation list; any other
		// drawable would make the cast throw.
		game.binding.unfoldImageView.setImageResource(R.drawable.unfold_more_animation);
		AnimationDrawable drawable = (AnimationDrawable) game.binding.unfoldImageView.getDrawable();
		drawable.start();
	}

	@Override
	public final AndroidGraphics getGraphics() {
		return graphics;
	}

	@Override
	public final AndroidInput getInput() {
		return input;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EdgeToEdge.enable(this);
		Window window = getWindow();
		WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
		// The system bars are hidden at start, and the behavior set next brings them back only
		// briefly after a swipe.
		insetsController.hide(WindowInsetsCompat.Type.systemBars());

		insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

		insetsController.setAppearanceLightNavigationBars(false);
		insetsController.setAppearanceLightStatusBars(false);

		// Bind the layout views; a missing view is reported by its resource name
		View view = getLayoutInflater().inflate(R.layout.activity_freecell_double, null, false);
		// The root view must be a LinearLayout; it is passed to the binding twice, both as the
		// root view and as activityFreecellLayout.
		LinearLayout rootView = (LinearLayout) view;
		// missingId is updated before each lookup, so when a lookup breaks out of the block it
		// still holds the id of the first view that is missing.
		int missingId = R.id.ad_layout;
		bindViews: {
			// ad_layout and ic_move are checked for presence only; neither is kept or passed to
			// the binding.
			if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ad_layout) == null) {
				break bindViews;
			}
			missingId = R.id.ad_view;
			MyBannerAd adView = ViewBindings.findChildViewById(view, R.id.ad_view);
			if (adView == null) {
				break bindViews;
			}
			missingId = R.id.card_image;
			ImageView cardImage = ViewBindings.findChildViewById(view, R.id.card_image);
			if (cardImage == null) {
				break bindViews;
			}
			missingId = R.id.card_images;
			LinearLayout cardImages = ViewBindings.findChildViewById(view, R.id.card_images);
			if (cardImages == null) {
				break bindViews;
			}
			missingId = R.id.drag_new_game;
			LinearLayout dragNewGame = ViewBindings.findChildViewById(view, R.id.drag_new_game);
			if (dragNewGame == null) {
				break bindViews;
			}
			missingId = R.id.drag_redo;
			LinearLayout dragRedo = ViewBindings.findChildViewById(view, R.id.drag_redo);
			if (dragRedo == null) {
				break bindViews;
			}
			missingId = R.id.drag_undo;
			LinearLayout dragUndo = ViewBindings.findChildViewById(view, R.id.drag_undo);
			if (dragUndo == null) {
				break bindViews;
			}
			missingId = R.id.drag_view;
			LinearLayout dragView = ViewBindings.findChildViewById(view, R.id.drag_view);
			if (dragView == null) {
				break bindViews;
			}
			missingId = R.id.fullscreen_bottom_controls;
			LinearLayout fullscreenBottomControls = ViewBindings.findChildViewById(view, R.id.fullscreen_bottom_controls);
			if (fullscreenBottomControls == null) {
				break bindViews;
			}
			missingId = R.id.fullscreen_top_controls;
			LinearLayout fullscreenTopControls = ViewBindings.findChildViewById(view, R.id.fullscreen_top_controls);
			if (fullscreenTopControls == null) {
				break bindViews;
			}
			missingId = R.id.game_layout;
			LinearLayout gameLayout = ViewBindings.findChildViewById(view, R.id.game_layout);
			if (gameLayout == null) {
				break bindViews;
			}
			missingId = R.id.go_main;
			LinearLayout goMain = ViewBindings.findChildViewById(view, R.id.go_main);
			if (goMain == null) {
				break bindViews;
			}
			missingId = R.id.help;
			LinearLayout help = ViewBindings.findChildViewById(view, R.id.help);
			if (help == null) {
				break bindViews;
			}
			missingId = R.id.hint;
			LinearLayout hint = ViewBindings.findChildViewById(view, R.id.hint);
			if (hint == null) {
				break bindViews;
			}
			missingId = R.id.ic_move;
			if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ic_move) == null) {
				break bindViews;
			}
			missingId = R.id.leaderboard;
			LinearLayout leaderboard = ViewBindings.findChildViewById(view, R.id.leaderboard);
			if (leaderboard == null) {
				break bindViews;
			}
			missingId = R.id.new_game;
			LinearLayout newGame = ViewBindings.findChildViewById(view, R.id.new_game);
			if (newGame == null) {
				break bindViews;
			}
			missingId = R.id.options;
			LinearLayout options = ViewBindings.findChildViewById(view, R.id.options);
			if (options == null) {
				break bindViews;
			}
			missingId = R.id.play_service;
			LinearLayout playService = ViewBindings.findChildViewById(view, R.id.play_service);
			if (playService == null) {
				break bindViews;
			}
			missingId = R.id.redo;
			LinearLayout redo = ViewBindings.findChildViewById(view, R.id.redo);
			if (redo == null) {
				break bindViews;
			}
			missingId = R.id.sign;
			SignInButton sign = ViewBindings.findChildViewById(view, R.id.sign);
			if (sign == null) {
				break bindViews;
			}
			missingId = R.id.stats;
			LinearLayout stats = ViewBindings.findChildViewById(view, R.id.stats);
			if (stats == null) {
				break bindViews;
			}
			missingId = R.id.undo;
			LinearLayout undo = ViewBindings.findChildViewById(view, R.id.undo);
			if (undo == null) {
				break bindViews;
			}
			missingId = R.id.unfold;
			LinearLayout unfold = ViewBindings.findChildViewById(view, R.id.unfold);
			if (unfold == null) {
				break bindViews;
			}
			missingId = R.id.unfold_image_view;
			ImageView unfoldImageView = ViewBindings.findChildViewById(view, R.id.unfold_image_view);
			if (unfoldImageView == null) {
				break bindViews;
			}
			// The argument order must match the binding constructor's parameter order, because
			// several arguments share the LinearLayout type and a swap would still compile.
			binding = new ActivityFreecellBinding(rootView, rootView, adView, cardImage, cardImages, dragNewGame,
					dragRedo, dragUndo, dragView, fullscreenBottomControls, fullscreenTopControls, gameLayout,
					goMain, help, hint, leaderboard, newGame, options, playService, redo, sign, stats, undo,
					unfold, unfoldImageView);
		}
		// binding stays null if any view is missing; then onCreate throws, naming that view.
		if (binding == null) {
			throw new NullPointerException("Missing required view with ID: "
					.concat(view.getResources().getResourceName(missingId)));
		}
		setContentView(rootView);
		ViewGroupCompat.installCompatInsetsDispatch(binding.rootView);
		// Apply a listener to the LinearLayout to handle window insets
		ViewCompat.setOnApplyWindowInsetsListener(binding.activityFreecellLayout, (v, insets) -> insets);

		// These two bars are the views that toggle and hide animate.
		mTopControlsView = binding.fullscreenTopControls;
		mBottomControlsView = binding.fullscreenBottomControls;

		// Each id picks a case in FreecellDoubleGameClickListener. The top and drag bars share actions: 0
		// and 8 start a new game, 1 and 9 redo, 2 and 10 undo.
		binding.newGame.setOnClickListener(new FreecellDoubleGameClickListener(this, 0));
		binding.redo.setOnClickListener(new FreecellDoubleGameClickListener(this, 1));
		binding.undo.setOnClickListener(new FreecellDoubleGameClickListener(this, 2));
		binding.options.setOnClickListener(new FreecellDoubleGameClickListener(this, 3));
		binding.goMain.setOnClickListener(new FreecellDoubleGameClickListener(this, 4));
		binding.stats.setOnClickListener(new FreecellDoubleGameClickListener(this, 5));
		binding.help.setOnClickListener(new FreecellDoubleGameClickListener(this, 6));
		binding.leaderboard.setOnClickListener(new FreecellDoubleGameClickListener(this, 7));
		binding.dragNewGame.setOnClickListener(new FreecellDoubleGameClickListener(this, 8));
		binding.dragRedo.setOnClickListener(new FreecellDoubleGameClickListener(this, 9));
		binding.dragUndo.setOnClickListener(new FreecellDoubleGameClickListener(this, 10));
		binding.unfold.setOnClickListener(new FreecellDoubleGameClickListener(this, 11));
		binding.hint.setOnClickListener(new FreecellDoubleGameClickListener(this, 12));
		binding.cardImages.setOnClickListener(new FreecellDoubleGameClickListener(this, 13));

		// This preference key must match the spelling used in init(), CardImageListener and
		// FreecellDoubleGameClickListener. A value of 0 shows card_0; any other value shows card_1.
		int index = getSharedPreferences("appStorage", MODE_PRIVATE).getInt("freecell_doubel_card_images", 0);
		if (index == 0) {
			binding.cardImage.setImageResource(R.drawable.card_0);
		} else {
			binding.cardImage.setImageResource(R.drawable.card_1);
		}


		// init reads the card index from these preferences, so prefs has to be assigned before
		// init runs.
		prefs =  getSharedPreferences("appStorage", MODE_PRIVATE);
		playGameManager = new PlayGameManager(this, binding.sign, binding.playService);

		
		// Opens the database with the name FreecellDouble and version 1 and caches writable and
		// readable handles; init queries db.readable directly.
		FreecellDB freecellDB = new FreecellDB(this, "FreecellDouble", 1);
		freecellDB.writable = freecellDB.getWritableDatabase();
		freecellDB.readable = freecellDB.getReadableDatabase();
		db = freecellDB;

		binding.adView.setVisibility(View.VISIBLE);
		adManager = new AdManager(this);
		adManager.myBannerAd = binding.adView;

		adManager.popNativeAd = new PopNativeAd(this, getString(R.string.native_id));

		// Quitting through the pop ad releases the static native ad and then ends every activity
		// in the task through finishAffinity.
		adManager.popNativeAd.setQuitListener(v -> {
			// The shared native ad is released only when this game has an ad manager.
			if (adManager != null && AdManager.mNativeAd != null) {
				AdManager.mNativeAd.destroy();
				AdManager.mNativeAd = null;
			}
			finishAffinity();
		});
		// Going back through the pop ad finishes only this activity.
		adManager.popNativeAd.setBackListener(v -> finish());
		adManager.loadAd();

		// The drag bar is shown only when db.isUi() returns true, and is removed from layout
		// otherwise.
		binding.dragView.setVisibility(db.isUi() ? View.VISIBLE : View.GONE);
		getOnBackPressedDispatcher().addCallback(new BackCallback(this, 3));

		// The layout listener with id 0 is registered here; onConfigurationChanged registers
		// another one with id 1.
		binding.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 0));
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After a configuration change the pop ad view is rebuilt by init(); a native ad that is
		// already loaded is attached again, and only when none exists is a new one requested.
		if (adManager != null){
			PopNativeAd popNativeAd = adManager.popNativeAd;
			popNativeAd.init();
			if (popNativeAd.nativeId != null){
				if (AdManager.mNativeAd != null) {
					popNativeAd.binding.nativeAdView.nativeAdLargeView.setNativeAd(AdManager.mNativeAd);
				} else {
					popNativeAd.loadAd();
				}
			}
		}
		binding.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 1));
	}

	/**
	 * The controls are set to GONE only when the close animations end, in ControlsAnimationListener, so
	 * the slide stays visible.
	 */
	public final void hide() {
		// mVisible is cleared before the close slides start, so a toggle made during the slide
		// opens the bars again.
		mVisible = false;
		Animation animSlideUp = AnimationUtils.loadAnimation(FreecellDoubleGame.this, R.anim.top_close);
		animSlideUp.setAnimationListener(new ControlsAnimationListener(this, 0));
		mTopControlsView.startAnimation(animSlideUp);

		Animation animSlideDown = AnimationUtils.loadAnimation(FreecellDoubleGame.this, R.anim.bottom_close);
		animSlideDown.setAnimationListener(new ControlsAnimationListener(this, 1));
		mBottomControlsView.startAnimation(animSlideDown);

		binding.unfoldImageView.setImageResource(R.drawable.unfold_less_animation);
		AnimationDrawable drawable = (AnimationDrawable) binding.unfoldImageView.getDrawable();
		drawable.start();
	}

	/**
	 * Requires screen, so it works only after init. Pending moves are appended to moveBefore and
	 * move is reset before the command stack replays, so the redo starts from a flushed move list.
	 */
	public final void redo(){
		FreecellGameManager gameManager = (FreecellGameManager) screen.gameManager;
		if (!gameManager.move.isEmpty()) {
			gameManager.moveBefore.addAll(gameManager.move);
			gameManager.move = new ArrayList<>();
		}
		gameManager.commandStack.redo();
		gameManager.hintRemove();
		// The no-more-moves check runs only when the replayed move did not clear the game.
		boolean isClear = screen.gameClear();
		if (!isClear) {
			screen.noMoreMoves();
		}
	}

	/**
	 * If a game is in progress, a dialog that cannot be cancelled offers: quit and new game
	 * (GameDialogListener case 1), restart (GameDialogListener default), or keep playing. With
	 * no game in progress, a new game starts directly.
	 */
	public final void newGame(){
		FreecellGameManager gameManager = (FreecellGameManager)screen.gameManager;
		if (gameManager.isStart) {
			// A dialog that is still showing is dismissed first, so at most one new-game dialog is
			// on screen.
			if (alertDialog != null && alertDialog.isShowing()){
				alertDialog.dismiss();
				alertDialog = null;
			}

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FreecellDoubleGame.this);
			alertDialogBuilder.setTitle(R.string.new_game);
			alertDialogBuilder.setMessage(R.string.freecell_double_alert_title_new_game_message);
			alertDialogBuilder.setCancelable(false);

			alertDialogBuilder.setPositiveButton(R.string.freecell_double_alert_button_quit_and_new_game, new GameDialogListener(this, 1));
			alertDialogBuilder.setNeutralButton(R.string.freecell_double_alert_button_restart_game, new GameDialogListener(this, 3));
			// With a null listener, keep playing simply closes the dialog and leaves the game
			// unchanged.
			alertDialogBuilder.setNegativeButton(R.string.freecell_double_alert_button_keep_playing, null);
			alertDialog = alertDialogBuilder.show();
		} else {
			// With no game in progress a new deal starts at once, and the screen is set to state
			// 1, the same state init gives a new screen.
			gameManager.newGame(true);
			screen.state = 1;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The pop ad's showAd is called on every resume, before the ad manager itself resumes.
		if (adManager != null){
			if (adManager.popNativeAd != null) {
				adManager.popNativeAd.showAd();
			}
			adManager.onResume();
		}
		try{
			screen.resume();
		}catch(Exception e){
			// the screen is not created before the first layout pass
		}
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Removing the callback first keeps a single pending post; the id 1 runnable then runs 300
		// ms after creation finishes.
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, 300);

	}

	@Override
	public final void onPause() {
		// Ads are paused before the superclass call, and the screen is paused after it.
		if (adManager != null){
			adManager.onPause();
		}
		super.onPause();
		try{
			screen.pause();
		}catch(Exception e){
			// the screen is not created before the first layout pass
		}

	}

	@Override
	public final void onDestroy() {
		// Each release is null-checked because onCreate can throw before the ad manager or the
		// database has been set.
		if (adManager != null){
			adManager.onBannerDestroy();
		}
		if (alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (db != null){
			db.close();
		}
		super.onDestroy();
	}

	/**
	 * Without an ad manager or a pop ad the activity finishes directly; when backAndQuitAd returns
	 * true, finish is not called here.
	 */
	public final void gameFinish(){
		boolean isFinish = true;
		if (adManager != null) {
			PopNativeAd popAd = adManager.popNativeAd;
			if (popAd != null) {
				// the ad handles finishing itself when it is shown
				isFinish = !popAd.backAndQuitAd();
			}
		}
		if (isFinish) {
			finish();
		}
	}

	/**
	 * Must run after the game layout has a size: a zero width or height would make the scale
	 * factors below infinite.
	 */
	public final void init(){

		Bitmap frameBuffer;
		int renderWidth = 0, renderHeight = 0;
		float scaleX, scaleY;

		renderWidth = binding.gameLayout.getWidth();
		renderHeight = binding.gameLayout.getHeight();

		// The longer side picks the orientation. A 1080x1920 layout gives 720x1280, and scaleX =
		// 720/1080 ≈ 0.667. A square layout counts as portrait.
		renderWidth = renderWidth > renderHeight ? 1280 : 720;
		renderHeight = renderWidth == 1280 ? 720 : 1280;

		// RGB_565 keeps no alpha channel and uses two bytes per pixel.
		frameBuffer = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.RGB_565);

		scaleX = (float)renderWidth / binding.gameLayout.getWidth();
		scaleY = (float)renderHeight / binding.gameLayout.getHeight();

		// Every call builds a new render view, graphics, audio, vibrator and input, even when a
		// screen already exists; only the screen and its game state are kept.
		renderView = new FreecellRenderView(this, frameBuffer);
		graphics = new AndroidGraphics(this, frameBuffer);
		audio = new AndroidAudio(this);
		vibrator = new AndroidVibrator(this);
		input = new AndroidInput(this, renderView, scaleX, scaleY);
		// Assets, sounds and the saved game are loaded only on the first call, when screen is
		// still null.
		if (screen == null) {
			if (graphics.frameBuffer.getWidth() > graphics.frameBuffer.getHeight()) {
				//가로
				FreecellDoubleAssets.background = graphics.newPixmap("images/backgroundHorizontal.webp", 1280, 720, 3);
			} else {
				//세로
				FreecellDoubleAssets.background = graphics.newPixmap("images/backgroundVertical.webp", 720, 1280, 3);
			}
			// Uses the same misspelled preference key as onCreate, so both read the same stored
			// card choice.
			FreecellDoubleAssets.cardIndex = prefs.getInt("freecell_doubel_card_images", 0);
			FreecellDoubleAssets.soundEnabled = db.isSound();
			FreecellDoubleAssets.vibeEnabled = db.isVibe();

			FreecellDoubleAssets.cardDown = audio.newSound("raw/playin_card_deal.ogg");
			FreecellDoubleAssets.cardUp = audio.newSound("raw/playin_card_deal_2.ogg");
			FreecellDoubleAssets.cardUpError = audio.newSound("raw/sfx.ogg");
			FreecellDoubleAssets.cardAUp = audio.newSound("raw/31.ogg");

			FreecellDoubleAssets.vibrator = vibrator;

			FreecellDoubleAssets.cardImagesLoad(graphics);
			FreecellDoubleAssets.positionSetting(graphics);

			FreecellScreen freecellScreen = new FreecellScreen(this, 1);
			freecellScreen.state = 1;
			freecellScreen.touchCount = 0;
			freecellScreen.upRectangle = new Rectangle();
			freecellScreen.downRectangle = new Rectangle();
			freecellScreen.freecellGame = this;

			// Pile counts are fixed: 4 homecells, 6 freecells and 10 columns. The load loops below
			// and the save in GameDialogListener use the same counts.
			FreecellGameManager freecellGameManager =  new FreecellGameManager(1);
			freecellGameManager.isStart = false;
			freecellGameManager.isACard = true;
			freecellGameManager.isHint = false;
			freecellGameManager.isHintHomecell = new boolean[4];
			freecellGameManager.isHintFreecell = new boolean[6];
			freecellGameManager.isHintEmpty = new boolean[10];
			freecellGameManager.downCardlistPosition = -1;
			freecellGameManager.downFreecellPosition = -1;
			freecellGameManager.commandStack = new CommandStack(0);
			freecellGameManager.freecellGame = this;

			// Restore the saved game; start a new one when none is saved or it cannot be read
			loadGame: {
				try {
					boolean hasGameInfo;
					Cursor gameInfoCursor = null;
					try {
						// This first query only tests whether GAMEINFO has any row; a failed query
						// counts as no saved game.
						gameInfoCursor = db.readable.rawQuery("SELECT * FROM GAMEINFO", null);
						hasGameInfo = gameInfoCursor.getCount() > 0;
					} catch (Exception e) {
						hasGameInfo = false;
					} finally {
						if (gameInfoCursor != null) {
							gameInfoCursor.close();
						}
					}
					if (!hasGameInfo) {
						freecellGameManager.newGame(true);
						break loadGame;
					}
					// The lists are replaced with empty ones before the saved piles are read into
					// them.
					freecellGameManager.move = new ArrayList<>();
					freecellGameManager.moveBefore = new ArrayList<>();
					freecellGameManager.commandStack = new CommandStack(0);
					freecellGameManager.cardwad = new ArrayList<>();
					freecellGameManager.saveCardwad = new ArrayList<>();
					// A null result from getCardwad means no saved deck, so a new deal replaces
					// the partial load.
					if ((freecellGameManager.saveCardwad = db.getCardwad()) == null) {
						freecellGameManager.newGame(true);
						break loadGame;
					}

					freecellGameManager.homecell = new ArrayList<>();
					// Piles are read by index; if any pile comes back null, the whole restore is
					// abandoned for a new game rather than kept partially.
					for (int i = 0; i < 4; i++) {
						freecellGameManager.homecell.add(db.homecell(i));
					}
					if (freecellGameManager.homecell.contains(null)) {
						freecellGameManager.newGame(true);
						break loadGame;
					}

					freecellGameManager.freecell = new ArrayList<>();
					for (int i = 0; i < 6; i++) {
						freecellGameManager.freecell.add(db.freecellDouble(i));
					}
					if (freecellGameManager.freecell.contains(null)) {
						freecellGameManager.newGame(true);
						break loadGame;
					}

					freecellGameManager.cardlist = new ArrayList<>();
					for (int i = 0; i < 10; i++) {
						freecellGameManager.cardlist.add(db.cardlist(i));
					}
					if (freecellGameManager.cardlist.contains(null)) {
						freecellGameManager.newGame(true);
						break loadGame;
					}

					// Move.score is static, so the restored count is shared with every other user
					// of that score object.
					Score score = Move.score;
					int moveCount = 0;
					// The move count is read separately; an empty table leaves it at 0.
					try (Cursor cursor = db.readable.rawQuery("SELECT MOVE_COUNT FROM GAMEINFO LIMIT 1", null)) {
						if (cursor.getCount() > 0) {
							cursor.moveToNext();
							moveCount = cursor.getInt(0);
						}
					} catch (Exception e) {
						// an unreadable move count restarts counting at 0
					}
					score.moveCount = moveCount;
					score.moveString = "Move:" + moveCount;
					// Right-aligns the move text: x = moveCountX minus the text width, so the
					// text's right edge stays at moveCountX whatever the digit count.
					score.moveX = FreecellDoubleAssets.moveCountX - score.paint.measureText(score.moveString);
					score.moveY = FreecellDoubleAssets.moveCountY;
					// -1 marks that no column or freecell is currently selected by a touch.
					freecellGameManager.downCardlistPosition = -1;
					freecellGameManager.downFreecellPosition = -1;
					freecellGameManager.hintRemove();
				} catch (Exception e) {
					freecellGameManager.newGame(true);
				}
			}
			freecellScreen.gameManager = freecellGameManager;
			this.screen = freecellScreen;
		}
		// Clearing the layout first leaves only the newest render view in it after repeated calls.
		binding.gameLayout.removeAllViews();
		binding.gameLayout.addView(renderView);

	}

}
