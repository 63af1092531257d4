/*
 * Runs one of several UI actions on the game activity, chosen by the integer code fixed at
 * construction: 0 shows the statistics dialog, 1 hides, 2 shows a no-moves toast, 3 shows a
 * no-moves dialog, 4 reloads the background and card assets for the current frame-buffer shape,
 * and any other code shows the options dialog. Each dialog branch first dismisses the dialog held
 * in the game's alertDialog field and then stores the new one there. As a result, at most one
 * dialog shown through this class stays open at a time. Statistics are read from the game's
 * database helper, partly through its raw readable handle.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import android.app.Dialog;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalnetix.Freecell.Freecell.FreecellDB;
import com.zalnetix.Freecell.Freecell.OptionsSaveListener;
import com.zalnetix.Freecell.MyToast;
import com.zalnetix.Freecell.R;

public final class StatsRunnable implements Runnable {

	/**
	 * Action selector read by run; codes 0 to 4 pick a branch and every other value falls through
	 * to the options dialog.
	 */
	public final int classId;
	public FreecellTwoDecksGame freecellTwoDecksGame;


	/**
	 * Leaves freecellTwoDecksGame null, although every branch of run reads it.
	 */
	public StatsRunnable(int i) {
		this.classId = i;
	}

	public StatsRunnable(FreecellTwoDecksGame freecellTwoDecksGame, int i) {
		this.classId = i;
		this.freecellTwoDecksGame = freecellTwoDecksGame;
	}

	@Override
	public final void run() {

		switch (classId) {
			case 0:
				FreecellTwoDecksGame freecellTwoDecksGame = this.freecellTwoDecksGame;
				View statsLayout = View.inflate(freecellTwoDecksGame, R.layout.freecell_two_decks_statistics, null);
				TextView bestNumberOfMoves = statsLayout.findViewById(R.id.best_number_of_moves);
				TextView playedText = statsLayout.findViewById(R.id.game_played);
				TextView wonText = statsLayout.findViewById(R.id.game_won);
				TextView percentageText = statsLayout.findViewById(R.id.win_percentage);
				TextView winningStreakText = statsLayout.findViewById(R.id.winning_streak);
				TextView losingStreakText = statsLayout.findViewById(R.id.losing_streak);
				TextView currentStreakText = statsLayout.findViewById(R.id.current_streak);

				int played = freecellTwoDecksGame.db.played();
				int winningCount = freecellTwoDecksGame.db.winningCount();
				int minNumberOfMoves = freecellTwoDecksGame.db.minNumberOfMoves();
				// A minimum of zero or less shows an empty field instead of a number.
				bestNumberOfMoves.setText(minNumberOfMoves > 0 ? Integer.toString(minNumberOfMoves) : "");
				playedText.setText(Integer.toString(played));
				wonText.setText(Integer.toString(winningCount));
				// Integer percentage, truncated toward zero: 3 wins of 7 played gives 0.4285 * 100
				// = 42.85, shown as 42. With 0 played, 0f / 0f is NaN and casting NaN to int
				// yields 0.
				percentageText.setText(Integer.toString((int) (((float) winningCount / (float) played) *100)));
				winningStreakText.setText(Integer.toString(freecellTwoDecksGame.db.winningStreak(true)));
				losingStreakText.setText(Integer.toString(freecellTwoDecksGame.db.winningStreak(false)));

				// Current streak: length of the latest run of equal results, positive for wins, negative for losses
				int consecutive = 0;
				Cursor c1 = null;
				FreecellDB db = freecellTwoDecksGame.db;
				try {
					// A value of -1 marks that no row has been read yet, so the first row is never
					// compared.
					int previous = -1;
					// Rows come newest first, so the loop counts back from the latest game. With
					// newest-first results 1, 1, 0 the count reaches 2 and stops at the 0. With 0,
					// 0, 1 it reaches -2.
					String sql = "SELECT WINNING_OR_LOSING FROM SCORE ORDER BY NO DESC";
					c1 = db.readable.rawQuery(sql, null);
					if (c1.getCount() > 0) {
						while (c1.moveToNext()) {
							if (previous > -1) {
								if (previous != c1.getInt(0)) {
									break;
								}
							}
							// Any positive WINNING_OR_LOSING counts as a win, and zero or a
							// negative value counts as a loss.
							if (c1.getInt(0) > 0) {
								consecutive++;
							} else {
								consecutive--;
							}
							previous = c1.getInt(0);
						}
					}
				} catch (Exception e) {
					// A failed query shows a streak of 0 instead of a partial count.
					consecutive = 0;
				} finally {
					if (c1 != null)
						c1.close();
				}


				currentStreakText.setText(Integer.toString(consecutive));

				// The previous dialog is closed and the field cleared before the new one is built.
				// Without this, the old dialog would stay open and lose its reference.
				Dialog d = freecellTwoDecksGame.alertDialog;
				if (d != null && d.isShowing()) {
					d.dismiss();
					freecellTwoDecksGame.alertDialog = null;
				}

				AlertDialog.Builder adb = new AlertDialog.Builder(freecellTwoDecksGame);
				adb.setTitle(R.string.stats);
				adb.setView(statsLayout);
				// Not cancelable, so only the two buttons close the dialog.
				adb.setCancelable(false);

				// The reset runs only when the button is pressed. The dialog has already been
				// built from the old figures, so they are not refreshed while it is open.
				adb.setPositiveButton(R.string.freecell_two_decks_alert_button_reset, (dialog, which) -> this.freecellTwoDecksGame.db.statisticsReset());

				adb.setNegativeButton(R.string.freecell_two_decks_alert_button_cancel, null);

				// show() returns the created dialog, which is kept so that a later action can
				// dismiss it.
				freecellTwoDecksGame.alertDialog = adb.show();
				return;

			case 1:
				this.freecellTwoDecksGame.hide();
				return;
			case 2:
				MyToast toast = new MyToast(this.freecellTwoDecksGame, this.freecellTwoDecksGame.getString(R.string.hint_no_moves));
				toast.setGravity(Gravity.TOP, 0, 50);
				toast.show();
				return;
			case 3:
				freecellTwoDecksGame = this.freecellTwoDecksGame;
				d = freecellTwoDecksGame.alertDialog;
				if (d != null && d.isShowing()) {
					d.dismiss();
					freecellTwoDecksGame.alertDialog = null;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(freecellTwoDecksGame);
				builder.setTitle(R.string.freecell_two_decks_alert_title_no_moves);
				builder.setMessage(R.string.freecell_two_decks_alert_title_no_moves_message);
				builder.setCancelable(false);
				// The listener gets this runnable and code 1 for the try-again button, and code 0
				// for the end-game button.
				builder.setPositiveButton(R.string.freecell_two_decks_alert_button_try_again,
						new StatsDialogListener(this, 1));


				builder.setNegativeButton(R.string.freecell_two_decks_alert_button_end_game, new StatsDialogListener(this, 0));
				freecellTwoDecksGame.alertDialog = builder.show();
				return;
			case 4:
				freecellTwoDecksGame = this.freecellTwoDecksGame;
				try {
					freecellTwoDecksGame.screen.pause();
					freecellTwoDecksGame.init();
					// A frame buffer wider than it is tall counts as landscape and gets the 1280
					// by 720 background. Otherwise the 720 by 1280 image is loaded.
					if (this.freecellTwoDecksGame.graphics.frameBuffer.getWidth() > this.freecellTwoDecksGame.graphics.frameBuffer.getHeight()) {
						FreecellTwoDecksAssets.background = freecellTwoDecksGame.graphics.newPixmap("images/backgroundHorizontal.webp", 1280, 720, 3);
					} else{
						FreecellTwoDecksAssets.background = freecellTwoDecksGame.graphics.newPixmap("images/backgroundVertical.webp", 720, 1280, 3);
					}

					// Card images are loaded before positionSetting, and both run while the screen
					// is paused. The screen is told of the configuration change and resumed only
					// after the assets are in place.
					FreecellTwoDecksAssets.cardImagesLoad(this.freecellTwoDecksGame.graphics);
					FreecellTwoDecksAssets.positionSetting(this.freecellTwoDecksGame.graphics);

					freecellTwoDecksGame.screen.configurationChanged();
					freecellTwoDecksGame.screen.resume();
				} catch (Exception ignored) {
				}
				return;
			default:
				// option
				freecellTwoDecksGame = this.freecellTwoDecksGame;
				View optionLayout = View.inflate(freecellTwoDecksGame,
						R.layout.freecell_two_decks_options, null);

				// Current sound, vibration and drag settings are read from the database so that
				// the checkboxes open in their stored state.
				boolean sound_ = freecellTwoDecksGame.db.isSound();
				boolean vibration_ = freecellTwoDecksGame.db.isVibe();
				boolean dragUi_ = freecellTwoDecksGame.db.isUi();
				CheckBox sound = optionLayout.findViewById(R.id.sound);
				CheckBox vibration = optionLayout.findViewById(R.id.vibration);
				CheckBox dragUi = optionLayout.findViewById(R.id.dragUi);

				sound.setChecked(sound_);
				vibration.setChecked(vibration_);
				dragUi.setChecked(dragUi_);

				d = freecellTwoDecksGame.alertDialog;
				if (d != null && d.isShowing()) {
					d.dismiss();
					freecellTwoDecksGame.alertDialog = null;
				}

				AlertDialog.Builder options = new AlertDialog.Builder(freecellTwoDecksGame);

				options.setTitle(R.string.options);
				options.setView(optionLayout);
				options.setCancelable(false);

				// The save listener gets the inflated layout so it can read the checkboxes when
				// the button is pressed. Cancel just closes the dialog without saving.
				options.setPositiveButton(R.string.freecell_two_decks_alert_button_save, new OptionsSaveListener(this, optionLayout, 2));

				options.setNegativeButton(R.string.freecell_two_decks_alert_button_cancel, null);

				freecellTwoDecksGame.alertDialog = options.show();
		}
	}
}
