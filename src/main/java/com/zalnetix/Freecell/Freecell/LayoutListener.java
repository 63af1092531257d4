/*
 * Runs work on the next global layout of the game's root view and then unregisters, so each
 * instance acts once. classId 0 runs init the first time. Any other value removes a pending
 * mConfigurationRunnable and posts it again with a 16 ms delay.
 */
package com.zalnetix.Freecell.Freecell;

import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    public LayoutListener(FreecellGame freecellGame, int i) {
        this.classId = i;
        this.owner = freecellGame;
    }

    private FreecellGame owner;
    private final int classId;

    @Override
    public final void onGlobalLayout() {
        int i = this.classId;
        FreecellGame freecellGame = this.owner;

        switch (i) {
            case 0:
                // isCreateView keeps init from running again if another instance with classId 0
                // fires later.
                if (!freecellGame.isCreateView) {
                    freecellGame.init();
                    freecellGame.isCreateView = true;
                }
                freecellGame.binding.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            default:
                freecellGame.handler.removeCallbacks(freecellGame.mConfigurationRunnable);
                freecellGame.handler.postDelayed(freecellGame.mConfigurationRunnable, 16);
                freecellGame.binding.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
        }

    }
}
