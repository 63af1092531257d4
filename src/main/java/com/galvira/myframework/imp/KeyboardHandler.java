/*
 * Turns the view's key callbacks into pooled KeyEvent records appended to keyEventsBuffer, which
 * any reader must copy and clear while holding this handler's lock. The constructor makes the view
 * focusable in touch mode and requests focus, because a view without focus receives no key events.
 */
package com.galvira.myframework.imp;

import android.view.View;

import com.galvira.myframework.Input.KeyEvent;
import com.galvira.myframework.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * The view's key listener: buffers each key down and up, under this handler's lock, until the
 * render thread drains it.
 */
public final class KeyboardHandler implements View.OnKeyListener {
	public final Pool<KeyEvent> keyEventPool;
	public final List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();
	public final List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

	public KeyboardHandler(View view) {
		keyEventPool = new Pool<KeyEvent>(KeyEvent::new, 100);
		view.setOnKeyListener(this);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public final boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		// Batched repeat events are passed on without being recorded.
		if (event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE) {
			return false;
		}
		synchronized (this) {
			KeyEvent keyEvent = keyEventPool.newObject();
			keyEvent.keyCode = keyCode;
			keyEvent.keyChar = (char) event.getUnicodeChar();
			// After the ACTION_MULTIPLE check only down and up remain, so up becomes type 1.
			keyEvent.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN ? 0 : 1;
			keyEventsBuffer.add(keyEvent);
		}
		// Returning false lets the key continue to other handlers, such as the activity's default
		// handling.
		return false;
	}
}
