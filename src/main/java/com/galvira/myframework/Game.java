/*
 * Lets a screen reach its host's AndroidGraphics and AndroidInput without depending on the
 * concrete activity class.
 */
package com.galvira.myframework;

import com.galvira.myframework.imp.AndroidGraphics;
import com.galvira.myframework.imp.AndroidInput;

/**
 * What a screen asks of the activity that hosts it: the graphics it draws with and the input it
 * reads.
 */
public interface Game {
	public AndroidGraphics getGraphics();
	public AndroidInput getInput();
}
