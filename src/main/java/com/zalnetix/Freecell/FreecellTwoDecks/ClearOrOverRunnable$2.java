package com.zalnetix.Freecell.FreecellTwoDecks;

import android.content.DialogInterface;

import com.google.android.gms.ads.internal.zzi;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
import com.zalnetix.Freecell.Freecell.FreecellScreen;

/**
 * Dialog button handler. owner.zza must be a FreecellTwoDecksGame, or the cast fails.
 */
public final class ClearOrOverRunnable$2 implements DialogInterface.OnClickListener {
  public final int kind;
  public final zzi owner;

  public ClearOrOverRunnable$2(zzi owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // kind 0 calls newGame(false), 1 ends the game, and any other value calls newGame(true).
    switch (kind) {
      case 0:
        FreecellScreen screen = ((FreecellTwoDecksGame) owner.zza).screen;
        ((FreecellGameManager) screen.gameManager).newGame(false);
        // state is set to 1 only after newGame returns.
        screen.state = 1;
        break;
      case 1:
        ((FreecellTwoDecksGame) owner.zza).gameFinish();
        break;
      default:
        screen = ((FreecellTwoDecksGame) owner.zza).screen;
        ((FreecellGameManager) screen.gameManager).newGame(true);
        screen.state = 1;
    }
  }

}
