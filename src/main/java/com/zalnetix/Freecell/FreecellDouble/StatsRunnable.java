/*
 * Shows the double-deck game's dialogs and notices on behalf of a FreecellDoubleGame, with the
 * integer kind choosing which one a run performs. The statistics dialog reads totals, streaks and
 * a newest-first scan of the SCORE table from the game's db. The no-moves and options dialogs hand
 * their button clicks to listener objects that hold this runnable. Kind 4 pauses the screen,
 * reloads the orientation-dependent assets and resumes it. Every dialog branch first dismisses the
 * game's current alertDialog and stores the new one there, so the game holds at most one open
 * dialog at a time.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galvira.myframework.imp.AndroidGraphics;
import com.zalnetix.Freecell.Freecell.OptionsSaveListener;
import com.zalnetix.Freecell.MyToast;
import com.zalnetix.Freecell.R;

public final class StatsRunnable implements Runnable {
  /**
   * Chooses the branch in run: 0 statistics, 1 hide, 2 no-moves toast, 3 no-moves dialog, 4 asset
   * reload, and any other value the options dialog.
   */
  public final int kind;
  public FreecellDoubleGame freecellDoubleGame;

  /**
   * Leaves freecellDoubleGame null, and every branch of run dereferences it, so the field must be
   * assigned before run is called.
   */
  public StatsRunnable(int kind) {
    this.kind = kind;
  }

  public StatsRunnable(FreecellDoubleGame game, int kind) {
    this.kind = kind;
    this.freecellDoubleGame = game;
  }

  @Override
  public final void run() {

    switch (kind) {
      case 0:
        FreecellDoubleGame freecellDoubleGame = this.freecellDoubleGame;
        View view = View.inflate(freecellDoubleGame, R.layout.freecell_double_statistics, null);
        TextView best_number_of_moves = view.findViewById(R.id.best_number_of_moves);
        TextView game_played = view.findViewById(R.id.game_played);
        TextView game_won = view.findViewById(R.id.game_won);
        TextView win_percentage = view.findViewById(R.id.win_percentage);
        TextView winning_streak = view.findViewById(R.id.winning_streak);
        TextView losing_streak = view.findViewById(R.id.losing_streak);
        TextView current_streak = view.findViewById(R.id.current_streak);
        int played = freecellDoubleGame.db.played();
        int winningCount = freecellDoubleGame.db.winningCount();
        int minNumberOfMoves = freecellDoubleGame.db.minNumberOfMoves();
        best_number_of_moves.setText(minNumberOfMoves > 0 ? Integer.toString(minNumberOfMoves) : "");
        game_played.setText(Integer.toString(played));
        game_won.setText(Integer.toString(winningCount));
        // The float division keeps the fraction: 3 wins of 8 played gives 0.375 × 100 = 37.5,
        // truncated to 37. With no games played, 0/0f is NaN, and casting NaN to int yields 0.
        win_percentage.setText(Integer.toString((int) (winningCount / (float) played * 100.0f)));
        // The same query method serves both records, with true for the longest run of wins and
        // false for the longest run of losses.
        winning_streak.setText(Integer.toString(freecellDoubleGame.db.winningStreak(true)));
        losing_streak.setText(Integer.toString(freecellDoubleGame.db.winningStreak(false)));

        // Current streak: count consecutive results of the same kind from the latest game
        Cursor cursor = null;
        int currentStreakInteger = 0;
        try {
          // Rows come newest first, so the scan starts at the latest game and walks back in time.
          cursor = freecellDoubleGame.db.readable.rawQuery("SELECT WINNING_OR_LOSING FROM SCORE ORDER BY NO DESC", null);
          {
            if (cursor.getCount() > 0) {
              // -1 marks that no row has been read yet, so the first row always counts.
              int prevResult = -1;
              while (cursor.moveToNext()) {
                if (prevResult > -1) {
                  // Stops at the first result that differs from the run so far. Newest-first
                  // results of win, win, loss give +2, and loss, loss, loss, win give -3.
                  if (prevResult != cursor.getInt(0))
                    break;
                }
                // Wins push the count up and losses push it down, so the sign tells the kind of
                // streak and the magnitude tells its length.
                if (cursor.getInt(0) > 0) {
                  ++currentStreakInteger;
                } else {
                  --currentStreakInteger;
                }
                prevResult = cursor.getInt(0);
              }
            }
          }
        } catch (Exception e) {
          // A failed query or read shows a current streak of 0 rather than a partial count.
          currentStreakInteger = 0;
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        current_streak.setText(Integer.toString(currentStreakInteger));


        // Closes any dialog still open so the new one replaces it rather than stacking over it.
        if (freecellDoubleGame.alertDialog != null && freecellDoubleGame.alertDialog.isShowing()) {
          freecellDoubleGame.alertDialog.dismiss();
          freecellDoubleGame.alertDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(freecellDoubleGame);

        builder.setTitle(R.string.stats);
        builder.setView(view);
        builder.setCancelable(false);
        // Reset clears the stored statistics through the game's db; the already-built view is not
        // re-read here.
        builder.setPositiveButton(R.string.freecell_double_alert_button_reset, (dialog, which) -> this.freecellDoubleGame.db.statisticsReset());
        builder.setNegativeButton(R.string.freecell_double_alert_button_cancel, null);
        // Keeps the shown dialog so later branches and the game can dismiss it.
        freecellDoubleGame.alertDialog = builder.show();
        break;
      case 1:
        this.freecellDoubleGame.hide();
        break;
      case 2:
        freecellDoubleGame = this.freecellDoubleGame;
        Toast toast = new MyToast(freecellDoubleGame, freecellDoubleGame.getString(R.string.hint_no_moves));
        // The toast appears 50 px below the top edge.
        toast.setGravity(Gravity.TOP, 0, 50);
        toast.show();
        break;
      case 3:
        // No-moves dialog

        freecellDoubleGame = this.freecellDoubleGame;
        if (freecellDoubleGame.alertDialog != null && freecellDoubleGame.alertDialog.isShowing()) {
          freecellDoubleGame.alertDialog.dismiss();
          freecellDoubleGame.alertDialog = null;
        }

        AlertDialog.Builder noMovesBuilder = new AlertDialog.Builder(freecellDoubleGame);
        noMovesBuilder.setTitle(R.string.freecell_double_alert_title_no_moves);
        noMovesBuilder.setMessage(R.string.freecell_double_alert_title_no_moves_message);
        noMovesBuilder.setCancelable(false);
        // Both buttons share one listener class and are told apart by the code passed with this
        // runnable: 1 for try again, 0 for end game.
        noMovesBuilder.setPositiveButton(R.string.freecell_double_alert_button_try_again, new StatsDialogListener(this, 1));
        noMovesBuilder.setNegativeButton(R.string.freecell_double_alert_button_end_game, new StatsDialogListener(this, 0));
        freecellDoubleGame.alertDialog = noMovesBuilder.show();
        break;
      case 4:
        freecellDoubleGame = this.freecellDoubleGame;
        try {
          // Pausing the screen first keeps it from running while init and the asset loads replace
          // what it uses; resume is the last step.
          freecellDoubleGame.screen.pause();
          freecellDoubleGame.init();
          AndroidGraphics graphics = freecellDoubleGame.graphics;
          // Reload the background matching the current orientation
          if (graphics.frameBuffer.getWidth() > graphics.frameBuffer.getHeight()) {
            FreecellDoubleAssets.background = graphics.newPixmap("images/backgroundHorizontal.webp", 1280, 720, 3);
          } else {
            FreecellDoubleAssets.background = graphics.newPixmap("images/backgroundVertical.webp", 720, 1280, 3);
          }
          // Card images load before positionSetting, and both happen before configurationChanged,
          // so the screen sees the new layout when notified.
          FreecellDoubleAssets.cardImagesLoad(graphics);
          FreecellDoubleAssets.positionSetting(graphics);
          freecellDoubleGame.screen.configurationChanged();
          freecellDoubleGame.screen.resume();
        } catch (Exception e) {
        }
        break;
      default:
        freecellDoubleGame = this.freecellDoubleGame;
        view = View.inflate(freecellDoubleGame, R.layout.freecell_double_options, null);

        // The three checkboxes start from the values stored in the db, so the dialog opens showing
        // the current settings.
        boolean is_sound = freecellDoubleGame.db.isSound();
        boolean is_vibe = freecellDoubleGame.db.isVibe();
        boolean is_ui = freecellDoubleGame.db.isUi();

        CheckBox sound = view.findViewById(R.id.sound);
        CheckBox vibe = view.findViewById(R.id.vibration);
        CheckBox ui = view.findViewById(R.id.dragUi);
        sound.setChecked(is_sound);
        vibe.setChecked(is_vibe);
        ui.setChecked(is_ui);

        if (freecellDoubleGame.alertDialog != null && freecellDoubleGame.alertDialog.isShowing()) {
          freecellDoubleGame.alertDialog.dismiss();
          freecellDoubleGame.alertDialog = null;
        }
        AlertDialog.Builder optionsBuilder = new AlertDialog.Builder(freecellDoubleGame);
        optionsBuilder.setTitle(R.string.options);
        optionsBuilder.setView(view);
        optionsBuilder.setCancelable(false);
        // The save listener receives the inflated view holding the three checkboxes, along with
        // this runnable.
        optionsBuilder.setPositiveButton(R.string.freecell_double_alert_button_save, new OptionsSaveListener(this, view, 1));
        optionsBuilder.setNegativeButton(R.string.freecell_double_alert_button_cancel, null);
        freecellDoubleGame.alertDialog = optionsBuilder.show();
        break;
    }

  }
}
