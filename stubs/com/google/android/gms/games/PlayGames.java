// Stand-in for Play Games (play-services-games-v2), which is not served here. Its API is this
// project's own, as small as PlayGameManager needs: sign-in completes when asked, a leaderboard
// request gives an Intent for the board, and scores and achievements are kept in memory.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Entry to the sign-in, leaderboards and achievements clients.
 */
public final class PlayGames {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

	static boolean signedIn;
	/** Last submitted score of each leaderboard id. */
	public static final Map<String, Long> scores = new HashMap<>();
	public static final Set<String> unlocked = new HashSet<>();
	/** Steps added to each incremental achievement id. */
	public static final Map<String, Integer> steps = new HashMap<>();

	public static SignInClient getSignInClient(Activity activity) {
		return new SignInClient();
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
		return new LeaderboardsClient();
	}

	public static AchievementsClient getAchievementsClient(Activity activity) {
		return new AchievementsClient();
	}

	public static final class SignInClient {
		public Task<Boolean> isSignedIn() {
			return Tasks.forResult(signedIn);
		}

		public Task<Boolean> signIn() {
			// Signs in at once with no prompt, whereas the real sign-in can show one and fail.
			signedIn = true;
			return Tasks.forResult(true);
		}
	}

	public static final class LeaderboardsClient {
		public void submitScore(String leaderboardId, long score) {
			scores.put(leaderboardId, score);
		}

		public Task<Intent> getLeaderboardIntent(String leaderboardId) {
			// A bare Intent with this action and the id, whereas the real client's intent opens
			// its own board screen.
			return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
		}
	}

	public static final class AchievementsClient {
		public void unlock(String achievementId) {
			unlocked.add(achievementId);
		}

		public void increment(String achievementId, int numSteps) {
			steps.merge(achievementId, numSteps, Integer::sum);
		}
	}
}
