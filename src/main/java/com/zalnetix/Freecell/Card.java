/*
 * Holds a card's fixed identity and its mutable state: the face-down, hinted and mid-animation
 * flags.
 */
package com.zalnetix.Freecell;

import com.galvira.myframework.math.Rectangle;

/**
 * One playing card: kind 0-3 (0 and 2 against 1 and 3 are the two colours), number 0-12 with 0
 * the ace. rectangle is where it is drawn; upRectangle is the drop area while it is the last card
 * of a column.
 */
public final class Card {
	public Rectangle rectangle;
	public Rectangle upRectangle;
	public final int kind;
	public final int number;
	public boolean isVerso;
	public boolean isHint;
	public boolean isAnimation;

	public Card(Rectangle rectangle, int kind, int number, boolean isVerso) {
		this.kind = kind;
		this.number = number;
		this.isVerso = isVerso;
		setRectangle(rectangle);
	}

	public final void setRectangle(Rectangle rectangle) {
		this.rectangle = rectangle;
		// Both fields then point to the same Rectangle object, so changing one's fields changes
		// the other until upRectangle is reassigned.
		this.upRectangle = rectangle;
	}
}
