/*
 * Robolectric tests that drive the Double mode activity through its real inputs and then check the
 * game manager's piles, the score, dialogs, toasts, the database and the drawn frame. Each test
 * calls start(), which opens the activity through GameHarness and lets the deal's animations
 * finish. lay() then swaps in a chosen board, clears the move state and asks the screen to lay the
 * cards out again, so that on(), last() and the cell rectangles give real touch points. Boards are
 * twenty strings indexed as in STUCK, and with() overwrites single entries of STUCK. Move.score
 * and the FreecellDoubleAssets fields are read after each action.
 */
package com.zalnetix.Freecell.FreecellDouble;

import static com.zalnetix.Freecell.GameHarness.cards;
import static com.zalnetix.Freecell.GameHarness.center;
import static com.zalnetix.Freecell.GameHarness.click;
import static com.zalnetix.Freecell.GameHarness.dialogText;
import static com.zalnetix.Freecell.GameHarness.hasText;
import static com.zalnetix.Freecell.GameHarness.idle;
import static com.zalnetix.Freecell.GameHarness.latestDialog;
import static com.zalnetix.Freecell.GameHarness.open;
import static com.zalnetix.Freecell.GameHarness.press;
import static com.zalnetix.Freecell.GameHarness.sizes;
import static com.zalnetix.Freecell.GameHarness.vibrator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.galvira.myframework.imp.AndroidPixmap;
import com.galvira.myframework.math.Rectangle;
import com.google.android.gms.games.PlayGames;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.CommandStack;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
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
 * The jobs of the Double mode, each driven as a player does: buttons, touches on the
 * render view, dialog buttons, pause, rotation, leaving and coming back. Boards that a test needs
 * are laid into the game manager and laid out by the screen, as a configuration change does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FreecellDoubleJobsTest {

	/** Free cells 0-5, home cells 6-9, columns 10-19: kinds 0/2 only, so nothing can move. */
	private static final String[] STUCK = {"0:10", "0:11", "0:12", "2:10", "2:11", "2:12",
			"0:0", "1:12", "2:0", "3:5",
			"0:5", "0:6", "0:7", "0:8", "0:9", "2:5", "2:6", "2:7", "2:8", "2:9"};

	/**
	 * Kept so that tests can pause, resume and change the configuration; every start() replaces it
	 * together with game.
	 */
	private ActivityController<FreecellDoubleGame> controller;
	private FreecellDoubleGame game;

	/**
	 * The null third argument passes no extra data to open(). Settling before returning means the
	 * deal animation is done before a test touches the board. A second call in the same test opens
	 * a new activity, which is how cardImages and leave check what survives a restart.
	 */
	private FreecellDoubleGame start() throws Exception {
		controller = open(R.id.freecell_double, FreecellDoubleGame.class, null);
		game = controller.get();
		settle();
		return game;
	}

	/**
	 * Read afresh on each call, so it follows the game opened by the latest start().
	 */
	private FreecellGameManager m() {
		return (FreecellGameManager) game.screen.gameManager;
	}

	/**
	 * Runs the screen until the card animation tied to Move.animation is over, so that piles and
	 * rectangles are final before they are asserted.
	 */
	private void settle() {
		GameHarness.settle(game.screen, Move.animation);
	}

	/** Lays a board of 20 piles ("kind:number ..." from the bottom card up) and lays it out. */
	private void lay(String... piles) {
		// Board indexes 0-5 become the free cells, 6-9 the home cells and 10-19 the ten columns.
		FreecellGameManager m = m();
		m.freecell = piles(piles, 0, 6);
		m.homecell = piles(piles, 6, 4);
		m.cardlist = piles(piles, 10, 10);
		// Clearing the held cards and the undo stack keeps anything from the dealt game from being
		// dropped or undone on the new board.
		m.move = new ArrayList<>();
		m.moveBefore = new ArrayList<>();
		m.commandStack = new CommandStack(0);
		m.isStart = false;
		// Removes hint marks left on earlier cards, so hint() can run several boards one after
		// another.
		m.hintRemove();
		// Restarts the move count, so every moveCount a test checks counts only moves made on this
		// board.
		Move.score.initialize();
		// Runs last, after all piles are set, so every card gets a rectangle and the touch helpers
		// can find it.
		game.screen.configurationChanged();
	}

	/**
	 * Takes count entries starting at from, each split on spaces by GameHarness.cards. For
	 * example, from 6 with count 4 reads entries 6, 7, 8 and 9, the home cells.
	 */
	private static ArrayList<List<Card>> piles(String[] piles, int from, int count) {
		ArrayList<List<Card>> result = new ArrayList<>();
		for (int i = from; i < from + count; i++) {
			result.add(cards(piles[i], " "));
		}
		return result;
	}

	/**
	 * Arguments come in pairs of board index and pile text. Cloning keeps STUCK unchanged between
	 * tests. For example, with("0", "", "10", "1:5") empties free cell 0 and leaves column 0
	 * holding only 1:5. An odd number of arguments fails on changes[i + 1].
	 */
	private static String[] with(String... changes) {
		String[] board = STUCK.clone();
		for (int i = 0; i < changes.length; i += 2) board[Integer.parseInt(changes[i])] = changes[i + 1];
		return board;
	}

	/**
	 * Every pile ends with '/', so an empty pile shows as a lone '/'. For example, [[1:5, 0:4],
	 * []] gives "1:5 0:4 //".
	 */
	private static String text(List<? extends List<Card>> piles) {
		StringBuilder s = new StringBuilder();
		for (List<Card> pile : piles) {
			for (Card c : pile) s.append(c.kind).append(':').append(c.number).append(' ');
			s.append('/');
		}
		return s.toString();
	}

	/**
	 * Takes a column index 0-9 into cardlist, not a board index 10-19. An empty column throws.
	 */
	private Card last(int column) {
		List<Card> pile = m().cardlist.get(column);
		return pile.get(pile.size() - 1);
	}

	/**
	 * The frame buffer, whose pixel coordinates are what the touch helpers receive.
	 */
	private Bitmap frame() {
		return (Bitmap) game.graphics.frameBuffer;
	}

	/** A point on the visible top strip of a card. */
	private static float[] on(Card card) {
		// Taking y 10 below the top keeps the point on this card even when later cards overlap its
		// lower part.
		return new float[] {card.rectangle.left + card.rectangle.width / 2, card.rectangle.top + 10};
	}

	private void drag(float[] from, float[] to) {
		GameHarness.drag(game.screen, game.renderView, frame(), from[0], from[1], to[0], to[1]);
	}

	private void tap(float[] at) {
		GameHarness.tap(game.screen, game.renderView, frame(), at[0], at[1]);
	}

	/** A point of the table between the cell row and the columns. */
	private static float[] table() {
		// x is the centre of column 5 and y is one card height plus 30 below the top.
		return new float[] {FreecellDoubleAssets.cardlistRectangle[5].centerX, FreecellDoubleAssets.cardHeight + 30};
	}

	private AlertDialog dialog() {
		// Returns null for a dialog that exists but is no longer showing, so assertNull(dialog())
		// means that no dialog is open.
		return game.alertDialog != null && game.alertDialog.isShowing() ? game.alertDialog : null;
	}

	private String helper(int index) {
		// Picks a Double mode message from the string array, and tests compare toasts against it.
		return game.getResources().getStringArray(R.array.freecell_double_helpers)[index];
	}

	/** Whether the frame shows the pixmap where the card lies (a point of its top strip). */
	private boolean drawnAs(AndroidPixmap pixmap, Card card) {
		// Samples one pixel, at half the card's width and half a card margin down, which stays
		// visible when cards overlap.
		int dx = (int) (card.rectangle.width / 2), dy = (int) (FreecellDoubleAssets.cardMargin / 2);
		Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		// Drawing the pixmap shifted by -dx, -dy puts its pixel (dx, dy) into the single pixel of
		// one, which is then compared with the frame at the card's matching point.
		new Canvas(one).drawBitmap(pixmap.bitmap, -dx, -dy, null);
		return one.getPixel(0, 0) == frame().getPixel((int) card.rectangle.left + dx, (int) card.rectangle.top + dy);
	}

	private int gameInfoRows() {
		// try-with-resources closes the cursor. leave() uses the count to see whether a game was
		// saved (1 row) or dropped (0 rows).
		try (Cursor cursor = game.db.readable.rawQuery("SELECT * FROM GAMEINFO", null)) {
			return cursor.getCount();
		}
	}

	// ---- Deal

	@Test
	public void deal() throws Exception {
		start();
		FreecellGameManager m = m();
		// Four columns of 11 and six of 10 make 104 cards. With the counts below, each of the 52
		// kind and number pairs must appear exactly twice.
		assertEquals(List.of(11, 11, 11, 11, 10, 10, 10, 10, 10, 10), sizes(m.cardlist));
		assertEquals(List.of(0, 0, 0, 0, 0, 0), sizes(m.freecell));
		assertEquals(List.of(0, 0, 0, 0), sizes(m.homecell));
		int[] counts = new int[52];
		Card ace = null, plain = null;
		for (List<Card> column : m.cardlist) {
			for (Card card : column) {
				assertFalse(card.isVerso);
				// Index kind * 13 + number gives each kind 13 slots. For example, kind 2, number 5
				// is index 31.
				counts[card.kind * 13 + card.number]++;
				if (card.number == 0) ace = card;
			}
			// Keeps the last column whose top card is not a 0, as a card that should be drawn with
			// the plain image.
			if (column.get(column.size() - 1).number != 0) plain = column.get(column.size() - 1);
		}
		for (int count : counts) assertEquals(2, count);
		assertEquals("Move:0", Move.score.moveString);
		// Cards numbered 0 are drawn from lightCard and not from card.
		assertTrue(drawnAs(FreecellDoubleAssets.lightCard[ace.kind][0], ace));
		assertFalse(drawnAs(FreecellDoubleAssets.card[ace.kind][0], ace));
		assertTrue(drawnAs(FreecellDoubleAssets.card[plain.kind][plain.number], plain));
	}

	// ---- Drag and drop

	@Test
	public void dragAndDrop() throws Exception {
		start();
		// All cells are empty, and columns 0-3 hold 1:0, 0:4, 1:5 and 3:4.
		lay(with("0", "", "1", "", "2", "", "3", "", "4", "", "5", "", "6", "", "7", "", "8", "", "9", "",
				"10", "1:0", "11", "0:4", "12", "1:5", "13", "3:4", "14", "", "15", "", "16", "", "17", "", "18", "", "19", ""));
		FreecellGameManager m = m();
		View view = game.renderView;
		// Steps the touch by hand so the held card can be seen in the middle of the drag. moveX
		// and moveY follow the finger minus the offset at which the card was grabbed.
		float[] from = on(last(1));
		GameHarness.touch(view, frame(), MotionEvent.ACTION_DOWN, from[0], from[1]);
		game.screen.update(0.01f);
		GameHarness.touch(view, frame(), MotionEvent.ACTION_MOVE, 300, 900);
		game.screen.update(0.01f);
		assertEquals(1, m.move.size());
		assertEquals(300 - m.spacingX, m.moveX, 0.5f);
		assertEquals(900 - m.spacingY, m.moveY, 0.5f);
		float[] to = on(last(2));
		// Dropping 0:4 on 1:5 is accepted, and moving the card counts as the first move.
		GameHarness.touch(view, frame(), MotionEvent.ACTION_UP, to[0], to[1]);
		game.screen.update(0.01f);
		assertEquals("1:5 0:4 /", text(m.cardlist.subList(2, 3)));
		assertEquals("Move:1", Move.score.moveString);

		// a refused drop: 4 on 4
		vibrator(game).reset();
		// 3:4 onto 0:4 is refused with message 5, the error sound and a 30 ms vibration. After
		// settling, the column sizes are unchanged and the move count stays 1.
		drag(on(last(3)), on(last(2)));
		assertEquals(helper(5), ShadowToast.getTextOfLatestToast());
		assertSame(FreecellDoubleAssets.cardUpError, FreecellDoubleAssets.runnable.sound);
		assertEquals(30, vibrator(game).getMilliseconds());
		settle();
		assertEquals(List.of(1, 0, 2, 1), sizes(m.cardlist).subList(0, 4));
		assertEquals(1, Move.score.moveCount);

		// The 0 going to an empty home cell and 3:4 going to free cell 4 each count, bringing the
		// total to 3.
		drag(on(last(0)), center(FreecellDoubleAssets.homecellRectangle[2]));
		assertEquals("1:0 /", text(m.homecell.subList(2, 3)));
		drag(on(last(3)), center(FreecellDoubleAssets.freecellRectangle[4]));
		assertEquals(List.of(0, 0, 0, 0, 1, 0), sizes(m.freecell));
		assertEquals(List.of(0, 0, 2, 0), sizes(m.cardlist).subList(0, 4));
		assertEquals("Move:3", Move.score.moveString);
	}

	// ---- Tap to select, tap to place

	@Test
	public void tapToSelectAndTapToPlace() throws Exception {
		start();
		// Free cell 0 is empty, columns 0-2 hold 1:5, 0:4 and 2:9 3:8, and the other cells stay
		// full.
		lay(with("0", "", "10", "1:5", "11", "0:4", "12", "2:9 3:8"));
		FreecellGameManager m = m();
		// While a card is held, it is out of its column.
		tap(on(last(1)));
		assertEquals(1, m.move.size());
		assertEquals(0, m.cardlist.get(1).size());
		tap(on(last(0)));
		assertEquals("1:5 0:4 /", text(m.cardlist.subList(0, 1)));
		assertEquals(0, m.move.size());
		// The 3:8 is picked up and then put back by a tap on the table. That neither moves it nor
		// counts, so moveCount stays 1.
		tap(on(last(2)));
		assertEquals(1, m.move.size());
		tap(table());
		assertEquals(0, m.move.size());
		assertEquals("2:9 3:8 /", text(m.cardlist.subList(2, 3)));
		assertEquals(1, Move.score.moveCount);

		// a held run is not joined by a free cell's card: a tap on a full free cell puts it back
		tap(on(m.cardlist.get(2).get(0)));
		assertEquals(2, m.move.size());
		tap(center(FreecellDoubleAssets.freecellRectangle[1]));
		assertEquals(0, m.move.size());
		assertEquals("2:9 3:8 /", text(m.cardlist.subList(2, 3)));
		assertEquals("0:11 /", text(m.freecell.subList(1, 2)));
	}

	// ---- Double tap, then auto-play

	@Test
	public void doubleTap() throws Exception {
		start();
		// a column's last card goes to the first empty free cell
		lay(with("0", "", "1", "", "2", "", "3", "", "4", "", "5", "", "10", "0:5 3:3"));
		FreecellGameManager m = m();
		float[] at = on(last(0));
		tap(at);
		tap(at);
		assertEquals("3:3 /", text(m.freecell.subList(0, 1)));
		assertEquals(1, Move.score.moveCount);

		// a free cell's card goes home, and the column card that follows it goes too
		lay(with("0", "2:3", "8", "2:0 2:1 2:2", "19", "2:9 2:4"));
		at = center(FreecellDoubleAssets.freecellRectangle[0]);
		tap(at);
		tap(at);
		settle();
		assertEquals("2:0 2:1 2:2 2:3 2:4 2:5 2:6 2:7 2:8 2:9 /", text(m.homecell.subList(2, 3)));
		assertEquals(0, m.freecell.get(0).size());

		// free cells full: column 7's last card goes home on a 12 (the wrap), then column 9's 1
		// follows by auto-play. The card reaches column 7 by a short drag from column 8, so that
		// the tap after it is the second tap of a double tap.
		lay(with("6", "0:3", "17", "0:1", "18", "1:0", "19", "1:1", "10", "", "11", "", "12", "", "13", ""));
		// Columns 0-3 are empty, and home cell 1 keeps STUCK's 1:12, onto which a 0 of kind 1 can
		// go. The drag runs from column 8's left edge to column 7's right edge at the height of
		// 1:0.
		Rectangle col7 = FreecellDoubleAssets.cardlistRectangle[7], col8 = FreecellDoubleAssets.cardlistRectangle[8];
		float y = last(8).rectangle.top + FreecellDoubleAssets.cardMargin + 10;
		drag(new float[] {col8.left + 3, y}, new float[] {col7.left + col7.width - 3, y});
		assertEquals("0:1 1:0 /", text(m.cardlist.subList(7, 8)));
		tap(new float[] {col7.left + col7.width - 3, y});
		settle();
		assertEquals("1:12 1:0 1:1 /", text(m.homecell.subList(1, 2)));
		assertEquals("0:1 /", text(m.cardlist.subList(7, 8)));
		assertEquals(0, m.cardlist.get(9).size());
		// The drag, the move home of 1:0 and the auto-play of 1:1 count as three moves.
		assertEquals(3, Move.score.moveCount);

		// the same with home cell 7 empty: the 1:0 goes to it, and undo lays it back on column 7
		lay(with("6", "0:3", "7", "", "17", "0:1", "18", "1:0", "10", "", "11", "", "12", "", "13", ""));
		drag(new float[] {col8.left + 3, y}, new float[] {col7.left + col7.width - 3, y});
		tap(new float[] {col7.left + col7.width - 3, y});
		settle();
		assertEquals("1:0 /", text(m.homecell.subList(1, 2)));
		click(game.binding.undo);
		settle();
		assertEquals("0:1 1:0 /", text(m.cardlist.subList(7, 8)));
		// The undone card is laid out again one card margin below the top of the column, right
		// above 0:1.
		assertEquals(col7.top + FreecellDoubleAssets.cardMargin, last(7).rectangle.top, 0.01f);
	}

	// ---- Undo and redo

	@Test
	public void undoAndRedo() throws Exception {
		start();
		// Columns 0-3 hold 1:5, 0:4, 3:9 and 2:8. The two drags put 0:4 on 1:5 and 2:8 on 3:9.
		lay(with("0", "", "10", "1:5", "11", "0:4", "12", "3:9", "13", "2:8"));
		FreecellGameManager m = m();
		drag(on(last(1)), on(last(0)));
		drag(on(last(3)), on(last(2)));
		String after = text(m.cardlist);
		tap(on(last(0)));
		assertEquals(1, m.move.size());
		// Undo with a card held first returns the held card, then takes back the latest command,
		// the 2:8 move.
		click(game.binding.undo);
		settle();
		assertEquals(0, m.move.size());
		assertEquals("1:5 0:4 //3:9 /2:8 /", text(m.cardlist.subList(0, 4)));
		assertEquals("Move:1", Move.score.moveString);
		// The drag bar's undo takes back the first move, bringing the count to 0. The two redo
		// buttons then restore both moves.
		click(game.binding.dragUndo);
		settle();
		assertEquals("1:5 /0:4 /3:9 /2:8 /", text(m.cardlist.subList(0, 4)));
		assertEquals(0, Move.score.moveCount);
		click(game.binding.redo);
		click(game.binding.dragRedo);
		settle();
		assertEquals(after, text(m.cardlist));
		assertEquals("Move:2", Move.score.moveString);
	}

	// ---- New game

	@Test
	public void newGame() throws Exception {
		start();
		FreecellGameManager m = m();
		String first = text(m.cardlist);
		// With no move made yet, no dialog asks first and a new deal starts at once.
		click(game.binding.newGame);
		assertNull(dialog());
		settle();
		String second = text(m.cardlist);
		assertNotEquals(first, second);

		drag(on(last(0)), center(FreecellDoubleAssets.freecellRectangle[0]));
		click(game.binding.newGame);
		// After a move, New game asks. The negative button keeps the game, so the card stays in
		// free cell 0.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, m.freecell.get(0).size());

		click(game.binding.dragNewGame);
		// The neutral button restarts the same deal, records one game played and resets the move
		// count.
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		settle();
		assertEquals(second, text(m.cardlist));
		assertEquals(1, game.db.played());
		assertEquals(0, Move.score.moveCount);

		drag(on(last(0)), center(FreecellDoubleAssets.freecellRectangle[0]));
		click(game.binding.newGame);
		// The positive button deals a different game and records a second played game with no win.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		settle();
		assertEquals(2, game.db.played());
		assertEquals(0, game.db.winningCount());
		assertNotEquals(second, text(m.cardlist));
		assertEquals(List.of(11, 11, 11, 11, 10, 10, 10, 10, 10, 10), sizes(m.cardlist));
	}

	// ---- Hint

	@Test
	public void hint() throws Exception {
		start();
		FreecellGameManager m = m();
		// onto a started home cell: 6 on 5 of the same kind
		lay(with("10", "0:9 2:6", "8", "2:0 2:5"));
		click(game.binding.hint);
		assertTrue(last(0).isHint);
		assertTrue(m.homecell.get(2).get(1).isHint);
		game.screen.present();
		assertTrue(drawnAs(FreecellDoubleAssets.hintCard[2][6], last(0)));

		// the wrap: 0 on 12, from a column, then from a free cell
		lay(with("10", "0:9 1:0"));
		click(game.binding.hint);
		assertTrue(last(0).isHint);
		assertTrue(m.homecell.get(1).get(0).isHint);
		// Column 0 is back to STUCK's 0:5 here, and the 1:0 waits in free cell 0.
		lay(with("0", "1:0"));
		click(game.binding.hint);
		assertTrue(m.freecell.get(0).get(0).isHint);
		assertTrue(m.homecell.get(1).get(0).isHint);

		// No move exists on STUCK, so no hint is set and a toast says there are no moves.
		lay(STUCK);
		click(game.binding.hint);
		assertFalse(m.isHint);
		assertEquals(game.getString(R.string.hint_no_moves), ShadowToast.getTextOfLatestToast());
	}

	// ---- Options

	@Test
	public void options() throws Exception {
		start();
		// Column 0 holds 1:5 and column 1 holds 3:4. Dropping 3:4 on 1:5 is refused, which sounds
		// and vibrates only when those options are on.
		lay(with("0", "", "10", "1:5", "11", "3:4"));
		click(game.binding.options);
		AlertDialog options = dialog();
		((CheckBox) options.findViewById(R.id.sound)).setChecked(false);
		((CheckBox) options.findViewById(R.id.vibration)).setChecked(false);
		((CheckBox) options.findViewById(R.id.dragUi)).setChecked(false);
		press(options, DialogInterface.BUTTON_POSITIVE);
		assertFalse(game.db.isSound() || game.db.isVibe() || game.db.isUi());
		assertEquals(View.GONE, game.binding.dragView.getVisibility());
		// Clearing the sound field and the vibrator makes any sound or vibration from the next
		// drop visible.
		FreecellDoubleAssets.runnable.sound = null;
		vibrator(game).reset();
		drag(on(last(1)), on(last(0)));
		assertNull(FreecellDoubleAssets.runnable.sound);
		assertEquals(0, vibrator(game).getMilliseconds());
		settle();

		click(game.binding.options);
		options = dialog();
		// The dialog shows the saved state again, which proves the options were stored.
		assertFalse(((CheckBox) options.findViewById(R.id.sound)).isChecked());
		((CheckBox) options.findViewById(R.id.sound)).setChecked(true);
		((CheckBox) options.findViewById(R.id.vibration)).setChecked(true);
		((CheckBox) options.findViewById(R.id.dragUi)).setChecked(true);
		press(options, DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.db.isSound() && game.db.isVibe() && game.db.isUi());
		assertEquals(View.VISIBLE, game.binding.dragView.getVisibility());
		drag(on(last(1)), on(last(0)));
		assertSame(FreecellDoubleAssets.cardUpError, FreecellDoubleAssets.runnable.sound);
		assertEquals(30, vibrator(game).getMilliseconds());
		settle();
	}

	// ---- Statistics

	@Test
	public void statistics() throws Exception {
		start();
		// saveScore is given the move count and whether the game was won. Four games, with wins at
		// 120, 90 and 100, give played 4, won 3 and 75 percent. The best count is 90 because the
		// 80 belongs to a loss. Win, loss, win, win gives a longest winning streak of 2, a longest
		// losing streak of 1 and a current streak of 2.
		game.db.saveScore(120, true);
		game.db.saveScore(80, false);
		game.db.saveScore(100, true);
		game.db.saveScore(90, true);
		click(game.binding.stats);
		AlertDialog stats = dialog();
		assertEquals("4", dialogText(stats, R.id.game_played));
		assertEquals("3", dialogText(stats, R.id.game_won));
		assertEquals("75", dialogText(stats, R.id.win_percentage));
		assertEquals("90", dialogText(stats, R.id.best_number_of_moves));
		assertEquals("2", dialogText(stats, R.id.winning_streak));
		assertEquals("1", dialogText(stats, R.id.losing_streak));
		assertEquals("2", dialogText(stats, R.id.current_streak));
		// The positive button resets the statistics, after which the best count shows as empty.
		press(stats, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, game.db.played());
		click(game.binding.stats);
		assertEquals("0", dialogText(dialog(), R.id.game_played));
		assertEquals("", dialogText(dialog(), R.id.best_number_of_moves));
	}

	// ---- Help

	@Test
	public void help() throws Exception {
		start();
		click(game.binding.help);
		assertTrue(hasText(dialog().getWindow().getDecorView(), game.getString(R.string.freecell_double_help_text)));
	}

	// ---- Card images

	@Test
	public void cardImages() throws Exception {
		start();
		AndroidPixmap before = FreecellDoubleAssets.card[0][0];
		click(game.binding.cardImages);
		AlertDialog images = dialog();
		// the render thread that the surface would have started
		game.renderView.renderThread = new Thread();
		images.findViewById(R.id.rb_1).performClick();
		game.renderView.running = false;
		game.renderView.renderThread.join();
		assertFalse(images.isShowing());
		// Choice 1 is stored in preferences, the assets are reloaded and the preview image
		// changes.
		assertEquals(1, game.prefs.getInt("freecell_doubel_card_images", 0));
		assertNotEquals(before, FreecellDoubleAssets.card[0][0]);
		assertEquals(R.drawable.card_1, shadowOf(game.binding.cardImage.getDrawable()).getCreatedFromResId());

		// A new activity reads the stored choice back, for both the assets and the dialog's
		// checked button.
		start();
		assertEquals(1, FreecellDoubleAssets.cardIndex);
		assertEquals(R.drawable.card_1, shadowOf(game.binding.cardImage.getDrawable()).getCreatedFromResId());
		click(game.binding.cardImages);
		assertTrue(((android.widget.RadioButton) dialog().findViewById(R.id.rb_1)).isChecked());
	}

	// ---- Control bars

	@Test
	public void controlBars() throws Exception {
		start();
		// Left alone for two seconds, both control bars hide themselves.
		idle(2000);
		assertEquals(View.GONE, game.mTopControlsView.getVisibility());
		assertEquals(View.GONE, game.mBottomControlsView.getVisibility());
		// The unfold button toggles mVisible and swaps the arrow animation. Once the bars are
		// closed, they hide again after the same delay.
		click(game.binding.unfold);
		assertTrue(game.mVisible);
		assertEquals(View.VISIBLE, game.mTopControlsView.getVisibility());
		assertEquals(View.VISIBLE, game.mBottomControlsView.getVisibility());
		assertEquals(R.drawable.unfold_more_animation, shadowOf(game.binding.unfoldImageView.getDrawable()).getCreatedFromResId());
		click(game.binding.unfold);
		assertFalse(game.mVisible);
		assertEquals(R.drawable.unfold_less_animation, shadowOf(game.binding.unfoldImageView.getDrawable()).getCreatedFromResId());
		idle(2000);
		assertEquals(View.GONE, game.mTopControlsView.getVisibility());

		click(game.binding.unfold);
		// A tap on the table also closes open bars, within 300 ms.
		tap(table());
		idle(300);
		assertFalse(game.mVisible);
		idle(2000);
		assertEquals(View.GONE, game.mBottomControlsView.getVisibility());
	}

	// ---- Leave

	@Test
	public void leave() throws Exception {
		start();
		// With no move made, Back shows the ad popup with a quit button, and the activity finishes
		// only when close is pressed.
		game.getOnBackPressedDispatcher().onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(game.adManager.popNativeAd.isShowing());
		assertEquals(View.VISIBLE, game.adManager.popNativeAd.binding.quit.getVisibility());
		assertFalse(game.isFinishing());
		game.adManager.popNativeAd.binding.close.performClick();
		assertTrue(game.isFinishing());

		start();
		drag(on(last(0)), center(FreecellDoubleAssets.freecellRectangle[0]));
		// Collects the piles and the move text so they can be compared after the game reopens.
		String saved = text(m().cardlist) + text(m().freecell) + text(m().homecell) + Move.score.moveString;
		game.getOnBackPressedDispatcher().onBackPressed();
		ShadowLooper.idleMainLooper();
		// After a move, Back asks first, and the negative button stays in the game.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		click(game.binding.goMain);
		// The positive button of the go-main dialog saves the game as one GAMEINFO row.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, gameInfoRows());
		game.adManager.popNativeAd.binding.quit.performClick();
		assertTrue(game.isFinishing());

		start();
		// Reopening restores the saved piles, cells and move count.
		assertEquals(saved, text(m().cardlist) + text(m().freecell) + text(m().homecell) + Move.score.moveString);
		drag(on(last(1)), center(FreecellDoubleAssets.freecellRectangle[1]));
		click(game.binding.goMain);
		// The neutral button drops the saved row and counts the game as played.
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, gameInfoRows());
		assertEquals(1, game.db.played());
		game.adManager.popNativeAd.binding.close.performClick();
		assertTrue(game.isFinishing());
	}

	// ---- Win

	@Test
	public void win() throws Exception {
		start();
		String[] board = new String[20];
		java.util.Arrays.fill(board, "");
		// Each home cell gets two runs of 0-12 of its own kind, 26 cards in all.
		for (int kind = 0; kind < 4; kind++) {
			StringBuilder pile = new StringBuilder();
			for (int i = 0; i < 26; i++) pile.append(kind).append(':').append(i % 13).append(' ');
			board[6 + kind] = pile.toString();
		}
		// Cutting the last five characters removes "3:12 " from home cell 3, and that card is then
		// put in column 0.
		board[9] = board[9].substring(0, board[9].length() - 5);
		board[10] = "3:12";
		lay(board);
		// The drop fills all four home cells to 26. The screen's state becomes 3, and it goes back
		// to 1 after the new deal below.
		drag(on(last(0)), center(FreecellDoubleAssets.homecellRectangle[3]));
		assertEquals(List.of(26, 26, 26, 26), sizes(m().homecell));
		assertEquals(3, game.screen.state);
		android.app.Dialog won = latestDialog();
		assertTrue(won.isShowing());
		// The won dialog reports one move, one win and 100 percent, and the database records both
		// the win and the count.
		assertEquals("1", dialogText(won, R.id.number_of_moves));
		assertEquals("1", dialogText(won, R.id.game_won));
		assertEquals("100", dialogText(won, R.id.win_percentage));
		assertEquals(1, game.db.winningCount());
		assertEquals(1, game.db.minNumberOfMoves());
		press(won, DialogInterface.BUTTON_POSITIVE);
		settle();
		assertEquals(List.of(11, 11, 11, 11, 10, 10, 10, 10, 10, 10), sizes(m().cardlist));
		assertEquals(1, game.screen.state);
		assertEquals(0, Move.score.moveCount);
	}

	// ---- No more moves (and none while a move home over the 12-to-0 wrap is left)

	@Test
	public void noMoreMoves() throws Exception {
		start();
		// the last move left sends 2:1 home; column 0 still has 1:0 for the 1:12 home cell
		lay(with("19", "2:3 2:1", "10", "0:5 1:0"));
		drag(on(last(9)), center(FreecellDoubleAssets.homecellRectangle[2]));
		assertEquals(2, m().homecell.get(2).size());
		assertNull(dialog());

		// a touch on the table plays 1:0 home; then no move is left
		tap(table());
		assertEquals(2, m().homecell.get(1).size());
		// The positive button takes back the last move, returning 1:0 to column 0 and closing the
		// dialog.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("0:5 1:0 /", text(m().cardlist.subList(0, 1)));
		assertNull(dialog());

		// The next touch on the table shows the dialog again. The negative button ends the game as
		// a loss with 2 moves, and the neutral button of the lost dialog deals a new game.
		tap(table());
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		android.app.Dialog lost = latestDialog();
		assertTrue(lost.isShowing());
		assertEquals(1, game.db.played());
		assertEquals(0, game.db.winningCount());
		assertEquals("2", dialogText(lost, R.id.number_of_moves));
		press(lost, DialogInterface.BUTTON_NEUTRAL);
		settle();
		assertEquals(List.of(11, 11, 11, 11, 10, 10, 10, 10, 10, 10), sizes(m().cardlist));
		assertEquals(1, game.screen.state);

		// a column's run of two is no move by itself
		lay(with("10", "2:4 3:3"));
		// The 3:3 on 2:4 is already in place and nothing else can move, so the dialog still
		// appears.
		tap(table());
		assertNotNull(dialog());
	}

	// ---- Sign-in and leaderboard

	@Test
	public void signInAndLeaderboard() throws Exception {
		start();
		// Signing in shows the Play Games controls and hides the sign-in button.
		game.binding.sign.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, game.binding.playService.getVisibility());
		assertEquals(View.GONE, game.binding.sign.getVisibility());

		String board = game.getString(R.string.leaderboard_freecell_double__number_of_moves);
		// With no won game saved, opening the leaderboard submits no score but still starts its
		// activity.
		PlayGames.scores.remove(board);
		click(game.binding.leaderboard);
		assertFalse(PlayGames.scores.containsKey(board));
		Intent shown = shadowOf(game).getNextStartedActivity();
		assertEquals(board, shown.getStringExtra(PlayGames.EXTRA_LEADERBOARD_ID));
		// After a win in 57 moves, the next opening submits 57 to the board.
		game.db.saveScore(57, true);
		click(game.binding.leaderboard);
		assertEquals(Long.valueOf(57), PlayGames.scores.get(board));
		assertEquals(board, shadowOf(game).getNextStartedActivity().getStringExtra(PlayGames.EXTRA_LEADERBOARD_ID));
	}

	// ---- Rotation

	@Test
	public void rotation() throws Exception {
		start();
		drag(on(last(0)), center(FreecellDoubleAssets.freecellRectangle[0]));
		String piles = text(m().cardlist) + text(m().freecell);
		// Switching to landscape gives a 1280 by 720 frame buffer. The cards keep their piles and
		// get the new layout's rectangles, and the game stays in state 1 and still takes drags.
		RuntimeEnvironment.setQualifiers("+land");
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		controller.configurationChange(landscape);
		idle(100);
		assertEquals(1280, frame().getWidth());
		assertEquals(720, frame().getHeight());
		assertEquals(piles, text(m().cardlist) + text(m().freecell));
		assertEquals(FreecellDoubleAssets.freecellRectangle[0].left, m().freecell.get(0).get(0).rectangle.left, 0.01f);
		assertEquals(FreecellDoubleAssets.cardlistRectangle[1].left, last(1).rectangle.left, 0.01f);
		assertEquals(1, game.screen.state);
		drag(on(last(1)), center(FreecellDoubleAssets.freecellRectangle[1]));
		assertEquals(List.of(1, 1, 0, 0, 0, 0), sizes(m().freecell));
	}

	// ---- Pause and resume

	@Test
	public void pauseAndResume() throws Exception {
		start();
		// The popup is dismissed first, so that its showing again proves that resume brings it
		// back.
		game.adManager.popNativeAd.dismiss();
		controller.pause();
		// While the activity is paused, the drag leaves the free cell empty.
		drag(on(last(0)), center(FreecellDoubleAssets.freecellRectangle[0]));
		assertEquals(0, m().freecell.get(0).size());
		controller.resume();
		ShadowLooper.idleMainLooper();
		assertTrue(game.adManager.popNativeAd.isShowing());
		drag(on(last(0)), center(FreecellDoubleAssets.freecellRectangle[0]));
		assertEquals(1, m().freecell.get(0).size());
	}

	// ---- Rules

	/** Columns take one lower in the other colour; a run is capped by free cells and columns. */
	@Test
	public void columnRuleAndRunCap() throws Exception {
		start();
		FreecellGameManager m = m();
		// Columns 0-3 hold 1:7, 2:8 1:6, 3:9 0:8 3:7 2:6 and 0:9 3:5. Column 4 ends in 0:9, and
		// every free cell is full.
		lay(with("10", "1:7", "11", "2:8 1:6", "12", "3:9 0:8 3:7 2:6", "13", "0:9 3:5"));
		// Each of these refused drops shows its own message: 1:6 on 1:7, 2:8 on 0:9, and 3:5 on
		// 1:7.
		drag(on(last(1)), on(last(0)));
		assertEquals(helper(4), ShadowToast.getTextOfLatestToast());
		settle();
		drag(on(last(8)), on(last(4)));
		assertEquals(helper(3), ShadowToast.getTextOfLatestToast());
		settle();
		drag(on(last(3)), on(last(0)));
		assertEquals(helper(5), ShadowToast.getTextOfLatestToast());
		settle();
		// the run 8, 7, 6 of column 2 with no free cell and no column empty: one card at a time
		drag(on(m.cardlist.get(2).get(1)), on(m.cardlist.get(0).get(0)));
		// Message 6 is filled in with the allowed count, 1, and the run's length, 3.
		assertEquals(String.format(helper(6), 1, 3), ShadowToast.getTextOfLatestToast());
		settle();
		// cards out of order are not picked up
		tap(on(m.cardlist.get(1).get(0)));
		assertEquals(helper(7), ShadowToast.getTextOfLatestToast());
		assertEquals(0, m.move.size());
		assertEquals(0, Move.score.moveCount);

		// With two free cells empty, the same run of three goes onto a 3:9 in column 0.
		lay(with("0", "", "1", "", "10", "3:9", "11", "2:8 1:6", "12", "3:9 0:8 3:7 2:6", "13", "0:9 3:5"));
		drag(on(m.cardlist.get(2).get(1)), on(last(0)));
		assertEquals("3:9 0:8 3:7 2:6 /", text(m.cardlist.subList(0, 1)));
		assertEquals(1, Move.score.moveCount);
	}

	/** A 0 opens a home cell only for a kind no home cell shows; then one higher, 12 then 0. */
	@Test
	public void homeCellRule() throws Exception {
		start();
		FreecellGameManager m = m();
		// Home cell 1 holds a full run of kind 1. Columns 0-4 hold 1:0, 2:0, 2:2, 3:1 and 2:1.
		lay(with("6", "", "7", "1:0 1:1 1:2 1:3 1:4 1:5 1:6 1:7 1:8 1:9 1:10 1:11 1:12", "8", "", "9", "",
				"10", "1:0", "11", "2:0", "12", "2:2", "13", "3:1", "14", "2:1"));
		// The 1:0 cannot open home cell 0 while home cell 1 shows kind 1, but it can go onto that
		// cell's 12.
		drag(on(last(0)), center(FreecellDoubleAssets.homecellRectangle[0]));
		settle();
		assertEquals(0, m.homecell.get(0).size());
		drag(on(last(0)), center(FreecellDoubleAssets.homecellRectangle[1]));
		assertEquals(14, m.homecell.get(1).size());
		drag(on(last(1)), center(FreecellDoubleAssets.homecellRectangle[0]));
		// 2:2 on 2:0 and 3:1 on 2:0 are refused with messages 1 and 0, and 3:1 on an empty home
		// cell with message 2.
		drag(on(last(2)), center(FreecellDoubleAssets.homecellRectangle[0]));
		assertEquals(helper(1), ShadowToast.getTextOfLatestToast());
		settle();
		drag(on(last(3)), center(FreecellDoubleAssets.homecellRectangle[0]));
		assertEquals(helper(0), ShadowToast.getTextOfLatestToast());
		settle();
		drag(on(last(3)), center(FreecellDoubleAssets.homecellRectangle[2]));
		assertEquals(helper(2), ShadowToast.getTextOfLatestToast());
		settle();
		// 2:1 on 2:0 is accepted. With 1:0 and 2:0 before it, that makes three moves.
		drag(on(last(4)), center(FreecellDoubleAssets.homecellRectangle[0]));
		assertEquals("2:0 2:1 /", text(m.homecell.subList(0, 1)));
		assertEquals(3, Move.score.moveCount);
	}
}
