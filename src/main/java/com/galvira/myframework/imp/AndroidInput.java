package com.galvira.myframework.imp;

import android.content.Context;

import com.zalnetix.Freecell.FreecellRenderView;

public final class AndroidInput {
	public KeyboardHandler keyHandler;
	public MultiTouchHandler touchHandler;

	/**
	 * Only the touch handler receives the scale factors. The accelerometer handler is created but
	 * not kept.
	 */
	public AndroidInput(Context context, FreecellRenderView view, float scaleX, float scaleY) {
		new AccelerometerHandler(context);
		this.keyHandler = new KeyboardHandler(view);
		this.touchHandler = new MultiTouchHandler(view, scaleX, scaleY);
	}
}
