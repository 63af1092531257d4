/*
 * Waits for a global layout of the root view, when sizes are known, then builds the game or
 * schedules a reconfiguration.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import android.view.ViewTreeObserver;

/**
 * One-shot layout listener that removes itself after the first call. Case 0 runs init once. Other
 * cases replace any pending mConfigurationRunnable with one posted 16 ms later.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final int classId;
	public final FreecellTwoDecksGame game;
	
	public LayoutListener(FreecellTwoDecksGame game, int classId) {
		this.classId = classId;
		this.game = game;
	}
	
	@Override
	public void onGlobalLayout() {
		switch (classId) {
			case 0:
				{
					// The isCreateView flag keeps init from running twice if a second case-0
					// listener is ever registered.
					if (!game.isCreateView) {
						game.init();
						game.isCreateView = true;
					}
					game.binding.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} return;
			default:
				{
					// Removing the pending runnable first means several layouts in quick
					// succession run mConfigurationRunnable once, 16 ms after the last one.
					game.handler.removeCallbacks(game.mConfigurationRunnable);
					game.handler.postDelayed(game.mConfigurationRunnable,16);
					game.binding.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} return;
		}
	}
}
