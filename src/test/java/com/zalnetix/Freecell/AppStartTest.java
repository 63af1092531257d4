package com.zalnetix.Freecell;

import static com.zalnetix.Freecell.GameHarness.open;
import static com.zalnetix.Freecell.GameHarness.picture;
import static com.zalnetix.Freecell.GameHarness.settle;
import static com.zalnetix.Freecell.GameHarness.sizes;
import static org.junit.Assert.assertEquals;

import com.zalnetix.Freecell.Freecell.FreecellGame;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleGame;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The start, as the README's start command runs it: the launcher opens each mode, the first deal
 * runs to its end, and a picture of each screen goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

	private static void assertPiles(FreecellGameManager manager, List<Integer> columns, int free, int home) {
		assertEquals(columns, sizes(manager.cardlist));
		assertEquals(free, manager.freecell.size());
		assertEquals(home, manager.homecell.size());
		for (Object pile : manager.freecell) assertEquals(0, ((List<?>) pile).size());
		for (Object pile : manager.homecell) assertEquals(0, ((List<?>) pile).size());
	}

	@Test
	public void launcherOpensEachModeAndItDeals() throws Exception {
		FreecellGame freecell = open(R.id.freecell, FreecellGame.class, "launcher").get();
		settle(freecell.screen, com.zalnetix.Freecell.Freecell.Move.animation);
		assertPiles((FreecellGameManager) freecell.screen.gameManager, List.of(7, 7, 7, 7, 6, 6, 6, 6), 4, 4);
		picture(freecell, freecell.graphics.frameBuffer, "freecell");

		FreecellDoubleGame dbl = open(R.id.freecell_double, FreecellDoubleGame.class, null).get();
		settle(dbl.screen, com.zalnetix.Freecell.FreecellDouble.Move.animation);
		assertPiles((FreecellGameManager) dbl.screen.gameManager, List.of(11, 11, 11, 11, 10, 10, 10, 10, 10, 10), 6, 4);
		picture(dbl, dbl.graphics.frameBuffer, "freecell_double");

		FreecellTwoDecksGame two = open(R.id.freecell_two_decks, FreecellTwoDecksGame.class, null).get();
		settle(two.screen, com.zalnetix.Freecell.FreecellTwoDecks.Move.animation);
		assertPiles((FreecellGameManager) two.screen.gameManager, List.of(11, 11, 11, 11, 10, 10, 10, 10, 10, 10), 8, 8);
		picture(two, two.graphics.frameBuffer, "freecell_two_decks");
	}

	@Test
	public void savedGameIsRestoredOnStart() throws Exception {
		FreecellGame first = open(R.id.freecell, FreecellGame.class, null).get();
		settle(first.screen, com.zalnetix.Freecell.Freecell.Move.animation);
		first.db.writable.execSQL("INSERT INTO GAMEINFO (FREECELL_CARD_0, FREECELL_CARD_1, FREECELL_CARD_2,"
				+ " FREECELL_CARD_3, HOMECELL_CARD_0, HOMECELL_CARD_1, HOMECELL_CARD_2, HOMECELL_CARD_3,"
				+ " CARDLIST_0, CARDLIST_1, CARDLIST_2, CARDLIST_3, CARDLIST_4, CARDLIST_5, CARDLIST_6, CARDLIST_7,"
				+ " MOVE_COUNT, SAVE_CARDWAD) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {"", "1:5", "", "", "0:0|0:1", "", "", "", "2:12|3:11", "", "", "", "", "", "", "",
						"7", "0:0|0:1|1:5|2:12|3:11"});

		FreecellGame again = open(R.id.freecell, FreecellGame.class, null).get();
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
