package com.zalnetix.Freecell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.PlayGames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayGameManagerTest {

	@Test
	public void signInShowsPlayServiceAndLeaderboardSubmitsThenOpensTheBoard() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		SignInButton sign = new SignInButton(activity);
		LinearLayout playService = new LinearLayout(activity);
		PlayGameManager playGameManager = new PlayGameManager(activity, sign, playService);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, playService.getVisibility());

		sign.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, playService.getVisibility());
		assertEquals(View.GONE, sign.getVisibility());

		playGameManager.showLeaderboard(42, "board");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Long.valueOf(42), PlayGames.scores.get("board"));
		Intent board = shadowOf(activity).getNextStartedActivity();
		assertEquals("board", board.getStringExtra(PlayGames.EXTRA_LEADERBOARD_ID));
	}
}
