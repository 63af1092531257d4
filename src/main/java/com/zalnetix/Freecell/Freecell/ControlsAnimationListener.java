/*
 * Hides a fullscreen control bar when its closing animation ends. classId 0 is the top bar and any
 * other value is the bottom bar; FreecellGame.hide attaches one listener of each kind.
 */
package com.zalnetix.Freecell.Freecell;

import android.view.View;
import android.view.animation.Animation;

public final class ControlsAnimationListener implements Animation.AnimationListener {

    ControlsAnimationListener( FreecellGame freecellGame, int i) {
        this.classId = i;
        this.owner = freecellGame;
    }

    private final FreecellGame owner;
    private final int classId;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (this.classId) {
            case 0:
                // The bar becomes GONE only at the end, so the closing animation stays visible
                // while it plays.
                owner.mTopControlsView.setVisibility(View.GONE);
                return;
            default:
                owner.mBottomControlsView.setVisibility(View.GONE);
        }
    }
}
