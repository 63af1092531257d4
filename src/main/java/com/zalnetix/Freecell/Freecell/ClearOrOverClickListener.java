/*
 * Dialog click handler that acts on the choice tied to classId. Id 1 calls gameFinish on the game.
 * Id 0 and any other id start a new game through the screen's FreecellGameManager and set the
 * screen state to 1, using newGame(false) for 0 and newGame(true) otherwise.
 */
package com.zalnetix.Freecell.Freecell;

import android.content.DialogInterface;

import com.zalnetix.Freecell.ClearOrOverRunnable;

public final class ClearOrOverClickListener implements DialogInterface.OnClickListener
{
	public final int classId;
	public final ClearOrOverRunnable runnable;
	
	public ClearOrOverClickListener(ClearOrOverRunnable runnable, int classId)
	{
		this.classId = classId;
		this.runnable = runnable;
	}
	  
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (classId)
		{
		case 0:
		{
			FreecellScreen screen = ((FreecellGame)runnable.game).screen;
			((FreecellGameManager)screen.gameManager).newGame(false);
			screen.state = 1;
			break;
		}

		case 1:
		{
			((FreecellGame)runnable.game).gameFinish();
			break;
		}
		default:
		{
			FreecellScreen screen = ((FreecellGame)runnable.game).screen;
			((FreecellGameManager)screen.gameManager).newGame(true);
			screen.state = 1;
			break;
		}
		}
	}
}
