/*
 * Decodes asset images into bitmaps scaled to a requested size and draws them onto a frame-buffer
 * bitmap. Drawing goes through a Canvas built once around that buffer, so every draw lands in it.
 * getWidth and getHeight report the buffer's size.
 */
package com.galvira.myframework.imp;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.galvira.myframework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

public final class AndroidGraphics {
	public AssetManager assets;
	public Bitmap frameBuffer;
	public Canvas canvas;

	public final AndroidPixmap newPixmap(String fileName, int width, int height, int format) {
		Bitmap.Config config;
		// Format 3 selects RGB_565 and 2 selects ARGB_4444. Any other value, including 0 or 1,
		// falls back to ARGB_8888.
		if (format == 3) {
			config = Bitmap.Config.RGB_565;
		} else if (format == 2) {
			config = Bitmap.Config.ARGB_4444;
		} else {
			config = Bitmap.Config.ARGB_8888;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		InputStream in = null;
		Bitmap bitmap;
		try {
			in = this.assets.open(fileName);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null) {
				throw new RuntimeException("\'" + fileName + "\' assets에서 bitmap을 로드 할 수 없습니다.");
			}
			// Scales with filtering to exactly width by height, so a 100x50 asset asked for at
			// 200x200 is stretched, not cropped.
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (IOException e) {
			throw new RuntimeException("\'" + fileName + "\' assets에서 bitmap을 로드 할 수 없습니다.");
		} finally {
			// The stream is closed on every path, and a failure while closing is ignored because
			// decoding has already finished or failed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					
				}
			}
		}
		return new AndroidPixmap(bitmap);
	}

	public final void drawPixmap(Pixmap pixmap, float x, float y) {
		// Only an AndroidPixmap can be drawn; x and y are frame-buffer pixels, and the null Paint
		// means default drawing.
		this.canvas.drawBitmap(((AndroidPixmap)pixmap).bitmap, x, y, null);
	}

	public final int getHeight() {
		return this.frameBuffer.getHeight();
	}

	public final int getWidth() {
		return this.frameBuffer.getWidth();
	}
	
	public AndroidGraphics(Activity activity, Bitmap frameBuffer) {
		this.assets = activity.getResources().getAssets();
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
	}
}
