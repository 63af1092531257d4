/*
 * Test helpers that drive the Freecell app under Robolectric as a player would. open clicks an
 * entry in the launcher and starts the game activity it asks for. touch, tap and drag scale
 * frame-buffer points to the render view's parent and send them to the render view. Since no
 * surface exists, each helper then calls update on the screen and drains the main looper itself.
 * settle steps the screen until the animation list it is given is empty, then presents. The
 * remaining helpers read dialogs, text and vibration, save PNG snapshots, and convert card piles
 * to and from a "kind:number|kind:number" text.
 */
package com.zalnetix.Freecell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Freecell.FreecellScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a player does: the launcher's entries, touches on the render view in
 * frame-buffer pixels, and frames of the screen (no surface is valid under Robolectric, so the
 * tests call update and present themselves).
 */
public final class GameHarness {

	/** Clicks the launcher's entry and starts the activity it asks for; its first layout deals. */
	public static <T extends Activity> ActivityController<T> open(int entry, Class<T> mode, String picture) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs what the launcher posted during setup before its entry is pictured or clicked.
		ShadowLooper.idleMainLooper();
		if (picture != null) {
			picture(main, null, picture);
		}
		main.findViewById(entry).performClick();
		// Robolectric records started activities instead of starting them; a click that started
		// nothing leaves a null intent, and the next line throws.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(mode.getName(), intent.getComponent().getClassName());
		// Built from the launcher's intent, so the game sees whatever extras the launcher put in
		// it.
		ActivityController<T> game = Robolectric.buildActivity(mode, intent).setup();
		ShadowLooper.idleMainLooper();
		return game;
	}

	/** Runs frames until the animations end, then draws the frame. */
	public static void settle(FreecellScreen screen, List<?> animations) {
		// The list must be the live one that the screen removes finished animations from. The cap
		// of 1000 frames at 0.05 is 50 seconds of game time; anything still running after that
		// fails the assertion below.
		for (int i = 0; i < 1000 && !animations.isEmpty(); i++) {
			screen.update(0.05f);
		}
		assertEquals(0, animations.size());
		screen.present();
		ShadowLooper.idleMainLooper();
	}

	/** Sends one touch to the render view at a point of the frame buffer. */
	public static void touch(View renderView, Bitmap frameBuffer, int action, float x, float y) {
		View layout = (View) renderView.getParent();
		// Maps buffer pixels to the parent's size. For example, with a 480x800 buffer and a
		// 1080x1800 parent, the point (240, 400) becomes (540, 900).
		float viewX = x * layout.getWidth() / frameBuffer.getWidth();
		float viewY = y * layout.getHeight() / frameBuffer.getHeight();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, viewX, viewY, 0);
		renderView.dispatchTouchEvent(event);
		// The event goes back to MotionEvent's pool once it has been dispatched.
		event.recycle();
	}

	/** A finger down, moved to the target and lifted, with a frame after each step. */
	public static void drag(FreecellScreen screen, View renderView, Bitmap frameBuffer, float fromX, float fromY, float toX, float toY) {
		touch(renderView, frameBuffer, MotionEvent.ACTION_DOWN, fromX, fromY);
		// One update per event, so the screen gets the down, the move and the up in separate
		// frames.
		screen.update(0.01f);
		touch(renderView, frameBuffer, MotionEvent.ACTION_MOVE, toX, toY);
		screen.update(0.01f);
		touch(renderView, frameBuffer, MotionEvent.ACTION_UP, toX, toY);
		screen.update(0.01f);
		ShadowLooper.idleMainLooper();
	}

	/** A tap: down and up on the same point, then a frame. */
	public static void tap(FreecellScreen screen, View renderView, Bitmap frameBuffer, float x, float y) {
		touch(renderView, frameBuffer, MotionEvent.ACTION_DOWN, x, y);
		// Both events are sent before the single update, so the screen gets down and up in the
		// same frame.
		touch(renderView, frameBuffer, MotionEvent.ACTION_UP, x, y);
		screen.update(0.01f);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * One size per pile, in order; [[a, b], [], [c]] gives [2, 0, 1]. Any element that is not a
	 * List throws ClassCastException.
	 */
	public static List<Integer> sizes(List<?> piles) {
		List<Integer> sizes = new ArrayList<>();
		for (Object pile : piles) {
			sizes.add(((List<?>) pile).size());
		}
		return sizes;
	}

	/** Writes the activity's views, with the frame buffer where game_layout is, to target/screens. */
	public static void picture(Activity activity, Bitmap frameBuffer, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already have a size, which setup gives it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		// The game draws into the frame buffer rather than into views, so the buffer is scaled
		// over game_layout's rectangle in the window.
		if (frameBuffer != null) {
			View gameLayout = activity.findViewById(R.id.game_layout);
			int[] at = new int[2];
			gameLayout.getLocationInWindow(at);
			canvas.drawBitmap(frameBuffer, null,
					new Rect(at[0], at[1], at[0] + gameLayout.getWidth(), at[1] + gameLayout.getHeight()), null);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		// A file with the same name is overwritten. PNG is lossless, so the quality value of 100
		// has no effect.
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Runs a view's legacy animation to its end, so its listener's onAnimationEnd runs (nothing draws the views here). */
	public static void endAnimation(View view) {
		android.view.animation.Animation animation = view.getAnimation();
		if (animation != null) {
			android.view.animation.Transformation transformation = new android.view.animation.Transformation();
			// The first call fixes the start time at 0. The second is far past any duration, so
			// the animation finishes and its listener's onAnimationEnd runs.
			animation.getTransformation(0, transformation);
			animation.getTransformation(Long.MAX_VALUE / 2, transformation);
		}
	}

	/** Clicks a view, then runs what the click posted to the main looper. */
	public static void click(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Lets the main looper's clock run on by so many milliseconds. */
	public static void idle(long millis) {
		// Advances the clock and runs the tasks that fall due within it, such as postDelayed work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The dialog shown last. */
	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a button (DialogInterface.BUTTON_...) of an androidx or a platform alert dialog. */
	public static void press(Dialog dialog, int button) {
		(dialog instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)
				: ((android.app.AlertDialog) dialog).getButton(button)).performClick();
		// AlertDialog buttons pass their clicks through a handler, so the listener and the
		// dismissal run only when the looper is idled.
		ShadowLooper.idleMainLooper();
	}

	/** The text of the dialog's TextView with this id. */
	public static String dialogText(Dialog dialog, int id) {
		// Throws if the id is not in the dialog or is not a TextView.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** True when the view or one of the views inside it is a TextView showing exactly this text. */
	public static boolean hasText(View view, String text) {
		// An exact, case-sensitive match, searched depth-first through the view tree.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	/** The shadow of the activity's vibrator (Robolectric keeps one vibration state for all). */
	public static ShadowVibrator vibrator(Activity activity) {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** The centre of a rectangle, as the point {x, y}. */
	public static float[] center(Rectangle rectangle) {
		return new float[] {rectangle.centerX, rectangle.centerY};
	}

	/** One pile of "kind:number" cards joined by the card separator (a regular expression); an empty text is an empty pile. */
	public static List<Card> cards(String pile, String cardSeparator) {
		List<Card> cards = new ArrayList<>();
		// A blank text splits to one empty string, which is skipped, so the pile is empty.
		// "3:12|0:1" gives kind 3 number 12, then kind 0 number 1.
		for (String card : pile.split(cardSeparator)) {
			if (card.isEmpty()) continue;
			String[] kindNumber = card.split(":");
			// A malformed card throws NumberFormatException or ArrayIndexOutOfBoundsException.
			cards.add(new Card(new Rectangle(), Integer.parseInt(kindNumber[0]), Integer.parseInt(kindNumber[1]), false));
		}
		return cards;
	}

	/** Piles written as cards "kind:number" joined by "|", the piles joined by the pile separator. */
	public static ArrayList<List<Card>> piles(String text, String pileSeparator) {
		ArrayList<List<Card>> piles = new ArrayList<>();
		// Quoting makes the separator literal. The limit of -1 keeps trailing empty piles, so with
		// ";" the text "1:2;;" gives three piles, the last two empty.
		for (String pile : text.split(java.util.regex.Pattern.quote(pileSeparator), -1)) {
			piles.add(cards(pile, "\\|"));
		}
		return piles;
	}

	/** The piles written as piles(text, pileSeparator) reads them. */
	public static String text(List<? extends List<Card>> piles, String pileSeparator) {
		StringBuilder text = new StringBuilder();
		for (int p = 0; p < piles.size(); p++) {
			// The inverse of piles, with one edge case: no piles writes "", and piles reads that
			// back as one empty pile.
			if (p > 0) text.append(pileSeparator);
			List<Card> pile = piles.get(p);
			for (int i = 0; i < pile.size(); i++) {
				text.append(i > 0 ? "|" : "").append(pile.get(i).kind).append(':').append(pile.get(i).number);
			}
		}
		return text.toString();
	}
}
