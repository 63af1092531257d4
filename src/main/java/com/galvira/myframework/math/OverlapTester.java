/*
 * Offers static hit tests; the one here decides whether a touch point falls in a Rectangle.
 */
package com.galvira.myframework.math;

public final class OverlapTester {
	/**
	 * True when the point lies inside the rectangle or on its edges.
	 */
	public static boolean pointInRectangle(Rectangle r, float x, float y) {
		return r.left <= x && r.left + r.width >= x && r.top <= y && r.top + r.height >= y;
	}
}
