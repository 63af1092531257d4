/*
 * Hides a control bar once its animation has finished, so the bar stays on screen until the
 * animation completes.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets a control bar GONE when its close animation ends. classId 0 is the top bar; any other value
 * is the bottom bar.
 */
public final class ControlsAnimationListener implements Animation.AnimationListener {
	public final int classId;
	public final FreecellTwoDecksGame game;
	
	public ControlsAnimationListener(FreecellTwoDecksGame game, int classId) {
		this.classId = classId;
		this.game = game;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		switch (classId) {
			case 0:
				// GONE, unlike INVISIBLE, also takes the bar out of the layout.
				game.mTopControlsView.setVisibility(View.GONE);
				return;
			default:
				game.mBottomControlsView.setVisibility(View.GONE);
				return;
		}
	}

	/**
	 * Repeat and start events need no action.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
