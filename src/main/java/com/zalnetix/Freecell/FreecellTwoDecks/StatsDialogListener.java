/*
 * Handles the buttons of StatsRunnable's dialog and works on the game reached through
 * runnable.freecellTwoDecksGame.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import android.content.DialogInterface;

import com.zalnetix.Freecell.ClearOrOverRunnable;

/**
 * Dialog buttons for StatsRunnable dialogs. classId 0 posts ClearOrOverRunnable with the game on
 * the UI handler; any other value undoes the last move.
 */
public final class StatsDialogListener implements DialogInterface.OnClickListener {
	public final int classId;
	public final StatsRunnable runnable;
	
	public StatsDialogListener(StatsRunnable runnable, int classId) {
		this.classId = classId;
		this.runnable = runnable;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (classId) {
			case 0:
				{
					FreecellTwoDecksGame freecellTwoDecksGame = runnable.freecellTwoDecksGame;
					// The values false and 6 go unchanged to ClearOrOverRunnable, which then runs
					// on the handler's thread after this click returns.
					freecellTwoDecksGame.handler.post(new ClearOrOverRunnable(freecellTwoDecksGame, false, 6));
				} return;
			default:
				// Undo is called directly on the screen, so it runs at once on the click's thread,
				// unlike case 0, which is queued.
				runnable.freecellTwoDecksGame.screen.undo();
				return;
		}
	}
}
