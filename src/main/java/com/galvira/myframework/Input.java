/*
 * Declares plain mutable event records that the touch and key handlers take from a Pool and
 * overwrite on each reuse.
 */
package com.galvira.myframework;

/**
 * The events that the input handlers buffer for the render thread.
 */
public interface Input {
	public static class TouchEvent {
		// type: 0 down, 1 up, 2 dragged; x and y are frame-buffer pixels.
		public int type;
		public int x, y;
	}

	public static class KeyEvent {
		// type: 0 down, 1 up.
		public int type;
		public int keyCode;
		public char keyChar;
	}
}
