/*
 * Image handle that can take a lighting color filter and be released.
 */
package com.galvira.myframework;

public interface Pixmap {
	public void setLightingColorFilter(int color);
	public void dispose();
}
