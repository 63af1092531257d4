/*
 * Hands the game loop the touch and key events that arrived since the previous poll. Each getter
 * locks its handler and moves the buffered events into the handler's current list. It then returns
 * a copy of that list. The events returned by the previous poll go back to their pool first, so
 * event objects are recycled from frame to frame.
 */
package com.galvira.myframework.imp;

import android.content.Context;
import android.view.View;

import com.galvira.myframework.Input;

import java.util.ArrayList;

public final class AndroidInput {
	public KeyboardHandler keyHandler;
	public MultiTouchHandler touchHandler;

	public AndroidInput(Context context, View view, float scaleX, float scaleY) {
		new AccelerometerHandler(context);
		this.keyHandler = new KeyboardHandler(view);
		this.touchHandler = new MultiTouchHandler(view, scaleX, scaleY);
	}

	/**
	 * Under the handler's lock, last frame's events go back to the pool and the buffered ones
	 * move into touchEvents. The returned list stays valid only until the next call.
	 */
	public final ArrayList<Input.TouchEvent> getTouchEvents() {
		MultiTouchHandler handler = this.touchHandler;
		synchronized (handler) {
			int len = handler.touchEvents.size();
			for (int i = 0; i < len; i++) {
				handler.touchEventPool.free(handler.touchEvents.get(i));
			}
			handler.touchEvents.clear();
			handler.touchEvents.addAll(handler.touchEventsBuffer);
			handler.touchEventsBuffer.clear();
			return new ArrayList<Input.TouchEvent>(handler.touchEvents);
		}
	}

	/**
	 * Same swap as getTouchEvents, for key events. For example, with 2 events returned last poll
	 * and 3 buffered, the 2 are freed and the 3 become current. A copy of those 3 is returned and
	 * the buffer is left empty.
	 */
	public final ArrayList<Input.KeyEvent> getKeyEvents() {
		KeyboardHandler handler = this.keyHandler;
		synchronized (handler) {
			int len = handler.keyEvents.size();
			for (int i = 0; i < len; i++) {
				handler.keyEventPool.free(handler.keyEvents.get(i));
			}
			handler.keyEvents.clear();
			handler.keyEvents.addAll(handler.keyEventsBuffer);
			handler.keyEventsBuffer.clear();
			return new ArrayList<Input.KeyEvent>(handler.keyEvents);
		}
	}
}
