/*
 * Registered as enabled, so it forwards every system back press to the game's go-main button and
 * both paths share one exit flow. Any classId other than 2 is cast to FreecellDoubleGame, so the
 * activity must match its id or a ClassCastException follows.
 */
package com.zalnetix.Freecell;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.zalnetix.Freecell.Freecell.FreecellGame;
import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleGame;

/**
 * Back key of the Freecell (classId 2) and Double (3) games: does what their go-main button does.
 */
public final class BackCallback extends OnBackPressedCallback {

    public final AppCompatActivity game;

    public final int classId;

    public BackCallback(AppCompatActivity game, int classId) {
        super(true);
        this.game = game;
        this.classId = classId;
    }

    @Override
    public void handleOnBackPressed() {
        if (classId == 2) {
            ((FreecellGame) game).binding.goMain.performClick();
        } else {
            ((FreecellDoubleGame) game).binding.goMain.performClick();
        }
    }
}
