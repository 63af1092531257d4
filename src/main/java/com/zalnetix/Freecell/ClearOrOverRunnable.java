/*
 * Ends a round in one of three game modes by picking the mode's activity, database, score and
 * achievement manager from classId. It then deletes the in-progress save, stores the result, fills
 * a stats view and updates achievements. Finally it shows a modal dialog whose three buttons are
 * routed through listener(id) to the mode's click handler. Any classId other than 4 or 5 takes the
 * Two Decks path.
 */
package com.zalnetix.Freecell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnetix.Freecell.Freecell.ClearOrOverClickListener;
import com.zalnetix.Freecell.Freecell.FreecellDB;
import com.zalnetix.Freecell.Freecell.FreecellGame;
import com.zalnetix.Freecell.Freecell.Score;
import com.zalnetix.Freecell.FreecellDouble.ClearOrOverListener;
import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleGame;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksClearOrOverListener;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksGame;

/**
 * Ends a game by recording the result, awarding achievements and showing the won or lost dialog.
 * It builds and shows a dialog, so it has to run on the UI thread. classId picks the mode: 4
 * Freecell, 5 Double, 6 Two Decks; each uses its own DB, score and dialog listener.
 */
public final class ClearOrOverRunnable implements Runnable {

    /**
     * Has to be the activity type that matches classId, or the casts in run throw
     * ClassCastException.
     */
    public AppCompatActivity game;

    /**
     * true when the player won; it picks the dialog title and gates every achievement update.
     */
    public boolean isClear;

    public int classId;

    public ClearOrOverRunnable(AppCompatActivity game, boolean isClear, int classId) {
        super();
        this.game = game;
        this.isClear = isClear;
        this.classId = classId;
    }

    /** The mode's listener for a dialog button: 0 restart, 1 exit, 2 play again. */
    private DialogInterface.OnClickListener listener(int id) {
        switch (classId) {
        case 4:
            return new ClearOrOverClickListener(this, id);
        case 5:
            return new ClearOrOverListener(this, id);
        default:
            return new FreecellTwoDecksClearOrOverListener(this, id);
        }
    }

    @Override
    public void run() {
        FreecellDB db;
        Score score;
        PlayGameManager playGameManager;
        switch (classId) {
        case 4:
            db = ((FreecellGame) game).db;
            score = com.zalnetix.Freecell.Freecell.Move.score;
            playGameManager = ((FreecellGame) game).playGameManager;
            break;
        case 5:
            db = ((FreecellDoubleGame) game).db;
            score = com.zalnetix.Freecell.FreecellDouble.Move.score;
            playGameManager = ((FreecellDoubleGame) game).playGameManager;
            break;
        default:
            db = ((FreecellTwoDecksGame) game).db;
            score = com.zalnetix.Freecell.FreecellTwoDecks.Move.score;
            playGameManager = ((FreecellTwoDecksGame) game).playGameManager;
            break;
        }
        // Drop the saved game in progress
        try {
            // Any exception here is swallowed, so recording the score and showing the dialog still
            // happen when the delete fails.
            db.writable.execSQL("DELETE FROM GAMEINFO");
        } catch (Exception e) {
        }

        // Called before the counts below are read, so those queries run after this result has been
        // stored.
        db.saveScore(score.moveCount, isClear);

        View view = View.inflate(game, R.layout.freecell_won_lost, null);

        TextView bestNumOfMoveView = (TextView) view
                .findViewById(R.id.best_number_of_moves);
        TextView numOfMovesView = view.findViewById(R.id.number_of_moves);

        TextView gamePlayedField = view.findViewById(R.id.game_played);
        TextView gameWonField = view.findViewById(R.id.game_won);
        TextView winPercentField = view.findViewById(R.id.win_percentage);

        int gamePlayed = db.played();
        int gameWon = db.winningCount();

        bestNumOfMoveView.setText(Integer.toString(db.minNumberOfMoves()));
        numOfMovesView.setText(Integer.toString(score.moveCount));

        gamePlayedField.setText(Integer.toString(gamePlayed));
        gameWonField.setText(Integer.toString(gameWon));

        // The percentage is truncated toward zero: 2 won out of 3 played gives 66.66, shown as 66.
        winPercentField.setText(Integer
                .toString((int) ((float) gameWon / (float) gamePlayed * 100)));

        // Read for every outcome, but used only on a win.
        int winningStreak = db.winningStreak(true);
        if (isClear) {
            // Only an exact match unlocks anything, so a streak of 6 or 51 unlocks nothing new.
            switch (winningStreak) {
            case 5:
                playGameManager.unlockAchievements(game
                        .getString(R.string.achievement_5_winning_streak));
                break;
            case 50:
                playGameManager.unlockAchievements(game
                        .getString(R.string.achievement_50_winning_streak));
                break;
            case 100:
                playGameManager.unlockAchievements(game
                        .getString(R.string.achievement_100_winning_streak));
                break;
            case 1000:
                playGameManager.unlockAchievements(game
                        .getString(R.string.achievement_1000_winning_streak));
                break;
            }
        }

        if (isClear) {
            // Incremental achievements are bumped while the win count is still within each goal:
            // at 10 wins all four increase, at 11 three do, and above 10000 none do.
            if (gameWon <= 10) {
                playGameManager.incrementAchievements(game
                        .getString(R.string.achievement_10_games_won));
            }
            if (gameWon <= 100) {
                playGameManager.incrementAchievements(game
                        .getString(R.string.achievement_100_games_won));
            }
            if (gameWon <= 1000) {
                playGameManager.incrementAchievements(game
                        .getString(R.string.achievement_1000_games_won));
            }
            if (gameWon <= 10000) {
                playGameManager.incrementAchievements(game
                        .getString(R.string.achievement_10000_games_won));
            }
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(game);

        alertDialog.setTitle(isClear ? R.string.freecell_alert_title_won
                : R.string.freecell_alert_title_lost);

        alertDialog.setView(view);
        // The dialog cannot be dismissed with Back, so the player has to choose restart, exit or
        // play again.
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(R.string.freecell_alert_button_playing_again, listener(2));
        alertDialog.setNegativeButton(R.string.freecell_alert_button_exit, listener(1));
        // Only the restart label depends on the mode; ids 0, 1 and 2 map to restart, exit and play
        // again in every mode.
        alertDialog.setNeutralButton(classId == 4 ? R.string.freecell_alert_button_restart_game
                : classId == 5 ? R.string.freecell_double_alert_button_restart_game
                : R.string.freecell_two_decks_alert_button_restart_game, listener(0));

        alertDialog.show();
    }

}
