/*
 * Gathers game statistics and shows them in a dialog built from the freecell_statistics layout.
 * Totals, best move count and longest streaks come from freecellGame.db helpers, while the current
 * streak is counted here by reading SCORE newest first. The dialog closes only through its
 * buttons, and reset deletes every SCORE row. run inflates views and shows a dialog, so it must
 * run on the UI thread.
 */
package com.zalnetix.Freecell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

public final class StatsRunnable implements Runnable {
	
	public FreecellGame freecellGame;
	
	public StatsRunnable(FreecellGame freecellGame) {
		this.freecellGame = freecellGame;
	}

	public void run() {
		AlertDialog.Builder builder;
		View layout = View.inflate(freecellGame, R.layout.freecell_statistics, null);
		TextView bestMoves = (TextView) layout.findViewById(R.id.best_number_of_moves);
		TextView gamesPlayed = (TextView) layout.findViewById(R.id.game_played);
		TextView gamesWon = (TextView) layout.findViewById(R.id.game_won);
		TextView winningPercentage = (TextView) layout.findViewById(R.id.win_percentage);
		TextView winningStreak = (TextView) layout.findViewById(R.id.winning_streak);
		TextView losingStreak = (TextView) layout.findViewById(R.id.losing_streak);
		TextView currentStreak = (TextView) layout.findViewById(R.id.current_streak);

		int tried = freecellGame.db.played();
		int won = freecellGame.db.winningCount();
		int min = freecellGame.db.minNumberOfMoves();

		// A minimum of zero or less is shown as blank rather than as 0.
		bestMoves.setText(min > 0 ? Integer.toString(min) : "");
		gamesPlayed.setText(Integer.toString(tried));
		gamesWon.setText(Integer.toString(won));
		// Float division keeps 0/0 from throwing: it gives NaN, which casts to 0. For example, 2
		// won of 3 tried gives 66, truncated rather than rounded.
		int percentage = (int) ((float) won / (float) tried * 100);
		winningPercentage.setText(Integer.toString(percentage));
		winningStreak.setText(Integer.toString(freecellGame.db.winningStreak(true)));
		losingStreak.setText(Integer.toString(freecellGame.db.winningStreak(false)));

		// Count the run of equal results from the most recent game backwards:
		// positive for wins, negative for losses.
		int current = 0;
		Cursor cursor = null;
		try {
			cursor = freecellGame.db.readable.rawQuery("SELECT WINNING_OR_LOSING FROM SCORE ORDER BY NO DESC", null);
			if (cursor.getCount() > 0) {
				int last = -1;
				// Because last starts at -1, the first row is always counted; the loop then stops
				// at the first row whose value differs, so newest-first 1,1,0 gives 2.
				while (cursor.moveToNext() && (last <= -1 || last == cursor.getInt(0))) {
					if (cursor.getInt(0) > 0) {
						current++;
					} else {
						current--;
					}
					last = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
			// Any query failure shows a streak of 0 instead of a partial count.
			current = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		currentStreak.setText(Integer.toString(current));

		builder = new AlertDialog.Builder(freecellGame);
		builder.setTitle(R.string.stats);
		builder.setView(layout);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.freecell_alert_button_reset, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					freecellGame.db.writable.execSQL("DELETE FROM SCORE");
				} catch (Exception e) {
				}
			}
		});
		builder.setNegativeButton(R.string.freecell_alert_button_cancel, null);
		builder.show();
	}
}
