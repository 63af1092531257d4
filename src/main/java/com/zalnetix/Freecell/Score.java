/*
 * Keeps the move count and its "Move:N" label, drawn in white at text size 30 and right-aligned to
 * end at FreecellAssets.moveCountX.
 */
package com.zalnetix.Freecell;

import android.graphics.Color;
import android.graphics.Paint;

public final class Score {

	public Paint paint;
	public int moveCount;
	public float moveX;
	public float moveY;
	public String moveString;
	
	public Score() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(30);
		initialize();
	}
	
	public final void initialize() {
		moveCount = 0;
		moveString = "Move:" + moveCount;
		moveX = FreecellAssets.moveCountX - paint.measureText(moveString);
		moveY = FreecellAssets.moveCountY;
	}
	
	public final void plusMoveCount(int count) {
		moveCount += count;
		// The count never goes below zero: at 2, plusMoveCount(-5) leaves 0.
		if (moveCount < 0)
			moveCount = 0;
		moveString = "Move:" + moveCount;
		moveX = FreecellAssets.moveCountX - paint.measureText(moveString);
	}
}
