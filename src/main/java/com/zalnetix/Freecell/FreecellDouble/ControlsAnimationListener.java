/*
 * Finishes hiding a control bar. A view animation only moves the drawing, so onAnimationEnd sets
 * visibility to GONE to take the bar out of layout and touch once the slide is over; start and
 * repeat need nothing.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.view.View;
import android.view.animation.Animation;

/**
 * End listener for hide(). classId 0 sets the top controls to GONE and any other id sets the
 * bottom controls to GONE, after the slide has finished.
 */
public final class ControlsAnimationListener implements Animation.AnimationListener {
    public final int classId;
    public final FreecellDoubleGame activity;

    public ControlsAnimationListener(FreecellDoubleGame freecellDoubleGame, int i) {
    	classId = i;
        activity = freecellDoubleGame;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    	switch (classId) {
			case 0:
				activity.mTopControlsView.setVisibility(View.GONE);
				break;
			default:
				activity.mBottomControlsView.setVisibility(View.GONE);
				break;
		}
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
