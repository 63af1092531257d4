/*
 * Links one Activity to Google Play Games. The signed-in state decides whether the sign-in button
 * or the playService buttons are shown. Once signed in, the other methods send scores and
 * achievement steps and open leaderboards.
 */
package com.zalnetix.Freecell;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;

/**
 * Play Games for a game: signs in from the sign-in button and then shows the Play Games buttons
 * (playService) in its place; sends scores and achievements and opens leaderboards.
 */
public class PlayGameManager {
	/**
	 * Request code passed to startActivityForResult when the leaderboard screen opens; a result
	 * handler would match on this value.
	 */
	public static final int RC_LEADERBOARD = 9004;

	public Activity activity;
	public SignInButton sign;
	public LinearLayout playService;

	public PlayGameManager(Activity activity, SignInButton sign, LinearLayout playService) {
		this.activity = activity;
		this.sign = sign;
		this.playService = playService;
		sign.setOnClickListener(v -> PlayGames.getSignInClient(activity).signIn().addOnCompleteListener(this::showSignedIn));
		// This check sets the first visibility when the manager is built. The button's signIn()
		// reports through the same showSignedIn callback.
		PlayGames.getSignInClient(activity).isSignedIn().addOnCompleteListener(this::showSignedIn);
	}

	private void showSignedIn(Task<Boolean> task) {
		// A failed task counts as signed out, so on any error the sign-in button stays visible and
		// the Play Games buttons stay hidden.
		boolean signedIn = task.isSuccessful() && task.getResult();
		sign.setVisibility(signedIn ? View.GONE : View.VISIBLE);
		playService.setVisibility(signedIn ? View.VISIBLE : View.GONE);
	}

	/**
	 * Submits the score, then opens the leaderboard.
	 */
	public void showLeaderboard(int score, String leaderboardId) {
		// The score is submitted without waiting for it to finish before the leaderboard intent is
		// requested.
		PlayGames.getLeaderboardsClient(activity).submitScore(leaderboardId, score);
		showLeaderboard(leaderboardId);
	}

	public void showLeaderboard(String leaderboardId) {
		PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(leaderboardId)
				.addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_LEADERBOARD));
	}

	public void unlockAchievements(String id) {
		PlayGames.getAchievementsClient(activity).unlock(id);
	}

	public void incrementAchievements(String id) {
		// Each call adds one step, so an incremental achievement needs one call per counted event.
		PlayGames.getAchievementsClient(activity).increment(id, 1);
	}
}
