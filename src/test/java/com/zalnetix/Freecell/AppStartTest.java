package com.zalnetix.Freecell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.zalnetix.Freecell.Freecell.FreecellGame;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
import com.zalnetix.Freecell.Freecell.FreecellScreen;
import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleGame;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, as the README's start command runs it: the launcher opens each mode, the first deal
 * runs to its end, and a picture of each screen goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

	private static void picture(Activity activity, Bitmap frameBuffer, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (frameBuffer != null) {
			// No surface is valid under Robolectric: the game's frame buffer goes where game_layout is.
			View gameLayout = activity.findViewById(R.id.game_layout);
			int[] at = new int[2];
			gameLayout.getLocationInWindow(at);
			canvas.drawBitmap(frameBuffer, null,
					new Rect(at[0], at[1], at[0] + gameLayout.getWidth(), at[1] + gameLayout.getHeight()), null);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Clicks the launcher's entry and starts the activity it asks for. */
	private static Activity open(int entry, Class<? extends Activity> mode, boolean picture) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		if (picture) {
			picture(main, null, "launcher");
		}
		main.findViewById(entry).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(mode.getName(), intent.getComponent().getClassName());
		Activity game = Robolectric.buildActivity(mode, intent).setup().get();
		// The first layout calls init(), which deals.
		ShadowLooper.idleMainLooper();
		return game;
	}

	/** Lets the deal's animations run to their end, then draws the frame. */
	private static void deal(FreecellScreen screen, List<?> animations) {
		for (int i = 0; i < 1000 && !animations.isEmpty(); i++) {
			screen.update(0.05f);
		}
		assertEquals(0, animations.size());
		screen.present();
	}

	private static List<Integer> sizes(List<?> piles) {
		List<Integer> sizes = new ArrayList<>();
		for (Object pile : piles) {
			sizes.add(((List<?>) pile).size());
		}
		return sizes;
	}

	private static void assertPiles(FreecellGameManager manager, List<Integer> columns, int free, int home) {
		assertEquals(columns, sizes(manager.cardlist));
		assertEquals(free, manager.freecell.size());
		assertEquals(home, manager.homecell.size());
		for (Object pile : manager.freecell) assertEquals(0, ((List<?>) pile).size());
		for (Object pile : manager.homecell) assertEquals(0, ((List<?>) pile).size());
	}

	@Test
	public void launcherOpensEachModeAndItDeals() throws Exception {
		FreecellGame freecell = (FreecellGame) open(R.id.freecell, FreecellGame.class, true);
		deal(freecell.screen, com.zalnetix.Freecell.Freecell.Move.animation);
		assertPiles((FreecellGameManager) freecell.screen.gameManager, List.of(7, 7, 7, 7, 6, 6, 6, 6), 4, 4);
		picture(freecell, freecell.graphics.frameBuffer, "freecell");

		FreecellDoubleGame dbl = (FreecellDoubleGame) open(R.id.freecell_double, FreecellDoubleGame.class, false);
		deal(dbl.screen, com.zalnetix.Freecell.FreecellDouble.Move.animation);
		assertPiles((FreecellGameManager) dbl.screen.gameManager, List.of(11, 11, 11, 11, 10, 10, 10, 10, 10, 10), 6, 4);
		picture(dbl, dbl.graphics.frameBuffer, "freecell_double");

		FreecellTwoDecksGame two = (FreecellTwoDecksGame) open(R.id.freecell_two_decks, FreecellTwoDecksGame.class, false);
		deal(two.screen, com.zalnetix.Freecell.FreecellTwoDecks.Move.animation);
		assertPiles((FreecellGameManager) two.screen.gameManager, List.of(11, 11, 11, 11, 10, 10, 10, 10, 10, 10), 8, 8);
		picture(two, two.graphics.frameBuffer, "freecell_two_decks");
	}

	@Test
	public void savedGameIsRestoredOnStart() throws Exception {
		FreecellGame first = (FreecellGame) open(R.id.freecell, FreecellGame.class, false);
		deal(first.screen, com.zalnetix.Freecell.Freecell.Move.animation);
		first.db.writable.execSQL("INSERT INTO GAMEINFO (FREECELL_CARD_0, FREECELL_CARD_1, FREECELL_CARD_2,"
				+ " FREECELL_CARD_3, HOMECELL_CARD_0, HOMECELL_CARD_1, HOMECELL_CARD_2, HOMECELL_CARD_3,"
				+ " CARDLIST_0, CARDLIST_1, CARDLIST_2, CARDLIST_3, CARDLIST_4, CARDLIST_5, CARDLIST_6, CARDLIST_7,"
				+ " MOVE_COUNT, SAVE_CARDWAD) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {"", "1:5", "", "", "0:0|0:1", "", "", "", "2:12|3:11", "", "", "", "", "", "", "",
						"7", "0:0|0:1|1:5|2:12|3:11"});

		FreecellGame again = (FreecellGame) open(R.id.freecell, FreecellGame.class, false);
		FreecellGameManager manager = (FreecellGameManager) again.screen.gameManager;
		assertEquals(List.of(2, 0, 0, 0, 0, 0, 0, 0), sizes(manager.cardlist));
		assertEquals(List.of(0, 1, 0, 0), sizes(manager.freecell));
		assertEquals(List.of(2, 0, 0, 0), sizes(manager.homecell));
		Card last = manager.cardlist.get(0).get(1);
		assertEquals(3, last.kind);
		assertEquals(11, last.number);
		assertEquals(5, manager.freecell.get(1).get(0).number);
		assertEquals(7, com.zalnetix.Freecell.Freecell.Move.score.moveCount);
	}
}
