/*
 * Drives the Two Decks Freecell activity under Robolectric through taps, drags, buttons and
 * dialogs, then checks the manager's piles, the score text, toasts, sounds and stored statistics.
 * Each test calls start() to open the activity and cache its screen and manager. Most tests then
 * call lay() to swap in a hand-built board and reset the move state. Every gesture helper settles
 * the screen afterwards, so the assertions read the board after its animation. Piles are compared
 * as text, so one string assertion checks a whole column or cell row.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import static com.zalnetix.Freecell.GameHarness.center;
import static com.zalnetix.Freecell.GameHarness.click;
import static com.zalnetix.Freecell.GameHarness.dialogText;
import static com.zalnetix.Freecell.GameHarness.hasText;
import static com.zalnetix.Freecell.GameHarness.idle;
import static com.zalnetix.Freecell.GameHarness.latestDialog;
import static com.zalnetix.Freecell.GameHarness.open;
import static com.zalnetix.Freecell.GameHarness.piles;
import static com.zalnetix.Freecell.GameHarness.press;
import static com.zalnetix.Freecell.GameHarness.sizes;
import static com.zalnetix.Freecell.GameHarness.text;
import static com.zalnetix.Freecell.GameHarness.vibrator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.gms.games.PlayGames;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.CommandStack;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
import com.zalnetix.Freecell.Freecell.FreecellScreen;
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
import java.util.List;

/**
 * The jobs of the Two Decks mode, each driven as a player does, then the rules they rest
 * on. Boards are laid into the manager's piles as "kind:number" cards joined by "|", piles by ",".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FreecellTwoDecksJobsTest {
	/** Seven full free cells that take no move (same colour group, no ace). */
	private static final String FULL7 = "0:12,2:12,0:11,2:11,0:10,2:10,0:9,";
	/**
	 * Seven separators give eight empty piles, one for each free or home cell.
	 */
	private static final String NONE = ",,,,,,,";

	/**
	 * The game fields are set again on every start(). Tests that reopen the activity therefore
	 * read the new instance, not the finished one.
	 */
	private ActivityController<FreecellTwoDecksGame> controller;
	private FreecellTwoDecksGame g;
	private FreecellScreen screen;
	private FreecellGameManager m;

	/**
	 * Opens the activity, caches the game, its screen and the manager behind it, then settles.
	 * Touch helpers can then hit the laid-out deal, not cards still in flight.
	 */
	private void start() throws Exception {
		controller = open(R.id.freecell_two_decks, FreecellTwoDecksGame.class, null);
		g = controller.get();
		screen = g.screen;
		m = (FreecellGameManager) screen.gameManager;
		settle();
	}

	/**
	 * Passes the shared Move.animation to the harness. Every touch helper calls this after its
	 * gesture, so the assertions see the board after the move's animation.
	 */
	private void settle() {
		GameHarness.settle(screen, Move.animation);
	}

	/**
	 * Replaces all three pile sets, then clears the held run, the undo history, the start flag and
	 * the pressed positions. Otherwise a selection or undo step from the dealt board would act on
	 * the laid one. With isStart false, the laid board counts as not yet started.
	 */
	private void lay(String cols, String free, String home) {
		m.cardlist = piles(cols, ",");
		m.freecell = piles(free, ",");
		m.homecell = piles(home, ",");
		m.hintRemove();
		m.move = new ArrayList<>();
		m.moveBefore = new ArrayList<>();
		m.commandStack = new CommandStack(0);
		m.isStart = false;
		m.downCardlistPosition = m.downFreecellPosition = -1;
		Move.score.initialize();
		// Lays the card rectangles out again for the new piles. at() and center() read those
		// rectangles, so without this the touches would land on the old positions.
		screen.configurationChanged();
		settle();
	}

	/** A point on the visible top strip of a card. */
	private static float[] at(Card c) {
		// The top strip stays visible even when a card is covered. For example,
		// at(m.cardlist.get(1).get(0)) picks the column's first card and everything below it, not
		// the card on top.
		return new float[] {c.rectangle.left + FreecellTwoDecksAssets.cardWidth / 2, c.rectangle.top + 8};
	}

	/**
	 * Throws on an empty column, so callers only use it on columns the board fills.
	 */
	private Card last(int column) {
		List<Card> pile = m.cardlist.get(column);
		return pile.get(pile.size() - 1);
	}

	private void drag(float[] from, float[] to) {
		// The harness sends the drag to the render view, scaled against the frame buffer. Points
		// are therefore in frame-buffer pixels, the same space as the card rectangles.
		GameHarness.drag(screen, g.renderView, g.graphics.frameBuffer, from[0], from[1], to[0], to[1]);
		settle();
	}

	private void tap(float[] p) {
		GameHarness.tap(screen, g.renderView, g.graphics.frameBuffer, p[0], p[1]);
		settle();
	}

	private void doubleTap(float[] p) {
		// Both taps settle in turn. The second tap lands on the same point after the first has
		// been processed.
		tap(p);
		tap(p);
	}

	/** The empty table above column 4, between the free cells and the home cells. */
	private float[] table() {
		// At y = 40 the point sits above the columns. A tap there hits no card, which drops a held
		// card back or closes the bars.
		return new float[] {FreecellTwoDecksAssets.cardlistRectangle[4].centerX, 40};
	}

	private String helper(int i) {
		// Each refused move shows one entry of this array as a toast. Comparing by index keeps the
		// assertions independent of the wording.
		return g.getResources().getStringArray(R.array.freecell_two_decks_helpers)[i];
	}

	/** A first move on any deal: the last card of column 0 goes to a free cell. */
	private void firstMove() {
		// Sets isStart. New game and leaving then ask through a dialog instead of acting at once.
		doubleTap(at(last(0)));
		assertTrue(m.isStart);
	}

	@Test
	public void dealsFaceUpAndDrawsTheBoard() throws Exception {
		start();
		// Four columns of 11 and six of 10 make 104 cards, two full decks.
		assertEquals(List.of(11, 11, 11, 11, 10, 10, 10, 10, 10, 10), sizes(m.cardlist));
		assertEquals(8, m.freecell.size());
		assertEquals(8, m.homecell.size());
		int[] each = new int[52];
		Card ace = null, plain = null;
		for (List<Card> pile : m.cardlist)
			for (Card c : pile) {
				assertFalse(c.isVerso);
				// kind * 13 + number gives each face its own slot from 0 to 51, for example 3:12
				// gives 51. Every slot must be counted exactly twice.
				each[c.kind * 13 + c.number]++;
				// plain is a column's last card that is not an ace. It is fully visible, so its
				// pixel can be read without overlap.
				if (c.number == 0) ace = c;
				else if (c == pile.get(pile.size() - 1)) plain = c;
			}
		for (int n : each) assertEquals(2, n);
		// A fresh deal shows a move count of zero.
		assertEquals("Move:0", Move.score.moveString);
		// The ace is drawn in its light tint (0xcddc39 takes the blue out of white), others are not.
		int x = (int) (FreecellTwoDecksAssets.cardWidth / 2);
		// The pixel is read 30 px below the card's top, at its horizontal centre.
		assertTrue(Color.blue(g.graphics.frameBuffer.getPixel((int) ace.rectangle.left + x, (int) ace.rectangle.top + 30)) < 0x80);
		assertTrue(Color.blue(g.graphics.frameBuffer.getPixel((int) plain.rectangle.left + x, (int) plain.rectangle.top + 30)) > 0xc0);
	}

	@Test
	public void dragAndDrop() throws Exception {
		start();
		// Column 0 ends in 1:9 and column 1 holds the run 3:12, 0:8, 1:7. The free cells hold 2:1
		// in cell 5 and 2:0 in cell 6, with the eighth cell empty.
		lay("1:9,3:12|0:8|1:7,2:4,0:5,3:11,1:12,3:10,1:11,3:9,1:10", "0:12,2:12,0:11,2:11,0:10,2:1,2:0,", NONE);
		// The run follows the finger, then drops on 1:9 (one lower, other colour, 2 cards <= 2).
		float[] from = at(m.cardlist.get(1).get(1)), to = at(last(0));
		// The touch steps are sent by hand so the held run can be inspected in mid-drag, before
		// the drop.
		GameHarness.touch(g.renderView, g.graphics.frameBuffer, MotionEvent.ACTION_DOWN, from[0], from[1]);
		screen.update(0.01f);
		GameHarness.touch(g.renderView, g.graphics.frameBuffer, MotionEvent.ACTION_MOVE, from[0] + 100, from[1] + 50);
		screen.update(0.01f);
		assertEquals(2, m.move.size());
		// The held run's x position follows the finger: the first card's left edge plus the 100 px
		// move, to within one pixel.
		assertEquals(m.move.get(0).rectangle.left + 100, m.moveX, 1);
		GameHarness.touch(g.renderView, g.graphics.frameBuffer, MotionEvent.ACTION_UP, to[0], to[1]);
		screen.update(0.01f);
		settle();
		assertEquals("1:9|0:8|1:7", text(m.cardlist, ",").split(",")[0]);
		assertEquals("Move:1", Move.score.moveString);
		// Refused: 2:4 on 0:5 is the same colour; it flies back with the tip, the sound and vibration.
		FreecellTwoDecksAssets.runnable.sound = null;
		GameHarness.drag(screen, g.renderView, g.graphics.frameBuffer, at(last(2))[0], at(last(2))[1], at(last(3))[0], at(last(3))[1]);
		// Checked before settling, so the card is shown flying back rather than jumping.
		assertFalse(Move.animation.isEmpty());
		settle();
		assertEquals("2:4", text(m.cardlist, ",").split(",")[2]);
		assertEquals(helper(3), ShadowToast.getTextOfLatestToast());
		assertNotNull(FreecellTwoDecksAssets.runnable.sound);
		assertEquals(FreecellTwoDecksAssets.cardUpError, FreecellTwoDecksAssets.runnable.sound);
		assertEquals(30, vibrator(g).getMilliseconds());
		// Single cards: the aces' 0 on an empty home cell, then the 1 of its kind, 2:4 to a free cell.
		drag(at(m.freecell.get(6).get(0)), center(FreecellTwoDecksAssets.homecellRectangle[5]));
		drag(at(m.freecell.get(5).get(0)), center(FreecellTwoDecksAssets.homecellRectangle[5]));
		drag(at(last(2)), center(FreecellTwoDecksAssets.freecellRectangle[7]));
		// Both the ace and the 1 of kind 2 end up in home cell 5.
		assertEquals(",,,,,2:0|2:1,,", text(m.homecell, ","));
		assertEquals("0:12,2:12,0:11,2:11,0:10,,,2:4", text(m.freecell, ","));
		// Four moves in all: the run drop and three single moves. The refused drop is not counted.
		assertEquals("Move:4", Move.score.moveString);
	}

	@Test
	public void tapToSelectAndTapToPlace() throws Exception {
		start();
		lay("1:9,3:12|0:8,2:5|3:11,3:10,1:12,3:9,1:11,3:8,1:10,3:7", NONE, NONE);
		// Selecting lifts 0:8 out of column 1, so that column drops from two cards to one while
		// the card is held.
		tap(at(last(1)));
		assertEquals(1, m.move.size());
		assertEquals(1, m.cardlist.get(1).size());
		tap(at(last(0)));
		assertTrue(m.move.isEmpty());
		// The first 12 characters cover column 0 and the start of column 1. They show 0:8 on 1:9
		// and 3:12 left alone.
		assertEquals("1:9|0:8,3:12", text(m.cardlist, ",").substring(0, 12));
		tap(at(last(2)));
		assertEquals(1, m.move.size());
		tap(table());
		assertTrue(m.move.isEmpty());
		// Tapping the empty table puts 3:11 back on column 2. The count stays at one move, so a
		// returned card costs nothing.
		assertEquals("2:5|3:11", text(m.cardlist, ",").split(",")[2]);
		assertEquals("Move:1", Move.score.moveString);

		// A held run is not joined by a free cell's card: a tap on a full free cell puts it back.
		String board = "1:9,3:12|0:11,2:5|3:11,3:10,1:12,3:9,1:11,3:8,1:10,3:7";
		// Column 1 is now 3:12, 0:11. A tap on its first card holds both, and free cell 0 holds
		// 0:12.
		lay(board, "0:12,,,,,,,", NONE);
		tap(at(m.cardlist.get(1).get(0)));
		assertEquals(2, m.move.size());
		tap(at(m.freecell.get(0).get(0)));
		assertTrue(m.move.isEmpty());
		assertEquals(board, text(m.cardlist, ","));
		assertEquals("0:12,,,,,,,", text(m.freecell, ","));
	}

	@Test
	public void doubleTapAndAutoPlay() throws Exception {
		start();
		// Column 0 is 3:9, 1:5, 0:6 and column 1 is 2:5, 1:7. Free cells 0 to 6 are full and the
		// eighth is empty. Home cell 0 holds 1:0 to 1:4.
		lay("3:9|1:5|0:6,2:5|1:7,3:10,0:9,1:12,3:12,1:11,3:11,1:10,3:8", "1:6,0:12,2:12,0:11,2:11,2:10,0:10,", "1:0|1:1|1:2|1:3|1:4,,,,,,,");
		// A column's last card goes to the first empty free cell; auto-play then sends 1:5 home.
		doubleTap(at(last(0)));
		assertEquals("3:9", text(m.cardlist, ",").split(",")[0]);
		assertEquals("1:6,0:12,2:12,0:11,2:11,2:10,0:10,0:6", text(m.freecell, ","));
		// The free cell's 1:6 goes home, and auto-play sends 1:7 from column 1 after it.
		doubleTap(at(m.freecell.get(0).get(0)));
		assertEquals("1:0|1:1|1:2|1:3|1:4|1:5|1:6|1:7,,,,,,,", text(m.homecell, ","));
		assertTrue(m.freecell.get(0).isEmpty());
		assertEquals("2:5", text(m.cardlist, ",").split(",")[1]);
		// Traced, the count is: 0:6 to the free cell (1), 1:5 sent home by auto-play (2), 1:6 from
		// the free cell (3), then 1:7 by auto-play (4). Auto-played cards count as moves.
		assertEquals("Move:4", Move.score.moveString);
	}

	@Test
	public void undoAndRedoOnBothBars() throws Exception {
		start();
		lay("1:9,3:12|0:8,2:5,3:10,1:12,3:9,1:11,3:8,1:10,3:7", NONE, NONE);
		String dealt = text(m.cardlist, ",");
		// Two moves: 0:8 onto 1:9, then 2:5 to free cell 0. The tap after them only holds 3:10.
		drag(at(last(1)), at(last(0)));
		drag(at(last(2)), center(FreecellTwoDecksAssets.freecellRectangle[0]));
		String moved = text(m.cardlist, ",") + text(m.freecell, ",");
		tap(at(last(3)));
		assertEquals(1, m.move.size());
		// Undo with a card held returns the card to column 3 and also takes back the last move,
		// which leaves one move.
		click(g.binding.undo);
		settle();
		assertTrue(m.move.isEmpty());
		assertEquals("3:10", text(m.cardlist, ",").split(",")[3]);
		assertEquals("Move:1", Move.score.moveString);
		click(g.binding.dragUndo);
		settle();
		assertEquals(dealt, text(m.cardlist, ","));
		assertEquals("Move:0", Move.score.moveString);
		// The top and drag bars share one history. One redo from each bar replays both moves.
		click(g.binding.redo);
		click(g.binding.dragRedo);
		settle();
		assertEquals(moved, text(m.cardlist, ",") + text(m.freecell, ","));
		assertEquals("Move:2", Move.score.moveString);
	}

	@Test
	public void newGame() throws Exception {
		start();
		// Nothing has been played yet, so new game deals at once without asking. The saved deal
		// then differs.
		List<Card> before = m.saveCardwad;
		click(g.binding.newGame);
		assertNotEquals(before, m.saveCardwad);
		settle();
		assertEquals(104, sizes(m.cardlist).stream().mapToInt(Integer::intValue).sum());
		// Keep playing: nothing changes.
		firstMove();
		String board = text(m.cardlist, ",") + text(m.freecell, ",");
		click(g.binding.newGame);
		// Negative keeps the game and records no loss.
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(board, text(m.cardlist, ",") + text(m.freecell, ","));
		assertEquals(0, g.db.played());
		// Quit and new game: a loss and another deal.
		before = m.saveCardwad;
		click(g.binding.newGame);
		// Positive quits, records a loss and deals again with the count reset.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		settle();
		assertEquals(1, g.db.played());
		assertNotEquals(before, m.saveCardwad);
		assertEquals("Move:0", Move.score.moveString);
		// Restart: a loss and the same deal again.
		String deal = text(m.cardlist, ",");
		firstMove();
		click(g.binding.dragNewGame);
		// Neutral restarts: a second loss, the same deal, and the game counts as not started.
		press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
		settle();
		assertEquals(2, g.db.played());
		assertEquals(0, g.db.winningCount());
		assertEquals(deal, text(m.cardlist, ","));
		assertFalse(m.isStart);
	}

	@Test
	public void hint() throws Exception {
		start();
		lay("1:9,3:12|0:8,2:5,3:10,1:12,3:9,1:11,3:8,1:10,3:7", NONE, NONE);
		click(g.binding.hint);
		// A hint marks both the card to move and the card it would land on.
		assertTrue(last(1).isHint);
		assertTrue(last(0).isHint);
		screen.present();
		Card hinted = last(1);
		int pixel = g.graphics.frameBuffer.getPixel((int) hinted.rectangle.centerX, (int) hinted.rectangle.top + 30);
		// The hinted card is drawn in a high red and green, low blue tint.
		assertTrue(Color.red(pixel) > 0xc0 && Color.green(pixel) > 0xc0 && Color.blue(pixel) < 0x80);
		// Columns 0 to 8 each hold one card of kinds 0 and 2, and column 9 holds 2:5 and 2:8. The
		// hint reports no moves even though the eighth free cell is empty.
		lay("0:1,2:1,0:2,2:2,0:3,2:3,0:4,2:4,0:5,2:5|2:8", FULL7, NONE);
		click(g.binding.hint);
		assertEquals(g.getString(R.string.hint_no_moves), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void options() throws Exception {
		start();
		click(g.binding.options);
		Dialog d = latestDialog();
		((CheckBox) d.findViewById(R.id.sound)).setChecked(false);
		((CheckBox) d.findViewById(R.id.vibration)).setChecked(false);
		((CheckBox) d.findViewById(R.id.dragUi)).setChecked(false);
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		// Saving with all three boxes unchecked turns off sound, vibration and the drag bar
		// together.
		assertFalse(g.db.isSound() || g.db.isVibe() || g.db.isUi());
		assertEquals(View.GONE, g.binding.dragView.getVisibility());
		// A refused drop now makes no sound and no vibration.
		lay("1:9,3:12|0:8,2:5,3:10,1:12,3:9,1:11,3:8,1:10,3:7", NONE, NONE);
		FreecellTwoDecksAssets.runnable.sound = null;
		idle(1000);
		// 2:5 onto 0:8 is refused with the same toast as before, but sets no sound and starts no
		// vibration.
		drag(at(last(2)), at(last(1)));
		assertEquals(helper(5), ShadowToast.getTextOfLatestToast());
		assertNull(FreecellTwoDecksAssets.runnable.sound);
		assertFalse(vibrator(g).isVibrating());
		click(g.binding.options);
		d = latestDialog();
		// The dialog reopens with the stored choices.
		assertFalse(((CheckBox) d.findViewById(R.id.sound)).isChecked());
		((CheckBox) d.findViewById(R.id.sound)).setChecked(true);
		((CheckBox) d.findViewById(R.id.vibration)).setChecked(true);
		((CheckBox) d.findViewById(R.id.dragUi)).setChecked(true);
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(g.db.isSound() && g.db.isVibe() && g.db.isUi());
		// Turning the options on also sets the asset flags that the screen reads when a drop is
		// refused.
		assertTrue(FreecellTwoDecksAssets.soundEnabled && FreecellTwoDecksAssets.vibeEnabled);
		assertEquals(View.VISIBLE, g.binding.dragView.getVisibility());
		drag(at(last(2)), at(last(1)));
		assertEquals(FreecellTwoDecksAssets.cardUpError, FreecellTwoDecksAssets.runnable.sound);
		assertTrue(vibrator(g).isVibrating());
	}

	@Test
	public void statistics() throws Exception {
		start();
		// Wins of 120, 100 and 90 moves and one loss of 80. The best count is the lowest win, 90.
		// The loss is left out even though it is lower.
		g.db.saveScore(120, true);
		g.db.saveScore(80, false);
		g.db.saveScore(100, true);
		g.db.saveScore(90, true);
		click(g.binding.stats);
		Dialog d = latestDialog();
		assertEquals("4", dialogText(d, R.id.game_played));
		assertEquals("3", dialogText(d, R.id.game_won));
		assertEquals("75", dialogText(d, R.id.win_percentage));
		assertEquals("90", dialogText(d, R.id.best_number_of_moves));
		// The longest run of wins is the last two games (100 and 90). The single loss makes a
		// losing streak of 1, and the current streak is 2.
		assertEquals("2", dialogText(d, R.id.winning_streak));
		assertEquals("1", dialogText(d, R.id.losing_streak));
		assertEquals("2", dialogText(d, R.id.current_streak));
		// Positive on the statistics dialog clears the record. When reopened it shows 0 games, an
		// empty best count and a current streak of 0.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		click(g.binding.stats);
		d = latestDialog();
		assertEquals("0", dialogText(d, R.id.game_played));
		assertEquals("", dialogText(d, R.id.best_number_of_moves));
		assertEquals("0", dialogText(d, R.id.current_streak));
	}

	@Test
	public void help() throws Exception {
		start();
		click(g.binding.help);
		Dialog d = latestDialog();
		assertTrue(d.isShowing());
		View content = d.findViewById(android.R.id.content);
		assertNotNull(content);
		// The help dialog's content view must contain the help text somewhere in its tree.
		assertTrue(hasText((View) content, g.getString(R.string.freecell_two_decks_help_text)));
	}

	@Test
	public void cardImages() throws Exception {
		start();
		// The host starts the render thread when the surface is created.
		g.renderView.surfaceCreated(g.renderView.getHolder());
		click(g.binding.cardImages);
		Dialog d = latestDialog();
		assertTrue(((android.widget.RadioButton) d.findViewById(R.id.rb_0)).isChecked());
		Object face = FreecellTwoDecksAssets.card[0][0];
		// Choosing a face closes the dialog, stores index 1, shows that image on the button and
		// reloads the card bitmaps.
		click(d.findViewById(R.id.rb_1));
		assertFalse(d.isShowing());
		assertEquals(1, g.prefs.getInt("freecell_two_decks_card_images", 0));
		assertEquals(R.drawable.card_1, shadowOf(g.binding.cardImage.getDrawable()).getCreatedFromResId());
		assertNotEquals(face, FreecellTwoDecksAssets.card[0][0]);
		g.renderView.surfaceDestroyed(g.renderView.getHolder());
		controller.pause().stop().destroy();
		// The static index is reset before reopening. Reading 1 afterwards proves that start()
		// loads the stored choice.
		FreecellTwoDecksAssets.cardIndex = 0;
		start();
		assertEquals(1, FreecellTwoDecksAssets.cardIndex);
		assertEquals(R.drawable.card_1, shadowOf(g.binding.cardImage.getDrawable()).getCreatedFromResId());
		g.renderView.surfaceCreated(g.renderView.getHolder());
		click(g.binding.cardImages);
		assertTrue(((android.widget.RadioButton) latestDialog().findViewById(R.id.rb_1)).isChecked());
		// Choosing the first face sets the index back to 0. Because the index is static, later
		// tests start from face 0.
		click(latestDialog().findViewById(R.id.card_0));
		g.renderView.surfaceDestroyed(g.renderView.getHolder());
		assertEquals(0, FreecellTwoDecksAssets.cardIndex);
	}

	@Test
	public void controlBars() throws Exception {
		start();
		// After a second of idle time the bars hide themselves.
		idle(1000);
		assertFalse(g.mVisible);
		assertEquals(View.GONE, g.mTopControlsView.getVisibility());
		assertEquals(View.GONE, g.mBottomControlsView.getVisibility());
		click(g.binding.unfold);
		assertTrue(g.mVisible);
		assertEquals(View.VISIBLE, g.mTopControlsView.getVisibility());
		assertEquals(View.VISIBLE, g.mBottomControlsView.getVisibility());
		assertEquals(R.drawable.unfold_more_animation, shadowOf(g.binding.unfoldImageView.getDrawable()).getCreatedFromResId());
		// A tap on the table while the bars are shown hides them again and switches the unfold
		// icon.
		tap(table());
		idle(1000);
		assertFalse(g.mVisible);
		assertEquals(View.GONE, g.mTopControlsView.getVisibility());
		assertEquals(R.drawable.unfold_less_animation, shadowOf(g.binding.unfoldImageView.getDrawable()).getCreatedFromResId());
		// Two clicks toggle the bars on and off, so they end hidden.
		click(g.binding.unfold);
		click(g.binding.unfold);
		idle(1000);
		assertFalse(g.mVisible);
		assertEquals(View.GONE, g.mBottomControlsView.getVisibility());
	}

	@Test
	public void leaveSaveNoSaveCancel() throws Exception {
		start();
		// None started: leaves at once through the pop-up ad (quit).
		click(g.binding.goMain);
		// Nothing has been played, so leaving asks nothing and goes straight to the pop-up ad.
		assertTrue(g.adManager.popNativeAd.isShowing());
		click(g.adManager.popNativeAd.binding.quit);
		assertTrue(g.isFinishing());
		// Started: Cancel stays, Save stores the game and leaves (back on the pop-up).
		start();
		lay("1:9,3:12|0:8,2:5,3:10,1:12,3:9,1:11,3:8,1:10,3:7", NONE, "1:0,,,,,,,");
		drag(at(last(1)), at(last(0)));
		String board = text(m.cardlist, ",") + text(m.freecell, ",") + text(m.homecell, ",");
		click(g.binding.goMain);
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(g.isFinishing());
		// The back button raises the same leave dialog as the main button.
		g.getOnBackPressedDispatcher().onBackPressed();
		ShadowLooper.idleMainLooper();
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		click(g.adManager.popNativeAd.binding.close);
		assertTrue(g.isFinishing());
		start();
		// Reopening restores the saved board, all three pile sets, and its move count.
		assertEquals(board, text(m.cardlist, ",") + text(m.freecell, ",") + text(m.homecell, ","));
		assertEquals("Move:1", Move.score.moveString);
		// No save: a loss, the save forgotten, and the activity leaves.
		firstMove();
		g.getOnBackPressedDispatcher().onBackPressed();
		ShadowLooper.idleMainLooper();
		press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, g.db.played());
		// Leaving without saving records a loss and empties the stored deal. The next start then
		// gets a new game.
		assertTrue(g.db.getCardwad().isEmpty());
		click(g.adManager.popNativeAd.binding.quit);
		assertTrue(g.isFinishing());
	}

	/** Every home cell full but the last card of home 7, which sits on column 0. */
	private void layAlmostWon() {
		StringBuilder home = new StringBuilder();
		for (int h = 0; h < 8; h++) {
			// Home cell h gets kind h % 4 from 0 to 12, so each kind fills two cells. Home cell 7
			// (kind 3) stops at 11, leaving 3:12 in column 0.
			for (int n = 0; n < (h == 7 ? 12 : 13); n++)
				home.append(n > 0 ? "|" : "").append(h % 4).append(':').append(n);
			home.append(h < 7 ? "," : "");
		}
		lay("3:12,,,,,,,,,", NONE, home.toString());
	}

	@Test
	public void win() throws Exception {
		start();
		layAlmostWon();
		drag(at(last(0)), center(FreecellTwoDecksAssets.homecellRectangle[7]));
		// State 3 is the state the screen enters once the last card goes home. After play again
		// the state is 1.
		assertEquals(3, screen.state);
		Dialog d = latestDialog();
		assertEquals("1", dialogText(d, R.id.number_of_moves));
		// A one-move game is both the move count and the best, at a 100 percent win rate.
		assertEquals("1", dialogText(d, R.id.best_number_of_moves));
		assertEquals("1", dialogText(d, R.id.game_won));
		assertEquals("100", dialogText(d, R.id.win_percentage));
		assertEquals(1, g.db.winningCount());
		// Play again: a new deal that takes touches.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		settle();
		assertEquals(1, screen.state);
		assertEquals(104, sizes(m.cardlist).stream().mapToInt(Integer::intValue).sum());
		// Restart: the deal before the win again.
		String deal = text(m.cardlist, ",");
		layAlmostWon();
		drag(at(last(0)), center(FreecellTwoDecksAssets.homecellRectangle[7]));
		press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
		settle();
		assertEquals(deal, text(m.cardlist, ","));
		assertEquals(2, g.db.winningCount());
		// Exit: leaves through the pop-up ad.
		layAlmostWon();
		drag(at(last(0)), center(FreecellTwoDecksAssets.homecellRectangle[7]));
		// Negative on the win dialog leaves through the pop-up ad.
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(g.adManager.popNativeAd.isShowing());
	}

	@Test
	public void noMoreMoves() throws Exception {
		start();
		lay("0:1,2:1,0:2,2:2,0:3,2:3,0:4,2:4,0:5,2:5|2:8", FULL7, NONE);
		// 2:8 goes to the last free cell. After that no move is left, so the dialog comes up after
		// one move.
		doubleTap(at(last(9)));
		assertEquals(1, Move.score.moveCount);
		// Positive takes the move back: 2:8 returns to column 9 and the count drops to 0.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		settle();
		assertEquals("2:5|2:8", text(m.cardlist, ",").split(",")[9]);
		assertEquals(0, Move.score.moveCount);
		doubleTap(at(last(9)));
		// Negative gives up. A loss is recorded and the statistics dialog shows no wins.
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		Dialog lost = latestDialog();
		assertTrue(lost instanceof android.app.AlertDialog && lost.isShowing());
		assertEquals("0", dialogText(lost, R.id.game_won));
		assertEquals(1, g.db.played());
		assertEquals(0, g.db.winningCount());

		// A column's run of two is no move by itself: nothing else moves, so the dialog comes up.
		press(lost, DialogInterface.BUTTON_NEUTRAL);
		// The eighth free cell is now filled with 2:9, so nothing can go to a free cell. Column 9
		// holds the run 2:10, 1:9.
		lay("0:1,2:1,0:2,2:2,0:3,2:3,0:4,2:4,0:5,2:10|1:9", FULL7 + "2:9", NONE);
		tap(table());
		assertNotSame(lost, latestDialog());
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void signInAndLeaderboard() throws Exception {
		start();
		String board = g.getString(R.string.leaderboard_freecell_two_decks__number_of_moves);
		// Clears any score already posted to this board, so the null check below sees only what
		// this test submits.
		PlayGames.scores.remove(board);
		click(((android.view.ViewGroup) g.binding.sign).getChildAt(0));
		assertEquals(View.VISIBLE, g.binding.playService.getVisibility());
		assertEquals(View.GONE, g.binding.sign.getVisibility());
		click(g.binding.leaderboard);
		Intent shown = shadowOf(g).getNextStartedActivity();
		assertEquals(board, shown.getStringExtra(PlayGames.EXTRA_LEADERBOARD_ID));
		// Before any win, opening the leaderboard shows it without posting a score.
		assertNull(PlayGames.scores.get(board));
		g.db.saveScore(57, true);
		click(g.binding.leaderboard);
		// After a win of 57 moves, the next click posts 57 to the board and opens it again.
		assertEquals(Long.valueOf(57), PlayGames.scores.get(board));
		assertNotNull(shadowOf(g).getNextStartedActivity());
	}

	@Test
	public void rotation() throws Exception {
		start();
		lay("1:9,3:12|0:8,2:5,3:10,1:12,3:9,1:11,3:8,1:10,3:7", NONE, NONE);
		RuntimeEnvironment.setQualifiers("+land");
		Configuration land = new Configuration(g.getResources().getConfiguration());
		controller.configurationChange(land);
		idle(100);
		// The configuration change gives the game a new screen, so the cached reference is read
		// again.
		screen = g.screen;
		assertEquals(1280, g.graphics.frameBuffer.getWidth());
		// Landscape makes the frame buffer 1280 px wide, and the cards are laid out again at the
		// new column positions.
		assertEquals(FreecellTwoDecksAssets.cardlistRectangle[1].left, m.cardlist.get(1).get(0).rectangle.left, 0.01);
		drag(at(last(1)), at(last(0)));
		assertEquals("1:9|0:8", text(m.cardlist, ",").split(",")[0]);
		assertEquals("Move:1", Move.score.moveString);
	}

	@Test
	public void pauseAndResume() throws Exception {
		start();
		lay("1:9,3:12|0:8,2:5,3:10,1:12,3:9,1:11,3:8,1:10,3:7", NONE, NONE);
		// The ad is dismissed first, so the assertion after resume proves that resume shows it
		// again.
		g.adManager.popNativeAd.dismiss();
		controller.pause();
		// While paused the drag moves nothing.
		drag(at(last(1)), at(last(0)));
		assertEquals("1:9", text(m.cardlist, ",").split(",")[0]);
		controller.resume();
		ShadowLooper.idleMainLooper();
		assertTrue(g.adManager.popNativeAd.isShowing());
		drag(at(last(1)), at(last(0)));
		assertEquals("1:9|0:8", text(m.cardlist, ",").split(",")[0]);
	}

	@Test
	public void columnRuleAndRunCap() throws Exception {
		start();
		// Seven full free cells and no empty column: runs of 2 at most.
		lay("1:9|0:8|1:7,2:10,3:10,2:8,0:10|1:4|0:7,1:7,3:8,3:9,3:12,1:11", FULL7, NONE);
		drag(at(m.cardlist.get(0).get(0)), at(last(1)));
		// A run of 3 against a cap of 2 fills the toast's format with the cap and the run length.
		assertEquals(String.format(helper(6), 2, 3), ShadowToast.getTextOfLatestToast());
		// 0:8 and 1:7 onto 2:8 is refused: the number is not one lower.
		drag(at(m.cardlist.get(0).get(1)), at(last(3)));
		assertEquals(helper(5), ShadowToast.getTextOfLatestToast());
		// 0:7 onto 2:8 is one lower but refused: kinds 0 and 2 are the same colour group.
		drag(at(last(4)), at(last(3)));
		assertEquals(helper(3), ShadowToast.getTextOfLatestToast());
		drag(at(last(5)), at(last(6)));
		assertEquals(helper(4), ShadowToast.getTextOfLatestToast());
		// Column 4 from its second card is 1:4 then 0:7. These do not form a run, so they cannot
		// be lifted together.
		drag(at(m.cardlist.get(4).get(1)), at(last(3)));
		assertEquals(helper(7), ShadowToast.getTextOfLatestToast());
		assertEquals("Move:0", Move.score.moveString);
		// 0:8 and 1:7 onto 3:9 fits the cap of 2 and is accepted. Only this drop counts as a move.
		drag(at(m.cardlist.get(0).get(1)), at(last(7)));
		assertEquals("3:9|0:8|1:7", text(m.cardlist, ",").split(",")[7]);
		assertEquals("Move:1", Move.score.moveString);
	}

	@Test
	public void homeCellsTakeAnAceThenTheNextOfItsKindTwoDecksTwice() throws Exception {
		start();
		// The free cells hold two aces of kind 0, then 0:1, 1:1 and 0:3.
		lay("1:9,3:12,2:5,3:10,1:12,3:9,1:11,3:8,1:10,3:7", "0:0,0:0,0:1,1:1,0:3,,,", NONE);
		drag(at(m.freecell.get(2).get(0)), center(FreecellTwoDecksAssets.homecellRectangle[0]));
		// A 1 cannot start an empty home cell.
		assertEquals(helper(2), ShadowToast.getTextOfLatestToast());
		drag(at(m.freecell.get(0).get(0)), center(FreecellTwoDecksAssets.homecellRectangle[0]));
		// Two decks give two aces of one kind, and each goes to its own home cell.
		drag(at(m.freecell.get(1).get(0)), center(FreecellTwoDecksAssets.homecellRectangle[1]));
		drag(at(m.freecell.get(3).get(0)), center(FreecellTwoDecksAssets.homecellRectangle[0]));
		// 1:1 onto 0:0 is refused: the kind differs.
		assertEquals(helper(0), ShadowToast.getTextOfLatestToast());
		drag(at(m.freecell.get(4).get(0)), center(FreecellTwoDecksAssets.homecellRectangle[0]));
		// 0:3 onto 0:0 is refused: it is not the next number.
		assertEquals(helper(1), ShadowToast.getTextOfLatestToast());
		drag(at(m.freecell.get(2).get(0)), center(FreecellTwoDecksAssets.homecellRectangle[1]));
		assertEquals("0:0,0:0|0:1,,,,,,", text(m.homecell, ","));
		// Only the two aces and 0:1 count as moves. The four refused drops leave the count at
		// three.
		assertEquals("Move:3", Move.score.moveString);
	}
}
