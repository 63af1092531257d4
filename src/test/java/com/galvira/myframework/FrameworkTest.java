/*
 * Tests parts of the drawing framework under Robolectric with native graphics. Touch input is
 * scaled from view pixels to frame-buffer pixels and queued. OverlapTester gives the rectangle hit
 * test. A lighting filter changes an AndroidPixmap's bitmap.
 */
package com.galvira.myframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galvira.myframework.imp.AndroidInput;
import com.galvira.myframework.imp.AndroidPixmap;
import com.galvira.myframework.math.OverlapTester;
import com.galvira.myframework.math.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkTest {

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The event is built with meta state 0, dispatched, then recycled back to MotionEvent's
		// pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void touchesReachTheScreenInFrameBufferPixels() {
		View view = new View(RuntimeEnvironment.getApplication());
		// A 1080x1920 view drawn into a 720x1280 frame buffer.
		AndroidInput input = new AndroidInput(RuntimeEnvironment.getApplication(), view, 720f / 1080f, 1280f / 1920f);
		touch(view, MotionEvent.ACTION_DOWN, 540, 960);
		touch(view, MotionEvent.ACTION_MOVE, 300, 600);
		touch(view, MotionEvent.ACTION_UP, 300, 600);

		List<Input.TouchEvent> events = input.getTouchEvents();
		assertEquals(3, events.size());
		// The expected values apply the two scale factors. 540 × 720/1080 = 360 and 960 ×
		// 1280/1920 = 640; 300 and 600 scale to 200 and 400. The types 0, 2, 1 follow the down,
		// move, up order.
		int[][] expected = {{0, 360, 640}, {2, 200, 400}, {1, 200, 400}};
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i][0], events.get(i).type);
			assertEquals(expected[i][1], events.get(i).x);
			assertEquals(expected[i][2], events.get(i).y);
		}
		// Drained: the next frame sees only what came after.
		assertTrue(input.getTouchEvents().isEmpty());
	}

	@Test
	public void pointInRectangleCountsTheEdges() {
		// Both edges count: the corners (10, 20) and (40, 60), which are 10+30 and 20+40, are
		// inside, while 9.9 and 60.1 lie just outside.
		Rectangle r = new Rectangle(10, 20, 30, 40);
		assertTrue(OverlapTester.pointInRectangle(r, 10, 20));
		assertTrue(OverlapTester.pointInRectangle(r, 40, 60));
		assertFalse(OverlapTester.pointInRectangle(r, 9.9f, 30));
		assertFalse(OverlapTester.pointInRectangle(r, 20, 60.1f));
	}

	@Test
	public void tintChangesThePixmapPixels() {
		Bitmap white = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		AndroidPixmap pixmap = new AndroidPixmap(white);
		// The result is read back from pixmap.bitmap, so the filter must change the stored pixels,
		// not only the way the pixmap is drawn.
		pixmap.setLightingColorFilter(0xFF888888);
		assertEquals(0xFF888888, pixmap.bitmap.getPixel(2, 2));
	}
}
