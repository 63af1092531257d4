/*
 * Converts every touch on the view into pooled TouchEvent records in frame-buffer coordinates and
 * appends them to touchEventsBuffer under the handler's lock, for the render thread to copy out.
 * No pointer id is stored, so events from different fingers are told apart only by position and
 * order.
 */
package com.galvira.myframework.imp;

import android.view.MotionEvent;
import android.view.View;

import com.galvira.myframework.Input.TouchEvent;
import com.galvira.myframework.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * The view's touch listener. Each pointer's down, move and up is scaled from view pixels into
 * frame-buffer pixels and buffered, under this handler's lock, until the render thread drains it.
 */
public final class MultiTouchHandler implements View.OnTouchListener {
	public final Pool<TouchEvent> touchEventPool;
	public final List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
	public final List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	public final float scaleX;
	public final float scaleY;

	public MultiTouchHandler(View view, float scaleX, float scaleY) {
		touchEventPool = new Pool<TouchEvent>(TouchEvent::new, 100);
		view.setOnTouchListener(this);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		synchronized (this) {
			int action = event.getActionMasked();
			int type;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				type = 0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				type = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				type = 2;
				break;
			default:
				// Other actions, such as hover, are consumed without recording anything.
				return true;
			}
			// A move event carries every pointer, so all of them are recorded, while down and up
			// concern only the pointer at getActionIndex. With three fingers down and the second
			// one lifting, only index 1 is recorded, as type 1.
			int first = 0, last = event.getPointerCount() - 1;
			if (type != 2) {
				first = last = event.getActionIndex();
			}
			for (int i = first; i <= last; i++) {
				TouchEvent touchEvent = touchEventPool.newObject();
				touchEvent.type = type;
				// The int cast truncates toward zero: a view x of 100.7 with scaleX 0.5 gives
				// 50.35, stored as 50.
				touchEvent.x = (int) (event.getX(i) * scaleX);
				touchEvent.y = (int) (event.getY(i) * scaleY);
				touchEventsBuffer.add(touchEvent);
			}
			return true;
		}
	}
}
