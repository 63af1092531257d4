/*
 * Opens each mode from the launcher and checks that every first deal has the right pile counts.
 * Each mode has its own Move class, and the matching static animation list is passed to settle.
 */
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

	/**
	 * Checks column sizes as well as that each free and home cell exists and is empty, so a deal
	 * leaves no card outside the columns.
	 */
	private static void assertPiles(FreecellGameManager manager, List<Integer> columns, int free, int home) {
		assertEquals(columns, sizes(manager.cardlist));
		assertEquals(free, manager.freecell.size());
		assertEquals(home, manager.homecell.size());
		for (Object pile : manager.freecell) assertEquals(0, ((List<?>) pile).size());
		for (Object pile : manager.homecell) assertEquals(0, ((List<?>) pile).size());
	}

	@Test
	public void launcherOpensEachModeAndItDeals() throws Exception {
		// Only this first open passes "launcher" as the third argument; the later ones pass null.
		FreecellGame freecell = open(R.id.freecell, FreecellGame.class, "launcher").get();
		settle(freecell.screen, com.zalnetix.Freecell.Freecell.Move.animation);
		// Eight columns of 7, 7, 7, 7, 6, 6, 6, 6 hold 52 cards, one deck, with 4 free and 4 home
		// cells.
		assertPiles((FreecellGameManager) freecell.screen.gameManager, List.of(7, 7, 7, 7, 6, 6, 6, 6), 4, 4);
		// The picture is taken after settle, so it shows the finished deal and not a frame of the
		// dealing animation.
		picture(freecell, freecell.graphics.frameBuffer, "freecell");

		FreecellDoubleGame dbl = open(R.id.freecell_double, FreecellDoubleGame.class, null).get();
		settle(dbl.screen, com.zalnetix.Freecell.FreecellDouble.Move.animation);
		// Ten columns of 11 × 4 + 10 × 6 hold 104 cards, two decks. The double mode has 6 free and
		// 4 home cells; the two-deck mode below has 8 of each.
		assertPiles((FreecellGameManager) dbl.screen.gameManager, List.of(11, 11, 11, 11, 10, 10, 10, 10, 10, 10), 6, 4);
		picture(dbl, dbl.graphics.frameBuffer, "freecell_double");

		FreecellTwoDecksGame two = open(R.id.freecell_two_decks, FreecellTwoDecksGame.class, null).get();
		settle(two.screen, com.zalnetix.Freecell.FreecellTwoDecks.Move.animation);
		assertPiles((FreecellGameManager) two.screen.gameManager, List.of(11, 11, 11, 11, 10, 10, 10, 10, 10, 10), 8, 8);
		picture(two, two.graphics.frameBuffer, "freecell_two_decks");
	}
}
