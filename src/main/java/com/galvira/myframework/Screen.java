/*
 * Declares the hooks an activity drives on its current screen; game is an untyped back-reference
 * that subclasses cast, and dispose does nothing unless overridden.
 */
package com.galvira.myframework;

/**
 * One screen of a game. The render thread calls update and present once a frame; the activity
 * forwards its pause, resume and configuration changes.
 */
public abstract class Screen {
	public Object game;

	public Screen() {
	}

	public abstract void update(float deltaTime);
	public abstract void present();
	public abstract void pause();
	public abstract void resume();
	public abstract void configurationChanged();
	public abstract void undo();

	public void dispose() {
	}
}
