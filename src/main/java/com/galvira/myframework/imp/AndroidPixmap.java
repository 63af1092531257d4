/*
 * Wraps a Bitmap for drawing and can bake a colour tint into it in place; dispose recycles
 * whichever bitmap is current at that time.
 */
package com.galvira.myframework.imp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.galvira.myframework.Pixmap;

public final class AndroidPixmap implements Pixmap {
	public Bitmap bitmap;

	public AndroidPixmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Multiplies every pixel by the colour and keeps the result in the bitmap, because
	 * AndroidGraphics.drawPixmap draws with no Paint.
	 */
	@Override
	public final void setLightingColorFilter(int color) {
		Bitmap tinted = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setColorFilter(new LightingColorFilter(color, 0));
		new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
		// Each call tints the already tinted bitmap, so the colours multiply: 0xFF808080 applied
		// twice leaves roughly a quarter of the brightness.
		bitmap = tinted;
	}

	@Override
	public final void dispose() {
		bitmap.recycle();
	}
}
