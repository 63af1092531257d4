/*
 * Moves a group of cards as one unit. The constructor copies the list and flags each card, then
 * the caller runs move once a frame with the elapsed seconds and drops the animation when move
 * returns false.
 */
package com.zalnetix.Freecell;

import java.util.ArrayList;
import java.util.List;

/**
 * Flies cards from one point to another: x and y step toward the target each frame and the cards
 * are drawn there, while their own rectangles already hold where they land. The cards are flagged
 * isAnimation while it runs, so the board does not draw them twice.
 */
public final class Animation {
	// Pixels a second.
	public static final float SPEED = 3000.0f;

	public final List<Card> card;
	public float x, y;
	public final float toX, toY;

	public Animation(List<Card> card, float fromX, float fromY, float toX, float toY) {
		this.card = new ArrayList<Card>(card);
		this.x = fromX;
		this.y = fromY;
		this.toX = toX;
		this.toY = toY;
		for (Card c : this.card) {
			c.isAnimation = true;
		}
	}

	public Animation(Card card, float fromX, float fromY, float toX, float toY) {
		this(java.util.Collections.singletonList(card), fromX, fromY, toX, toY);
	}

	/**
	 * Steps toward the target; returns false, and clears isAnimation, once it is there.
	 */
	public final boolean move(float deltaTime) {
		float dx = toX - x, dy = toY - y;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		float step = SPEED * deltaTime;
		// When the remaining gap fits in this frame's step, the position snaps to the target, so
		// it never overshoots. At 3000 px/s and 0.016 s the step is 48 px, so a 100 px trip takes
		// three frames: 52 px left, then 4 px, then it snaps.
		if (distance <= step) {
			x = toX;
			y = toY;
			for (Card c : card) {
				c.isAnimation = false;
			}
			return false;
		}
		x += dx / distance * step;
		y += dy / distance * step;
		return true;
	}
}
