package com.zalnetix.Freecell.Freecell;

import android.content.DialogInterface;

import com.zalnetix.Freecell.ClearOrOverRunnable;

public final class ClearOrOverClickListener implements DialogInterface.OnClickListener
{
	public final int classId;
	public final ClearOrOverRunnable outer;
	
	public ClearOrOverClickListener(ClearOrOverRunnable outer, int classId)
	{
		this.classId = classId;
		this.outer = outer;
	}
	  
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 0 starts a new game with false and sets state 1; 1 calls gameFinish; any other id starts
		// a new game with true.
		switch (classId)
		{
		case 0:
		{
			FreecellScreen screen = ((FreecellGame)outer.game).screen;
			((FreecellGameManager)screen.gameManager).newGame(false);
			screen.state = 1;
			break;
		}

		case 1:
		{
			FreecellGame freecell = (FreecellGame)outer.game;
			freecell.gameFinish();
			break;
		}
		default:
		{
			FreecellScreen screen = ((FreecellGame)outer.game).screen;
			((FreecellGameManager)screen.gameManager).newGame(true);
			screen.state = 1;
			break;
		}
		}
	}
}
