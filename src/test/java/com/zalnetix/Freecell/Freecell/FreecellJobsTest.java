/*
 * Plays the classic mode through a Robolectric activity. GameHarness supplies touches, dialog
 * presses and animation settling. Most tests call start() to open the game and wait out the deal,
 * then replace the piles with board() so the position is known. They act by drags, taps or bound
 * buttons, then compare state() text, Move.score, toasts and the database. Move.score and
 * Move.animation are static, so tests read whatever the screen last set.
 */
package com.zalnetix.Freecell.Freecell;

import static com.zalnetix.Freecell.GameHarness.click;
import static com.zalnetix.Freecell.GameHarness.dialogText;
import static com.zalnetix.Freecell.GameHarness.endAnimation;
import static com.zalnetix.Freecell.GameHarness.hasText;
import static com.zalnetix.Freecell.GameHarness.idle;
import static com.zalnetix.Freecell.GameHarness.latestDialog;
import static com.zalnetix.Freecell.GameHarness.open;
import static com.zalnetix.Freecell.GameHarness.piles;
import static com.zalnetix.Freecell.GameHarness.press;
import static com.zalnetix.Freecell.GameHarness.settle;
import static com.zalnetix.Freecell.GameHarness.sizes;
import static com.zalnetix.Freecell.GameHarness.text;
import static com.zalnetix.Freecell.GameHarness.vibrator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.galvira.myframework.imp.AndroidPixmap;
import com.galvira.myframework.math.Rectangle;
import com.google.android.gms.games.PlayGames;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.GameHarness;
import com.zalnetix.Freecell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The jobs of the classic mode, one test each, driven as a player does, then the rules
 * they rest on. Boards are written "column;...;column / free;... / home;..." with cards
 * "kind:number" joined by "|" (kinds 0 and 2 against 1 and 3, number 0 the ace).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FreecellJobsTest {
	/**
	 * The controller is kept so configuration changes, pause and resume can be driven on the same
	 * activity.
	 */
	private ActivityController<FreecellGame> controller;
	private FreecellGame game;
	private FreecellScreen screen;
	private FreecellGameManager manager;

	/**
	 * Calling start again after the game finishes opens a new activity and replaces all four
	 * fields, so references taken before it are stale.
	 */
	private void start() throws Exception {
		controller = open(R.id.freecell, FreecellGame.class, null);
		game = controller.get();
		screen = game.screen;
		manager = (FreecellGameManager) screen.gameManager;
		settle(screen, Move.animation);
	}

	/** Sets the piles as the board string says and lays them out as the screen does. */
	private void board(String board) {
		manager.hintRemove();
		String[] part = board.split(" / ");
		manager.cardlist = piles(part[0], ";");
		manager.freecell = piles(part[1], ";");
		manager.homecell = piles(part[2], ";");
		// The move list holds the cards being carried; tests read its size after a tap. Resetting
		// both lists means no selection carries over onto the new board.
		manager.move = new ArrayList<>();
		manager.moveBefore = new ArrayList<>();
		// Card rectangles are laid out here, and every drag and tap aims at a card's rectangle, so
		// this must run before any touch.
		screen.configurationChanged();
	}

	private String state() {
		// The output uses the same format as board() input, so board(x) followed by state() gives
		// x back while nothing has moved, as several tests assume.
		return text(manager.cardlist, ";") + " / " + text(manager.freecell, ";") + " / " + text(manager.homecell, ";");
	}

	/** kind:from|...|kind:to */
	private static String run(int kind, int from, int to) {
		StringBuilder text = new StringBuilder();
		// For example, run(1, 0, 2) gives "1:0|1:1|1:2".
		for (int n = from; n <= to; n++) text.append(n > from ? "|" : "").append(kind).append(':').append(n);
		return text.toString();
	}

	private Card last(int column) {
		List<Card> cards = manager.cardlist.get(column);
		return cards.get(cards.size() - 1);
	}

	/**
	 * The grab point is 10 px below the card's top, inside the strip that stays visible when the
	 * next card covers the rest.
	 */
	private void drag(Card card, Rectangle to) {
		GameHarness.drag(screen, game.renderView, game.graphics.frameBuffer,
				card.rectangle.centerX, card.rectangle.top + 10, to.centerX, to.centerY);
	}

	private void tap(Rectangle at) {
		GameHarness.tap(screen, game.renderView, game.graphics.frameBuffer, at.centerX, at.top + 10);
	}

	private void doubleTap(Rectangle at) {
		tap(at);
		tap(at);
		settle(screen, Move.animation);
	}

	/** A tap on the table between the top row and the columns. */
	private void tapTable() {
		// X 360 is mid-width on the 720-wide portrait frame, and the y value is 20 px above the
		// first column, a spot with no card.
		GameHarness.tap(screen, game.renderView, game.graphics.frameBuffer, 360, FreecellAssets.cardlistRectangle[0].top - 20);
	}

	private String helper(int index) {
		return game.getResources().getStringArray(R.array.freecell_helpers)[index];
	}

	private void assertTip(String tip) {
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
	}

	/** True when the frame shows the card drawn with pixmap rather than other (most pixels where they differ). */
	private boolean drawnWith(Card card, AndroidPixmap pixmap, AndroidPixmap other) {
		Bitmap frame = game.graphics.frameBuffer;
		int differ = 0, match = 0;
		for (int y = 0; y < FreecellAssets.cardMargin; y++) {
			for (int x = 0; x < other.bitmap.getWidth(); x++) {
				int want = pixmap.bitmap.getPixel(x, y), not = other.bitmap.getPixel(x, y);
				if (Color.alpha(want) == 255 && distance(want, not) > 60) {
					int seen = frame.getPixel((int) card.rectangle.left + x, (int) card.rectangle.top + y);
					differ++;
					if (distance(want, seen) < distance(not, seen)) match++;
				}
			}
		}
		return match > differ / 2;
	}

	/**
	 * Sum of absolute red, green and blue differences, from 0 to 765; alpha is ignored.
	 */
	private static int distance(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
	}

	@Test
	public void deal() throws Exception {
		start();
		assertEquals(List.of(7, 7, 7, 7, 6, 6, 6, 6), sizes(manager.cardlist));
		assertEquals(";;;", text(manager.freecell, ";"));
		assertEquals(";;;", text(manager.homecell, ";"));
		Set<Integer> cards = new HashSet<>();
		Card ace = null, other = null;
		for (List<Card> column : manager.cardlist) {
			for (Card card : column) {
				assertFalse(card.isVerso);
				// The value kind × 13 + number gives each card of one deck its own id from 0 to
				// 51, so 52 distinct ids prove a full deck with no repeats.
				cards.add(card.kind * 13 + card.number);
				if (card.number == 0) ace = card; else other = card;
			}
		}
		assertEquals(52, cards.size());
		assertEquals("Move:0", Move.score.moveString);
		// The background is asked for in format 3 and decoded as such.
		assertEquals(Bitmap.Config.RGB_565, FreecellAssets.background.bitmap.getConfig());
		// This draws the frame that drawnWith reads back. An ace is expected in its lightCard face
		// and any other card in its plain face.
		screen.present();
		assertTrue(drawnWith(ace, FreecellAssets.lightCard[ace.kind][0], FreecellAssets.card[ace.kind][0]));
		assertFalse(drawnWith(other, FreecellAssets.lightCard[other.kind][other.number], FreecellAssets.card[other.kind][other.number]));
	}

	@Test
	public void dragAndDrop() throws Exception {
		start();
		// Four legal moves follow. 1:0 and then 1:1 go to home cell 0 in order, 1:5 carries 0:4
		// onto 0:6 (other colour, one lower), and 3:10 goes to free cell 2.
		board("2:12|1:5|0:4;0:6;3:10;1:0;1:1;3:3;;2:9 / ;;; / ;;;");
		drag(last(3), FreecellAssets.homecellRectangle[0]);
		drag(last(4), FreecellAssets.homecellRectangle[0]);
		drag(manager.cardlist.get(0).get(1), last(1).rectangle);
		drag(last(2), FreecellAssets.freecellRectangle[2]);
		settle(screen, Move.animation);
		assertEquals("2:12;0:6|1:5|0:4;;;;3:3;;2:9 / ;;3:10; / 1:0|1:1;;;", state());
		assertEquals(4, Move.score.moveCount);
		// The moved run is stacked: its last card sits exactly one cardMargin below the card above
		// it.
		assertEquals(manager.cardlist.get(1).get(1).rectangle.top + FreecellAssets.cardMargin, last(1).rectangle.top, 0.01f);

		// The touch types are 0 down, 2 move and 1 up. The king 2:12 is dropped on 3:3, which is
		// not allowed, so it must slide back.
		Rectangle king = last(0).rectangle;
		GameHarness.touch(game.renderView, game.graphics.frameBuffer, 0, king.centerX, king.top + 10);
		screen.update(0.01f);
		assertEquals(1, manager.move.size());
		GameHarness.touch(game.renderView, game.graphics.frameBuffer, 2, last(5).rectangle.centerX, last(5).rectangle.centerY);
		screen.update(0.01f);
		// While held, the card follows the finger: its left edge moves by the finger's shift,
		// within 1 px.
		assertEquals(last(5).rectangle.centerX - king.centerX, manager.moveX - king.left, 1f);
		GameHarness.touch(game.renderView, game.graphics.frameBuffer, 1, last(5).rectangle.centerX, last(5).rectangle.centerY);
		screen.update(0.01f);
		ShadowLooper.idleMainLooper();
		// The single queued animation is the king sliding back to its column.
		assertEquals(1, Move.animation.size());
		settle(screen, Move.animation);
		assertEquals("2:12;0:6|1:5|0:4;;;;3:3;;2:9 / ;;3:10; / 1:0|1:1;;;", state());
		// The exact Rectangle object is back in place, showing it was not replaced by a copy.
		assertSame(king, manager.cardlist.get(0).get(0).rectangle);
		assertTip(helper(5));
		assertSame(FreecellAssets.cardUpError, FreecellAssets.runnable.sound);
		// A rejected drop gives tip 5, the error sound and a 30 ms vibration, and it does not
		// count as a move.
		assertEquals(30, vibrator(game).getMilliseconds());
		assertEquals(4, Move.score.moveCount);
	}

	@Test
	public void tapToSelectAndTapToPlace() throws Exception {
		start();
		// Tapping 1:5 lifts it with 0:4 below it (move size 2) straight out of the column. Tapping
		// 0:6 places the pair as one move, and a tap on the table later puts a held run back.
		board("2:12|1:5|0:4;0:6;;;;;;3:9 / ;;; / ;;;");
		Rectangle head = manager.cardlist.get(0).get(1).rectangle;
		tap(head);
		assertEquals("2:12;0:6;;;;;;3:9 / ;;; / ;;;", state());
		assertEquals(2, manager.move.size());
		tap(last(1).rectangle);
		assertEquals("2:12;0:6|1:5|0:4;;;;;;3:9 / ;;; / ;;;", state());
		assertEquals(1, Move.score.moveCount);
		tap(manager.cardlist.get(1).get(1).rectangle);
		assertEquals(2, manager.move.size());
		tapTable();
		assertEquals(0, manager.move.size());
		assertEquals("2:12;0:6|1:5|0:4;;;;;;3:9 / ;;; / ;;;", state());
		assertEquals(1, Move.score.moveCount);

		// A held run is not joined by a free cell's card: a tap on a full free cell puts it back.
		board("2:12|1:5|0:4;0:6;;;;;;3:9 / 2:7;;; / ;;;");
		tap(manager.cardlist.get(0).get(1).rectangle);
		assertEquals(2, manager.move.size());
		tap(FreecellAssets.freecellRectangle[0]);
		assertEquals(0, manager.move.size());
		assertEquals("2:12|1:5|0:4;0:6;;;;;;3:9 / 2:7;;; / ;;;", state());
	}

	@Test
	public void doubleTap() throws Exception {
		start();
		// Column 0's end card 2:5 goes to the first empty free cell and 3:0 then goes home by
		// itself. Then 3:1 goes home from its cell, and 1:8 to a free cell with 3:2 following it
		// home. The count is 2 + 1 + 2 = 5, so automatic home moves count too.
		board("2:9|3:0|2:5;3:2|1:8;0:11;;;;; / ;3:1;1:9;0:9 / ;;;");
		doubleTap(last(0).rectangle);
		assertEquals("2:9;3:2|1:8;0:11;;;;; / 2:5;3:1;1:9;0:9 / 3:0;;;", state());
		doubleTap(FreecellAssets.freecellRectangle[1]);
		assertEquals("2:9;3:2|1:8;0:11;;;;; / 2:5;;1:9;0:9 / 3:0|3:1;;;", state());
		doubleTap(last(1).rectangle);
		assertEquals("2:9;;0:11;;;;; / 2:5;1:8;1:9;0:9 / 3:0|3:1|3:2;;;", state());
		assertEquals(5, Move.score.moveCount);
		// With every free cell full, a double tap on 0:1 sends it onto 0:0 in the home cell.
		board("2:9;3:10|0:1;;;;;; / 1:9;0:9;1:10;0:10 / 0:0;;;");
		doubleTap(last(1).rectangle);
		assertEquals("2:9;3:10;;;;;; / 1:9;0:9;1:10;0:10 / 0:0|0:1;;;", state());
	}

	@Test
	public void undoAndRedo() throws Exception {
		start();
		board("2:12|1:5;0:6;;;;;;3:9 / ;1:11;; / ;;;");
		String before = state();
		drag(last(0), last(1).rectangle);
		drag(last(7), FreecellAssets.freecellRectangle[0]);
		drag(manager.freecell.get(1).get(0), last(0).rectangle);
		String after = state();
		assertEquals("2:12|1:11;0:6|1:5;;;;;; / 3:9;;; / ;;;", after);
		// Both undo buttons, undo and dragUndo, take back one move each, and three presses return
		// the board to its start.
		click(game.binding.undo);
		click(game.binding.dragUndo);
		click(game.binding.undo);
		settle(screen, Move.animation);
		assertEquals(before, state());
		// The card undone back into free cell 1 takes that cell's exact position again.
		assertEquals(FreecellAssets.freecellRectangle[1].top, manager.freecell.get(1).get(0).rectangle.top, 0.01f);
		assertEquals(FreecellAssets.freecellRectangle[1].left, manager.freecell.get(1).get(0).rectangle.left, 0.01f);
		assertEquals(0, Move.score.moveCount);
		click(game.binding.redo);
		click(game.binding.dragRedo);
		click(game.binding.redo);
		settle(screen, Move.animation);
		assertEquals(after, state());
		assertEquals(3, Move.score.moveCount);
		tap(last(1).rectangle);
		// A card is held when undo is pressed; the result shows the selection dropped and only the
		// last move, 1:11 from cell to column, taken back.
		assertEquals(1, manager.move.size());
		click(game.binding.undo);
		settle(screen, Move.animation);
		assertEquals("2:12;0:6|1:5;;;;;; / 3:9;1:11;; / ;;;", state());
		assertEquals(2, Move.score.moveCount);
		assertEquals("Move:2", Move.score.moveString);
	}

	@Test
	public void newGame() throws Exception {
		start();
		List<Card> firstDeal = manager.saveCardwad;
		click(game.binding.newGame);
		// With no move made, a new game is dealt at once without a dialog and with a new deck
		// order.
		assertNull(game.alertDialog);
		assertNotEquals(firstDeal, manager.saveCardwad);
		settle(screen, Move.animation);
		String deal = text(manager.cardlist, ";");
		drag(last(0), FreecellAssets.freecellRectangle[0]);
		int moves = Move.score.moveCount;
		assertTrue(manager.isStart);

		click(game.binding.newGame);
		// After a move, the dialog appears. Negative cancels and records nothing, neutral replays
		// the same deal and records one game, positive deals a fresh one, and none of them counts
		// as a win.
		press(game.alertDialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(moves, Move.score.moveCount);
		assertEquals(0, game.db.played());

		click(game.binding.dragNewGame);
		press(game.alertDialog, AlertDialog.BUTTON_NEUTRAL);
		settle(screen, Move.animation);
		assertEquals(deal, text(manager.cardlist, ";"));
		assertEquals(";;;", text(manager.freecell, ";"));
		assertEquals(0, Move.score.moveCount);
		assertEquals(1, game.db.played());

		drag(last(0), FreecellAssets.freecellRectangle[0]);
		click(game.binding.newGame);
		press(game.alertDialog, AlertDialog.BUTTON_POSITIVE);
		settle(screen, Move.animation);
		assertNotEquals(deal, text(manager.cardlist, ";"));
		assertEquals(List.of(7, 7, 7, 7, 6, 6, 6, 6), sizes(manager.cardlist));
		assertEquals(2, game.db.played());
		assertEquals(0, game.db.winningCount());
	}

	@Test
	public void hint() throws Exception {
		start();
		// The hint marks 1:5 and its target 0:6 but not 3:9. The marked card is then checked in
		// the hint face on screen.
		board("2:12|1:5;3:9;0:6;;;;; / 2:7;;; / ;;;");
		click(game.binding.hint);
		Card moving = manager.cardlist.get(0).get(1);
		assertTrue(moving.isHint);
		assertTrue(last(2).isHint);
		assertFalse(last(1).isHint);
		screen.present();
		assertTrue(drawnWith(moving, FreecellAssets.hintCard[1][5], FreecellAssets.card[1][5]));

		// Every free cell is full and no column card fits on another or goes home, so the hint
		// finds nothing.
		board("0:2;0:3;0:4;0:5;2:2;2:3;2:4;2:5 / 0:7;2:7;0:9;2:9 / ;;;");
		// The toast record is cleared so an earlier toast cannot satisfy the check below.
		ShadowToast.reset();
		click(game.binding.hint);
		assertFalse(manager.isHint);
		assertTip(game.getString(R.string.hint_no_moves));
	}

	@Test
	public void options() throws Exception {
		start();
		// Sound, vibration and the drag bar start on, so the first round turns them off and the
		// second turns them back on. Each round checks the database, the drag bar, the sound
		// played by a tap and the vibration flag.
		for (boolean on : new boolean[] {false, true}) {
			click(game.binding.options);
			for (int id : new int[] {R.id.sound, R.id.vibration, R.id.dragUi}) {
				assertEquals(!on, ((CheckBox) game.alertDialog.findViewById(id)).isChecked());
				((CheckBox) game.alertDialog.findViewById(id)).setChecked(on);
			}
			press(game.alertDialog, AlertDialog.BUTTON_POSITIVE);
			assertEquals(on, game.db.isSound());
			assertEquals(on, game.db.isVibe());
			assertEquals(on, game.db.isUi());
			assertEquals(on ? View.VISIBLE : View.GONE, game.binding.dragView.getVisibility());
			// The sound is cleared first so only the tap below can set it.
			FreecellAssets.runnable.sound = null;
			tap(last(0).rectangle);
			assertSame(on ? FreecellAssets.cardDown : null, FreecellAssets.runnable.sound);
			assertEquals(on, FreecellAssets.vibeEnabled);
			tapTable();
		}
	}

	@Test
	public void statistics() throws Exception {
		start();
		// The moves 100 and 80 are wins, three losses follow, then a win with 90. That gives 6
		// played, 3 won, 50%, best 80, a longest win run of 2, a losing run of 3 and a current run
		// of 1.
		for (int moves : new int[] {100, 80, -1, -1, -1, 90}) game.db.saveScore(Math.abs(moves), moves > 0);
		click(game.binding.stats);
		Dialog stats = game.alertDialog;
		assertEquals("6", dialogText(stats, R.id.game_played));
		assertEquals("3", dialogText(stats, R.id.game_won));
		assertEquals("50", dialogText(stats, R.id.win_percentage));
		assertEquals("80", dialogText(stats, R.id.best_number_of_moves));
		assertEquals("2", dialogText(stats, R.id.winning_streak));
		assertEquals("3", dialogText(stats, R.id.losing_streak));
		assertEquals("1", dialogText(stats, R.id.current_streak));
		// The positive button clears the statistics. Afterwards the best count shows "" rather
		// than a number.
		press(game.alertDialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, game.db.played());
		click(game.binding.stats);
		stats = game.alertDialog;
		assertEquals("0", dialogText(stats, R.id.game_played));
		assertEquals("", dialogText(stats, R.id.best_number_of_moves));
		assertEquals("0", dialogText(stats, R.id.current_streak));
	}

	@Test
	public void help() throws Exception {
		start();
		click(game.binding.help);
		assertTrue(game.alertDialog.isShowing());
		assertTrue(hasText(game.alertDialog.getWindow().getDecorView(), game.getString(R.string.freecell_help_text)));
		press(game.alertDialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.alertDialog.isShowing());
	}

	@Test
	public void cardImages() throws Exception {
		start();
		board("2:9|1:5;;;;;;; / ;;; / ;;;");
		AndroidPixmap before = FreecellAssets.card[1][5];
		// No surface is made under Robolectric, so no render thread runs for the listener to join.
		game.renderView.renderThread = new Thread();
		Bitmap face = FreecellAssets.card[0][0].bitmap;
		click(game.binding.cardImages);
		assertTrue(((RadioButton) game.alertDialog.findViewById(R.id.rb_0)).isChecked());
		click(game.alertDialog.findViewById(R.id.card_1));
		game.renderView.running = false;
		game.renderView.renderThread.join();
		assertFalse(game.alertDialog.isShowing());
		// Picking card_1 is stored as 1 in preferences and replaces the loaded bitmaps, so the
		// column card is drawn from the new image rather than the old one.
		assertEquals(1, game.prefs.getInt("freecell_card_images", 0));
		assertEquals(R.drawable.card_1, shadowOf(game.binding.cardImage.getDrawable()).getCreatedFromResId());
		assertFalse(face.sameAs(FreecellAssets.card[0][0].bitmap));
		screen.present();
		assertTrue(drawnWith(last(0), FreecellAssets.card[1][5], before));

		game.finish();
		// After a restart, the set and the radio button come back from preferences.
		start();
		assertEquals(1, FreecellAssets.cardIndex);
		assertEquals(R.drawable.card_1, shadowOf(game.binding.cardImage.getDrawable()).getCreatedFromResId());
		click(game.binding.cardImages);
		assertTrue(((RadioButton) game.alertDialog.findViewById(R.id.rb_1)).isChecked());
	}

	@Test
	public void controlBars() throws Exception {
		start();
		// After 400 ms with no input, both bars have hidden on their own.
		idle(400);
		endAnimation(game.mTopControlsView);
		endAnimation(game.mBottomControlsView);
		assertFalse(game.mVisible);
		assertEquals(View.GONE, game.mTopControlsView.getVisibility());
		assertEquals(View.GONE, game.mBottomControlsView.getVisibility());

		click(game.binding.unfold);
		assertTrue(game.mVisible);
		assertEquals(View.VISIBLE, game.mTopControlsView.getVisibility());
		assertEquals(View.VISIBLE, game.mBottomControlsView.getVisibility());
		assertEquals(R.drawable.unfold_more_animation, shadowOf(game.binding.unfoldImageView.getDrawable()).getCreatedFromResId());
		idle(250);
		tap(last(0).rectangle);
		// The bars are still shown 250 ms after the tap, 500 ms after unfold, yet gone 100 ms
		// later; the first hide took no more than 400 ms, so the tap restarted the hide delay.
		idle(250);
		assertTrue(game.mVisible);
		idle(100);
		assertFalse(game.mVisible);
		endAnimation(game.mTopControlsView);
		endAnimation(game.mBottomControlsView);
		assertEquals(View.GONE, game.mTopControlsView.getVisibility());

		click(game.binding.unfold);
		// A second press hides the bars at once, with the unfold_less image.
		click(game.binding.unfold);
		assertFalse(game.mVisible);
		assertEquals(R.drawable.unfold_less_animation, shadowOf(game.binding.unfoldImageView.getDrawable()).getCreatedFromResId());
		endAnimation(game.mTopControlsView);
		endAnimation(game.mBottomControlsView);
		assertEquals(View.GONE, game.mBottomControlsView.getVisibility());
	}

	@Test
	public void leave() throws Exception {
		start();
		board("2:12|1:5;0:6;3:9;;;;; / ;;; / ;;;");
		drag(last(0), last(1).rectangle);
		click(game.binding.goMain);
		// Negative keeps playing. Back then shows the same dialog, and positive saves and goes to
		// the ad, whose close button ends the activity.
		press(game.alertDialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.getOnBackPressedDispatcher().onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(game.alertDialog.isShowing());
		press(game.alertDialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.adManager.popNativeAd.isShowing());
		game.adManager.popNativeAd.binding.close.performClick();
		assertTrue(game.isFinishing());

		start();
		// The saved board and its move count come back on the next start.
		assertEquals("2:12;0:6|1:5;3:9;;;;; / ;;; / ;;;", state());
		assertEquals(1, Move.score.moveCount);
		drag(last(2), FreecellAssets.freecellRectangle[0]);
		click(game.binding.goMain);
		// Neutral records a lost game and leaves, and the start after it deals afresh.
		press(game.alertDialog, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(1, game.db.played());
		assertEquals(0, game.db.winningCount());
		game.adManager.popNativeAd.binding.quit.performClick();
		assertTrue(game.isFinishing());

		start();
		assertEquals(List.of(7, 7, 7, 7, 6, 6, 6, 6), sizes(manager.cardlist));
		// With no move made, back skips the dialog and goes straight to the ad.
		game.getOnBackPressedDispatcher().onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(game.adManager.popNativeAd.isShowing());
		game.adManager.popNativeAd.binding.quit.performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void win() throws Exception {
		start();
		String achievement = game.getString(R.string.achievement_10_games_won);
		int steps = PlayGames.steps.getOrDefault(achievement, 0);
		// Home holds everything but 0:12, so one drag of it wins. Each pass uses another win
		// button: positive deals a new game, neutral replays the deal, negative leaves through the
		// ad.
		String home = run(0, 0, 11) + ";" + run(1, 0, 12) + ";" + run(2, 0, 12) + ";" + run(3, 0, 12);
		int wins = 0;
		for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
			String deal = text(manager.cardlist, ";");
			board("0:12;;;;;;; / ;;; / " + home);
			drag(last(0), FreecellAssets.homecellRectangle[0]);
			assertEquals(3, screen.state);
			Dialog won = latestDialog();
			assertTrue(won.isShowing());
			assertEquals(String.valueOf(Move.score.moveCount), dialogText(won, R.id.number_of_moves));
			assertEquals(String.valueOf(++wins), dialogText(won, R.id.game_won));
			press(won, button);
			settle(screen, Move.animation);
			if (button == AlertDialog.BUTTON_POSITIVE) assertNotEquals(deal, text(manager.cardlist, ";"));
			if (button == AlertDialog.BUTTON_NEUTRAL) assertEquals(deal, text(manager.cardlist, ";"));
		}
		assertEquals(3, game.db.winningCount());
		// Each win adds one step to the ten-wins achievement.
		assertEquals(steps + 3, (int) PlayGames.steps.get(achievement));
		assertTrue(game.adManager.popNativeAd.isShowing());
		game.adManager.popNativeAd.binding.close.performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void noMoreMoves() throws Exception {
		start();
		// Moving 2:10 into the last free cell leaves no legal move, which brings a 70 ms vibration
		// and a dialog.
		board("0:3|2:10;0:4;0:5;2:2;2:3;2:4;2:5;0:6 / 0:8;2:8;0:9; / ;;;");
		drag(last(0), FreecellAssets.freecellRectangle[3]);
		assertEquals(70, vibrator(game).getMilliseconds());
		// Positive takes the last move back, leaving the board and a count of 0. Negative records
		// the loss and shows the lost dialog.
		press(game.alertDialog, AlertDialog.BUTTON_POSITIVE);
		settle(screen, Move.animation);
		assertEquals("0:3|2:10;0:4;0:5;2:2;2:3;2:4;2:5;0:6 / 0:8;2:8;0:9; / ;;;", state());
		assertEquals(0, Move.score.moveCount);
		drag(last(0), FreecellAssets.freecellRectangle[3]);
		press(game.alertDialog, AlertDialog.BUTTON_NEGATIVE);
		Dialog lost = latestDialog();
		assertTrue(lost.isShowing());
		assertEquals("1", dialogText(lost, R.id.game_played));
		assertEquals(1, game.db.played());
		assertEquals(0, game.db.winningCount());

		// A column's run of two is no move by itself: nothing else moves, so the dialog comes up.
		press(lost, AlertDialog.BUTTON_NEUTRAL);
		// No column card fits elsewhere and 1:6 under 2:7 only fits where it is, so a tap on the
		// table brings the dialog up.
		board("2:7|1:6;0:4;0:10;2:2;2:3;2:4;2:11;0:6 / 0:8;2:8;0:9;2:9 / ;;;");
		tapTable();
		assertTrue(game.alertDialog.isShowing());
	}

	@Test
	public void signInAndLeaderboard() throws Exception {
		start();
		String board = game.getString(R.string.leaderboard_freecell__number_of_moves);
		PlayGames.scores.remove(board);
		click(game.binding.sign.getChildAt(0));
		assertEquals(View.GONE, game.binding.sign.getVisibility());
		assertEquals(View.VISIBLE, game.binding.playService.getVisibility());
		click(game.binding.leaderboard);
		Intent shown = shadowOf(game).getNextStartedActivity();
		assertEquals(board, shown.getStringExtra(PlayGames.EXTRA_LEADERBOARD_ID));
		// With no won game yet, opening the leaderboard submits nothing.
		assertFalse(PlayGames.scores.containsKey(board));
		game.db.saveScore(42, true);
		game.db.saveScore(30, false);
		click(game.binding.leaderboard);
		assertEquals(PlayGames.ACTION_SHOW_LEADERBOARD, shadowOf(game).getNextStartedActivity().getAction());
		// After a win in 42 and a loss in 30, the winning count 42 is the one sent.
		assertEquals(42L, (long) PlayGames.scores.get(board));
	}

	@Test
	public void rotation() throws Exception {
		start();
		board("2:12|1:5;0:6;3:9;;;;; / ;;; / ;;;");
		drag(last(0), last(1).rectangle);
		RuntimeEnvironment.setQualifiers("+land");
		// After the turn, the frame is 1280 wide, cards sit in the new column rectangles, the
		// piles are kept and play goes on counting from 1.
		controller.configurationChange(new Configuration(game.getResources().getConfiguration()));
		idle(100);
		assertEquals(1280, game.graphics.frameBuffer.getWidth());
		assertEquals(FreecellAssets.cardlistRectangle[1].left, last(1).rectangle.left, 0.01f);
		assertEquals(FreecellAssets.cardlistRectangle[1].top + FreecellAssets.cardMargin, last(1).rectangle.top, 0.01f);
		assertEquals("2:12;0:6|1:5;3:9;;;;; / ;;; / ;;;", state());
		drag(last(2), FreecellAssets.freecellRectangle[1]);
		assertEquals("2:12;0:6|1:5;;;;;; / ;3:9;; / ;;;", state());
		assertEquals(2, Move.score.moveCount);
	}

	@Test
	public void pauseAndResume() throws Exception {
		start();
		// The ad is dismissed first so its showing again after resume can be checked.
		game.adManager.popNativeAd.dismiss();
		controller.pause();
		// Paused, the screen is in state 2 and a tap picks up nothing; resume returns it to 1.
		assertEquals(2, screen.state);
		tap(last(0).rectangle);
		assertTrue(manager.move.isEmpty());
		controller.resume();
		ShadowLooper.idleMainLooper();
		assertEquals(1, screen.state);
		assertTrue(game.adManager.popNativeAd.isShowing());
		tap(last(0).rectangle);
		assertEquals(1, manager.move.size());
	}

	@Test
	public void columnRuleIsOneLowerOtherColourAndARunNoLongerThanTheCellsAllow() throws Exception {
		start();
		// Drags are rejected in turn: 0:3 onto 2:4 (same colour), 3:5 onto 1:6 (same colour), 0:3
		// onto 1:6 (not one lower). The run-length limits are consistent with (empty cells + 1) ×
		// 2 per empty column. Five cards onto 3:8 give 4 allowed: one empty cell and one empty
		// column, (1 + 1) × 2. Three into the empty column give 2, since the target is not
		// counted.
		String board = "1:12|0:7|1:6|0:5|1:4|0:3;2:4;3:8;1:6;0:9|3:5;;2:7;3:10 / 0:11;1:11;2:11; / ;;;";
		board(board);
		drag(last(0), last(1).rectangle);
		assertTip(helper(3));
		drag(last(4), last(3).rectangle);
		assertTip(helper(4));
		drag(last(0), last(3).rectangle);
		assertTip(helper(5));
		drag(manager.cardlist.get(0).get(1), last(2).rectangle);
		assertTip(String.format(helper(6), 4, 5));
		drag(manager.cardlist.get(0).get(3), FreecellAssets.cardlistRectangle[5]);
		assertTip(String.format(helper(6), 2, 3));
		assertEquals(board, state());
		// Four cards onto 2:7 fit the limit of 4, and the two-card run 1:4|0:3 may go into the
		// empty column.
		drag(manager.cardlist.get(0).get(2), last(6).rectangle);
		drag(manager.cardlist.get(6).get(3), FreecellAssets.cardlistRectangle[5]);
		assertEquals("1:12|0:7;2:4;3:8;1:6;0:9|3:5;1:4|0:3;2:7|1:6|0:5;3:10 / 0:11;1:11;2:11; / ;;;", state());
		tap(manager.cardlist.get(0).get(0).rectangle);
		// 1:12 under 0:7 is not a run, so tapping it lifts nothing and gives tip 7.
		assertTip(helper(7));
		assertTrue(manager.move.isEmpty());
	}

	@Test
	public void homeCellTakesAnAceThenTheNextOfItsKind() throws Exception {
		start();
		// 0:2 into an empty home cell (only an ace starts one), 0:2 onto 0:0 (not the next number)
		// and 1:2 onto 0:0 (other kind) are refused with tips 2, 1 and 0.
		String board = "1:12|0:1;3:5|1:0;0:2;1:2;3:0;;; / ;;; / 0:0;;;";
		board(board);
		drag(last(2), FreecellAssets.homecellRectangle[1]);
		assertTip(helper(2));
		drag(last(2), FreecellAssets.homecellRectangle[0]);
		assertTip(helper(1));
		drag(last(3), FreecellAssets.homecellRectangle[0]);
		assertTip(helper(0));
		assertEquals(board, state());
		drag(last(1), FreecellAssets.homecellRectangle[1]);
		// The first ace sent home shows the first tip, and the second ace, 3:0, shows no toast.
		assertTip(game.getResources().getStringArray(R.array.freecell_tips)[0]);
		ShadowToast.reset();
		drag(last(4), FreecellAssets.homecellRectangle[2]);
		assertNull(ShadowToast.getTextOfLatestToast());
		drag(last(0), FreecellAssets.homecellRectangle[0]);
		assertEquals("1:12;3:5;0:2;1:2;;;; / ;;; / 0:0|0:1;1:0;3:0;", state());
	}
}
