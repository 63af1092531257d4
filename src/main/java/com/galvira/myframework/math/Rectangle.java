/*
 * Stores a box whose derived fields are computed once, in the four-argument constructor.
 */
package com.galvira.myframework.math;

/**
 * An axis-aligned box in frame-buffer pixels: top-left corner, size, and the derived bottom
 * and centre.
 */
public final class Rectangle {
	public float left, top, width, height;
	public float bottom, centerX, centerY;

	public Rectangle() {
	}

	public Rectangle(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		// For (10, 20, 100, 50), bottom is 70 and the centre is (60, 45); these are not updated if
		// the public fields change later, and the empty constructor leaves them all 0.
		this.bottom = top + height;
		this.centerX = left + width / 2.0f;
		this.centerY = top + height / 2.0f;
	}
}
