/*
 * Loads and positions the shared card graphics and plays sounds and vibrations for the Freecell
 * screens, all through static state. cardImagesLoad builds five tinted copies of every card image
 * at a size chosen by screen orientation, then records the card size from the loaded card back.
 * positionSetting uses that size to lay out the columns, free cells, home cells and other slots,
 * so it must run after cardImagesLoad. playSound and playVibrator return early when their flags
 * are off.
 */
package com.zalnetix.Freecell.Freecell;

import android.graphics.Color;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.galvira.myframework.imp.AndroidGraphics;
import com.galvira.myframework.imp.AndroidPixmap;
import com.galvira.myframework.imp.AndroidSound;
import com.galvira.myframework.imp.AndroidVibrator;
import com.galvira.myframework.math.Rectangle;

public abstract class FreecellAssets {
	/**
	 * Sounds handed to playSound by callers; nothing in this class assigns them.
	 */
	public static AndroidSound cardUp, cardAUp, cardUpError, cardDown;

	/**
	 * A screen point set by positionSetting; it is near the right edge in both orientations.
	 */
	public static float moveCountX;
	public static float moveCountY;
	public static AndroidPixmap background;
	/**
	 * Width and height are copied from the loaded card back. cardMargin is derived from the height
	 * in positionSetting.
	 */
	public static float cardWidth, cardHeight, cardMargin;
	public static AndroidPixmap freecell, homecell, cardVerso, moveCardVerso;
	public static AndroidPixmap hintFreecell, hintHomecell;
	/**
	 * Each array is [4][13], indexed [i][j] by the two numbers in the image file name; all five
	 * hold the same images with different lighting filters.
	 */
	public static AndroidPixmap[][] card, moveCard, hintCard, darkCard, lightCard;
	/**
	 * The path prefix for card faces, chosen by cardIndex.
	 */
	public static final String[] cardImage = { "images/c_", "images/card_" };

	public static Rectangle[] cardlistRectangle;
	public static Rectangle[] freecellRectangle;
	public static Rectangle[] homecellRectangle;
	public static Rectangle cardwadRectangle;

	public static Rectangle screenRectangle;

	/**
	 * Selects the entry of cardImage to use; 0 gives names such as "images/c_2_11.webp".
	 */
	public static int cardIndex = 0;
	public static boolean soundEnabled = true;
	public static boolean vibeEnabled = true;

	/**
	 * One runnable is shared by every playSound call, so each call overwrites its sound and
	 * volume.
	 */
	public static final SoundRunnable runnable = new SoundRunnable(0);
	public static final Handler soundHandler = new Handler();
	public static AndroidVibrator vibrator;

