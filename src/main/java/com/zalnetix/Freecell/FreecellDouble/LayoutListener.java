/*
 * Reacts to layout passes of the FreecellDouble root view, when view sizes are known. Id 0 does
 * first-time setup through init(); other ids schedule the activity's mConfigurationRunnable on its
 * handler.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.os.Handler;
import android.view.ViewTreeObserver;

/**
 * Case 0 runs init() once, on the first layout, guarded by isCreateView. Other ids repost
 * mConfigurationRunnable 16 ms later, dropping any earlier post. Both remove themselves so they
 * run once.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int classId;
    public final FreecellDoubleGame activity;

    public LayoutListener(FreecellDoubleGame freecellDoubleGame, int i) {
    	classId = i;
        activity = freecellDoubleGame;
    }

    @Override
    public final void onGlobalLayout() {
    	switch (classId) {
			case 0: {
				FreecellDoubleGame freecellDoubleGame = activity;
				if (!freecellDoubleGame.isCreateView) {
					freecellDoubleGame.init();
					// The flag is set only after init() returns, so a later id-0 listener finds it
					// true and skips init.
					freecellDoubleGame.isCreateView = true;
				}

				freecellDoubleGame.binding.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				break;
			}
			default: {
				FreecellDoubleGame freecellDoubleGame = activity;
				Handler handler = freecellDoubleGame.handler;
				StatsRunnable statsRunnable = freecellDoubleGame.mConfigurationRunnable;
				// For example, two layouts 5 ms apart leave a single pending run, 16 ms after the
				// second layout.
				handler.removeCallbacks(statsRunnable);

				handler.postDelayed(statsRunnable,16);
				freecellDoubleGame.binding.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				break;
			}
		}
    }
}
