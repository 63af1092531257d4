package com.zalnetix.Freecell.Freecell;

import android.content.DialogInterface;

import com.google.android.gms.ads.internal.zzi;

public final class ClearOrOverClickListener implements DialogInterface.OnClickListener
{
	public final int classId;
	public final zzi outer;
	
	public ClearOrOverClickListener(zzi outer, int classId)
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
			FreecellScreen screen = ((FreecellGame)outer.zza).screen;
			((FreecellGameManager)screen.gameManager).newGame(false);
			screen.state = 1;
			break;
		}

		case 1:
		{
			FreecellGame freecell = (FreecellGame)outer.zza;
			freecell.gameFinish();
			break;
		}
		default:
		{
			FreecellScreen screen = ((FreecellGame)outer.zza).screen;
			((FreecellGameManager)screen.gameManager).newGame(true);
			screen.state = 1;
			break;
		}
		}
	}
}
