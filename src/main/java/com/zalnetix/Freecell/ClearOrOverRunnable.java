package com.zalnetix.Freecell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * Ends a game by recording the result, awarding achievements and showing the won or lost dialog.
 * It builds and shows a dialog, so it has to run on the UI thread.
 */
public final class ClearOrOverRunnable implements Runnable {

    public FreecellGame freecellGame;

    public boolean isClear;

    public ClearOrOverRunnable(FreecellGame freecellGame, boolean isClear) {
        super();
        this.freecellGame = freecellGame;
        this.isClear = isClear;
    }

    @Override
    public void run() {
        // Drop the saved game in progress
        try {
            // A failed delete is ignored, so the result is still saved and the dialog still
            // appears.
            freecellGame.db.writable.execSQL("DELETE FROM GAMEINFO");
        } catch (Exception e) {
        }

        // Saved before the counts are read, so the counts include this game.
        freecellGame.db.saveScore(Move.score.moveCount, isClear);

        View view = View.inflate(freecellGame, R.layout.freecell_won_lost, null);

        TextView bestNumOfMoveView = (TextView) view
                .findViewById(R.id.best_number_of_moves);
        TextView numOfMovesView = (TextView) view.findViewById(R.id.number_of_moves);

        TextView gamePlayedField = (TextView) view.findViewById(R.id.game_played);
        TextView gameWonField = (TextView) view.findViewById(R.id.game_won);
        TextView winPercentField = (TextView) view.findViewById(R.id.win_percentage);

        int gamePlayed = freecellGame.db.played();
        int gameWon = freecellGame.db.winningCount();

        bestNumOfMoveView.setText(Integer.toString(freecellGame.db.minNumberOfMoves()));
        numOfMovesView.setText(Integer.toString(Move.score.moveCount));

        gamePlayedField.setText(Integer.toString(gamePlayed));
        gameWonField.setText(Integer.toString(gameWon));

        // The percentage is truncated. For example, 3 won of 8 played gives 37.5, shown as 37.
        winPercentField.setText(Integer
                .toString((int) ((float) gameWon / (float) gamePlayed * 100)));

        // The streak is read for both outcomes. Achievements unlock only when it equals exactly 5,
        // 50, 100 or 1000.
        int winningStreak = freecellGame.db.winningStreak(true);
        if (isClear) {
            switch (winningStreak) {
            case 5:
                freecellGame.playGameManager.unlockAchievements(freecellGame
                        .getString(R.string.achievement_5_winning_streak));
                break;
            case 50:
                freecellGame.playGameManager.unlockAchievements(freecellGame
                        .getString(R.string.achievement_50_winning_streak));
                break;
            case 100:
                freecellGame.playGameManager.unlockAchievements(freecellGame
                        .getString(R.string.achievement_100_winning_streak));
                break;
            case 1000:
                freecellGame.playGameManager.unlockAchievements(freecellGame
                        .getString(R.string.achievement_1000_winning_streak));
                break;
            }
        }

        if (isClear) {
            // Each counter gets one step per win until the won count passes its target. For
            // example, the 11th win still steps 100, 1000 and 10000, but not 10.
            if (gameWon <= 10) {
                freecellGame.playGameManager.incrementAchievements(freecellGame
                        .getString(R.string.achievement_10_games_won));
            }
            if (gameWon <= 100) {
                freecellGame.playGameManager.incrementAchievements(freecellGame
                        .getString(R.string.achievement_100_games_won));
            }
            if (gameWon <= 1000) {
                freecellGame.playGameManager.incrementAchievements(freecellGame
                        .getString(R.string.achievement_1000_games_won));
            }
            if (gameWon <= 10000) {
                freecellGame.playGameManager.incrementAchievements(freecellGame
                        .getString(R.string.achievement_10000_games_won));
            }
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(freecellGame);

        alertDialog.setTitle(isClear ? R.string.freecell_alert_title_won
                : R.string.freecell_alert_title_lost);

        alertDialog.setView(view);
        // The dialog can't be cancelled, so the player must pick one of the three buttons.
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(R.string.freecell_alert_button_playing_again,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Play again and restart differ only in the flag passed to newGame.
                        freecellGame.screen.gameManager.newGame(true);
                        freecellGame.screen.state = 1;
                    }
                });
        alertDialog.setNegativeButton(R.string.freecell_alert_button_exit,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        freecellGame.quit();
                    }
                });
        alertDialog.setNeutralButton(R.string.freecell_alert_button_restart_game,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        freecellGame.screen.gameManager.newGame(false);
                        freecellGame.screen.state = 1;
                    }
                });

        alertDialog.show();
    }

}
