/*
 * A SurfaceView that drives one of three game activities on its own render thread. The constructor
 * overload used sets gameType. While the surface exists, the thread updates and presents that
 * game's current screen, then scales the shared frameBuffer bitmap onto the surface.
 * surfaceCreated starts the thread, and surfaceDestroyed stops it and waits for it to end.
 */
package com.zalnetix.Freecell.Freecell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleGame;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksGame;

public final class FreecellRenderView extends SurfaceView implements Runnable, SurfaceHolder.Callback {

	// 0: FreecellGame, 1: FreecellDoubleGame, otherwise FreecellTwoDecksGame
	public final int gameType;
	public final AppCompatActivity game;
	public final Bitmap frameBuffer;
	public Thread renderThread;
	public final SurfaceHolder holder;
	/**
	 * Declared volatile so the render thread sees the change made in surfaceDestroyed and leaves
	 * its loop.
	 */
	public volatile boolean running;
	public FreecellRenderView(FreecellGame game, Bitmap frameBuffer) {
		super(game);
		this.gameType = 0;
		this.renderThread = null;
		this.running = false;
		this.game = game;
		this.frameBuffer = frameBuffer;
		this.holder = this.getHolder();
		this.holder.addCallback(this);
	}

	public FreecellRenderView(FreecellDoubleGame game, Bitmap frameBuffer) {
		super(game);
		this.gameType = 1;
		this.renderThread = null;
		this.running = false;
		this.game = game;
		this.frameBuffer = frameBuffer;
		this.holder = this.getHolder();
		this.holder.addCallback(this);
	}

	public FreecellRenderView(FreecellTwoDecksGame game, Bitmap frameBuffer) {
		super(game);
		this.gameType = 2;
		this.renderThread = null;
		this.running = false;
		this.game = game;
		this.frameBuffer = frameBuffer;
		this.holder = this.getHolder();
		this.holder.addCallback(this);
	}

	@Override
	public void run() {

		Rect dstRect = new Rect();
		long startTime = System.nanoTime();
		while (true) {
			if (!this.running)
				break;

			// While the surface is invalid, the loop spins without sleeping, and no update
			// happens.
			if (!this.holder.getSurface().isValid())
				continue;

			// deltaTime is in seconds; a gap of 16,666,667 ns gives about 0.0167.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;

			startTime = System.nanoTime();

			switch (this.gameType) {
			case 0:
				((FreecellGame) this.game).screen.update(deltaTime);
				((FreecellGame) this.game).screen.present();
				break;
			case 1:
				((FreecellDoubleGame) this.game).screen.update(deltaTime);
				((FreecellDoubleGame) this.game).screen.present();
				break;
			default:
				((FreecellTwoDecksGame) this.game).screen.update(deltaTime);
				((FreecellTwoDecksGame) this.game).screen.present();
				break;
			}

			Canvas canvas = null;
			try {
				synchronized (this.holder) {

					// A continue here still runs the finally block; canvas is still null then, so
					// no unlock is attempted.
					if (!this.holder.getSurface().isValid())
						continue;
					canvas = this.holder.lockCanvas(null);
					if (canvas == null)
						continue;
					canvas.getClipBounds(dstRect);
					// A null source rectangle draws the whole frame buffer, scaled to the canvas
					// clip bounds.
					canvas.drawBitmap(this.frameBuffer, null, dstRect, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					try {

						this.holder.unlockCanvasAndPost(canvas);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.running = true;
		this.renderThread = new Thread(this);
		this.renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.running = false;
		// join is retried after each interruption until the render thread has finished, so no
		// drawing continues after this method returns.
		while (true) {
			try {
				this.renderThread.join();
				return;
			} catch (InterruptedException e) {
			}
		}
	}
}
