/*
 * Handles a click on the clear or game-over dialog by acting on the FreecellDoubleGame held by the
 * runnable, choosing the action by classId alone.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.content.DialogInterface;

import com.zalnetix.Freecell.ClearOrOverRunnable;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;

public final class ClearOrOverListener implements DialogInterface.OnClickListener {
	public final ClearOrOverRunnable runnable;
	public final int classId;
	
	// constructor
	public ClearOrOverListener (ClearOrOverRunnable runnable, int classId) {
		this.classId = classId;
		this.runnable = runnable;
	}	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(classId) {
		case 0:
			// runnable.game must be a FreecellDoubleGame and its screen's gameManager a
			// FreecellGameManager, or these casts throw ClassCastException.
			FreecellDoubleGame freecell = (FreecellDoubleGame) runnable.game;
			((FreecellGameManager) freecell.screen.gameManager).newGame(false);
			freecell.screen.state = 1;
			break;
		case 1:
			((FreecellDoubleGame) runnable.game).gameFinish();
			break;
		// Any classId other than 0 or 1 lands here, which differs from case 0 only in passing true
		// to newGame.
		default:
			freecell = (FreecellDoubleGame) runnable.game;
			((FreecellGameManager) freecell.screen.gameManager).newGame(true);
			freecell.screen.state = 1;
			break;
		}
	}
}
