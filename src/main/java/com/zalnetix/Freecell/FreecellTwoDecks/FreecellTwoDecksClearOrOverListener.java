/*
 * Handles dialog buttons for the two-deck game: start a new game with newGame(false) or
 * newGame(true), or finish the game. It reaches the game through the game field of the
 * ClearOrOverRunnable it holds.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import android.content.DialogInterface;

import com.zalnetix.Freecell.ClearOrOverRunnable;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
import com.zalnetix.Freecell.Freecell.FreecellScreen;

/**
 * Dialog button handler. runnable.game must be a FreecellTwoDecksGame, or the cast fails.
 */
public final class FreecellTwoDecksClearOrOverListener implements DialogInterface.OnClickListener {
  public final int classId;
  public final ClearOrOverRunnable runnable;

  public FreecellTwoDecksClearOrOverListener(ClearOrOverRunnable runnable, int classId) {
    this.classId = classId;
    this.runnable = runnable;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // classId 0 calls newGame(false), 1 ends the game, and any other value calls newGame(true).
    switch (classId) {
      case 0:
        FreecellScreen screen = ((FreecellTwoDecksGame) runnable.game).screen;
        ((FreecellGameManager) screen.gameManager).newGame(false);
        // state is set to 1 only after newGame returns.
        screen.state = 1;
        break;
      case 1:
        ((FreecellTwoDecksGame) runnable.game).gameFinish();
        break;
      default:
        // screen was declared in case 0 and is still in scope here, because Java scopes a switch's
        // locals over all its cases; it must be assigned again before use.
        screen = ((FreecellTwoDecksGame) runnable.game).screen;
        ((FreecellGameManager) screen.gameManager).newGame(true);
        screen.state = 1;
    }
  }

}
