/*
 * Handles the buttons of a dialog for the FreecellDouble game, reaching the game through the
 * StatsRunnable's freecellDoubleGame field. The clicked button index is not read.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.content.DialogInterface;

import com.zalnetix.Freecell.ClearOrOverRunnable;

/**
 * Dialog button listener. Case 0 posts a ClearOrOverRunnable for the game to the handler; any other id undoes
 * the last move.
 */
public final class StatsDialogListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final StatsRunnable runnable;

    public StatsDialogListener(StatsRunnable statsRunnable, int i) {
    	classId = i;
        runnable = statsRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	switch (classId) {
			case 0:
				FreecellDoubleGame freecellDoubleGame = runnable.freecellDoubleGame;
				// Posting puts the ClearOrOverRunnable on the handler's queue, so it runs after
				// this click returns.
				freecellDoubleGame.handler.post(new ClearOrOverRunnable(freecellDoubleGame, false, 5));
				break;
			default:
				runnable.freecellDoubleGame.screen.undo();
				break;
		}
    }
}
