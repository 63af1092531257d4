package com.zalnetix.Freecell.Freecell;

import android.content.DialogInterface;

import com.zalnetix.Freecell.ClearOrOverRunnable;

public final class StatsDialogListener implements DialogInterface.OnClickListener{

    public StatsDialogListener(StatsRunnable statsRunnable, int i) {
        this.classId = i;
        this.statsRunnable = statsRunnable;
    }

    private final int classId;
    final StatsRunnable statsRunnable;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // classId 0 posts the lost ClearOrOverRunnable for the game on the main handler. Any other
        // value undoes the last move.
        switch (this.classId) {
            case 0:
                statsRunnable.freecellGame.handler.post(new ClearOrOverRunnable(statsRunnable.freecellGame, false, 4));
                return;
            default:
                statsRunnable.freecellGame.screen.undo();
                return;
        }
    }
}