	/**
	 * A wider than tall frame buffer loads images at 88 by 118, otherwise at 86 by 115. The two
	 * branches differ only in these sizes.
	 */
	public static void cardImagesLoad(AndroidGraphics g) {
		if (g.frameBuffer.getWidth() > g.frameBuffer.getHeight()) {
			freecell = g.newPixmap("images/empty.webp", 88, 118, 2);
			hintFreecell = g.newPixmap("images/empty.webp", 88, 118, 2);
			hintFreecell.setLightingColorFilter(-5317);
			homecell = g.newPixmap("images/empty_a.webp", 88, 118, 2);
			hintHomecell = g.newPixmap("images/empty_a.webp", 88, 118, 2);
			hintHomecell.setLightingColorFilter(-5317);
			cardVerso = g.newPixmap("images/card_0.webp", 88, 118, 2);
			moveCardVerso = g.newPixmap("images/card_0.webp", 88, 118, 2);
			moveCardVerso.setLightingColorFilter(Color.GRAY);
			g.newPixmap("images/card_0.webp", 88, 118, 2).setLightingColorFilter(-5317);

			card = new AndroidPixmap[4][13];
			moveCard = new AndroidPixmap[4][13];
			hintCard = new AndroidPixmap[4][13];
			darkCard = new AndroidPixmap[4][13];
			lightCard = new AndroidPixmap[4][13];

			for (int i = 0; i < 4; ++i) {
				for (int j = 0; j < 13; ++j) {
					// The file name is built from the prefix and both indexes; with cardIndex 0, i
					// = 1 and j = 0 give "images/c_1_0.webp".
					card[i][j] = g.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 88, 118, 2);
					moveCard[i][j] = g.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 88, 118, 2);
					moveCard[i][j].setLightingColorFilter(Color.GRAY);
					hintCard[i][j] = g.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 88, 118, 2);
					// hintCard uses the same filter value as hintFreecell and hintHomecell.
					hintCard[i][j].setLightingColorFilter(-5317);
					darkCard[i][j] = g.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 88, 118, 2);
					darkCard[i][j].setLightingColorFilter(Color.LTGRAY);
					lightCard[i][j] = g.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 88, 118, 2);
					lightCard[i][j].setLightingColorFilter(-3285959);
				}
			}
		} else {
			freecell = g.newPixmap("images/empty.webp", 86, 115, 2);
			hintFreecell = g.newPixmap("images/empty.webp", 86, 115, 2);
			hintFreecell.setLightingColorFilter(-5317);
			homecell = g.newPixmap("images/empty_a.webp", 86, 115, 2);
			hintHomecell = g.newPixmap("images/empty_a.webp", 86, 115, 2);
			hintHomecell.setLightingColorFilter(-5317);
			cardVerso = g.newPixmap("images/card_0.webp", 86, 115, 2);
			moveCardVerso = g.newPixmap("images/card_0.webp", 86, 115, 2);
			moveCardVerso.setLightingColorFilter(Color.GRAY);
			g.newPixmap("images/card_0.webp", 86, 115, 2).setLightingColorFilter(-5317);

			card = new AndroidPixmap[4][13];
			moveCard = new AndroidPixmap[4][13];
			hintCard = new AndroidPixmap[4][13];
			darkCard = new AndroidPixmap[4][13];
			lightCard = new AndroidPixmap[4][13];

			for (int i = 0; i < 4; ++i) {
				for (int j = 0; j < 13; ++j) {
					card[i][j] = g.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 86, 115, 2);
					moveCard[i][j] = g.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 86, 115, 2);
					moveCard[i][j].setLightingColorFilter(Color.GRAY);
					hintCard[i][j] = g.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 86, 115, 2);
					hintCard[i][j].setLightingColorFilter(-5317);
					darkCard[i][j] = g.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 86, 115, 2);
					darkCard[i][j].setLightingColorFilter(Color.LTGRAY);
					lightCard[i][j] = g.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 86, 115, 2);
					lightCard[i][j].setLightingColorFilter(-3285959);
				}
			}
		}
		// The card size is taken from the bitmap actually loaded, not from the requested numbers.
		cardWidth = cardVerso.bitmap.getWidth();
		cardHeight = cardVerso.bitmap.getHeight();
	}

	public static void playSound(AndroidSound sound) {
		if (!soundEnabled)
			return;
		// Dropping any pending post means calls within 16 ms of each other play only the last
		// sound.
		soundHandler.removeCallbacks(runnable);
		runnable.sound = sound;
		runnable.volume = 0.3f;
		soundHandler.postDelayed(runnable, 16);

	}

	public static void playVibrator(long time) {
		if (!vibeEnabled)
			return;
		// createOneShot takes the duration in milliseconds.
		Vibrator device = vibrator.vibrator;
		try {
			device.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Landscape puts the eight columns in a row with free cells stacked on the left and home cells
	 * on the right. Portrait puts free and home cells in one top row with the columns below.
	 */
	public static void positionSetting(AndroidGraphics g) {
		float span, y;
		screenRectangle = new Rectangle(0, 0, g.frameBuffer.getWidth(), g.frameBuffer.getHeight());
		if (g.frameBuffer.getWidth() > g.frameBuffer.getHeight()) {
			// With cardHeight 118 this gives a cardMargin of about 56.2.
			cardMargin = cardHeight / 2.1f;
			cardlistRectangle = new Rectangle[8];
			span = 8;
			// span starts at 8, so the first column sits at x = 185. With cardWidth 88, each later
			// column is 118 further right: 303, 421, and so on.
			for (int i = 0; i < 8; ++i) {
				if (i > 0)
					span += 30 + cardWidth;
				else
					span += 177;
				// Each column runs from y = 8 to the bottom of the frame buffer.
				cardlistRectangle[i] = new Rectangle(span, y = 8, cardWidth,
						g.frameBuffer.getHeight() - y);
			}
			freecellRectangle = new Rectangle[4];
			y = 8;
			// With cardHeight 118, free cells sit at x = 40 and y = 37, 192, 347 and 502.
			for (int i = 0; i < 4; ++i) {
				if (i > 0)
					y += 37 + cardHeight;
				else
					y = 37;
				freecellRectangle[i] = new Rectangle(40, y, cardWidth, cardHeight);
			}
			homecellRectangle = new Rectangle[4];
			span = g.frameBuffer.getWidth() - cardWidth - 40;
			// y carries over from the previous loop, but it is reset to 37 at i = 0, so home cells
			// line up with the free cells on the right edge.
			for (int i = 0; i < 4; ++i) {
				if (i > 0)
					y += 37 + cardHeight;
				else
					y = 37;
				homecellRectangle[i] = new Rectangle(span, y, cardWidth, cardHeight);
			}
			// This slot is centred horizontally, 40 pixels above the bottom edge.
			cardwadRectangle = new Rectangle(
					(float) g.frameBuffer.getWidth() * 0.5f - cardWidth * 0.5f,
					(float) g.frameBuffer.getHeight() - cardHeight - 40, cardWidth, cardHeight);
			moveCountX = g.frameBuffer.getWidth() - cardWidth;
			moveCountY = g.frameBuffer.getHeight() - 8;
		} else {
			// With cardHeight 115 this gives a cardMargin of 57.5.
			cardMargin = cardHeight / 2.0f;
			freecellRectangle = new Rectangle[4];
			span = 3.5f;
			// With cardWidth 86, free cells sit at x = 3.5, 93, 182.5 and 272.
			for (int i = 0; i < 4; ++i) {
				if (i > 0)
					span += 3.5f + cardWidth;
				else
					span = 3.5f;
				freecellRectangle[i] = new Rectangle(span, y = 8, cardWidth, cardHeight);
			}
			homecellRectangle = new Rectangle[4];
			// span continues from the last free cell, so home cells follow at 361.5, 451, 540.5
			// and 630.
			for (int i = 0; i < 4; ++i) {
				span += 3.5f + cardWidth;
				homecellRectangle[i] = new Rectangle(span, y = 8, cardWidth, cardHeight);
			}
			cardlistRectangle = new Rectangle[8];
			span = 3.5f;
			// Columns start 50 pixels below the top row; with cardHeight 115 that is y = 165.
			y = cardHeight + 50;
			for (int i = 0; i < 8; ++i) {
				if (i > 0)
					span += 3.5f + cardWidth;
				else
					span = 3.5f;
				cardlistRectangle[i] = new Rectangle(span, y, cardWidth, g.frameBuffer.getHeight() - y);
			}
			cardwadRectangle = new Rectangle(
					(float) g.frameBuffer.getWidth() * 0.5f - cardWidth * 0.5f,
					(float) g.frameBuffer.getHeight() - cardHeight - 40, cardWidth, cardHeight);
			moveCountX = g.frameBuffer.getWidth() - 9.4f;
			moveCountY = y - 8;

		}
	}
}
