/*
 * Carries out one game-screen UI action when run, chosen by classId: 0 shows the statistics
 * dialog, 1 calls freecellGame.hide, 2 shows a no-moves toast, 3 opens a no-moves dialog whose
 * buttons go to StatsDialogListener, 4 reloads the background, card images and positions for the
 * current screen shape, and any other value opens the options dialog. The dialog branches share
 * freecellGame.alertDialog, closing one still showing before storing the new one, so a new dialog
 * replaces rather than stacks on one opened here. Statistics and options are read from
 * freecellGame.db.
 */
package com.zalnetix.Freecell.Freecell;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog.Builder;

import com.galvira.myframework.imp.AndroidGraphics;
import com.zalnetix.Freecell.MyToast;
import com.zalnetix.Freecell.R;

public final class StatsRunnable implements Runnable {
    public FreecellGame freecellGame;

    public final int classId;

    /**
     * classId is fixed for the object's life, so each action needs its own instance.
     */
    public StatsRunnable(FreecellGame freecellGame, int classId) {
        this.classId = classId;
        this.freecellGame = freecellGame;
    }


    @Override
    public final void run() {
        switch (this.classId){
            case 0: {
                final FreecellGame freecellGame = this.freecellGame;
                final View layout = View.inflate(freecellGame, R.layout.freecell_statistics,null);
                final TextView bestNumberOfMoves = layout.findViewById(R.id.best_number_of_moves);
                final TextView gamePlayed = layout.findViewById(R.id.game_played);
                final TextView gameWon = layout.findViewById(R.id.game_won);
                final TextView winPercentage = layout.findViewById(R.id.win_percentage);
                final TextView winningStreak = layout.findViewById(R.id.winning_streak);
                TextView losingStreak = layout.findViewById(R.id.losing_streak);
                TextView currentStreak = layout.findViewById(R.id.current_streak);


                int playingCount = freecellGame.db.played();
                int winningCount = freecellGame.db.winningCount();
                int minNumberOfMoves = freecellGame.db.minNumberOfMoves();
                // A minimum of zero or less leaves the best-moves field blank.
                bestNumberOfMoves.setText(minNumberOfMoves>0?Integer.toString(minNumberOfMoves):"");
                gamePlayed.setText(Integer.toString(playingCount));
                gameWon.setText(Integer.toString(winningCount));
                // The float division truncates the percentage: 3 wins in 7 games gives 42.857,
                // shown as 42. With no games played, 0f/0 is NaN and the int cast turns it into 0.
                winPercentage.setText(Integer.toString((int) ((float) winningCount / playingCount * 100)));
                winningStreak.setText(Integer.toString(freecellGame.db.winningStreak(true)));
                losingStreak.setText(Integer.toString(freecellGame.db.winningStreak(false)));
                { //currentStreak
                    Cursor cursor = null;
                    int count = 0;
                    try {
                        // Rows are read newest first by NO, so the loop counts the run of equal
                        // results ending at the latest game: values above 0 add 1 and others
                        // subtract 1, so newest-first results 1,1,0 give 2 and 0,0,1 give -2.
                        cursor = freecellGame.db.readable.rawQuery("SELECT WINNING_OR_LOSING FROM SCORE ORDER BY NO DESC", null);
                        if (cursor.getCount() > 0) {
                            // -1 marks that no row has been read yet, so the first row is always
                            // counted.
                            int previousResult = -1;
                            while (cursor.moveToNext()) {
                                if (previousResult > -1 && previousResult != cursor.getInt(0)) {
                                    //결과가 바뀌면 연승이나 연패 카운트 종료
                                    break;
                                }
                                if (cursor.getInt(0) > 0) {
                                    count++;
                                } else {
                                    count--;
                                }
                                previousResult = cursor.getInt(0);
                            }
                        }
                    }catch (Exception ignored){
                        // Any failed query shows a streak of 0; the cursor is still closed in
                        // finally.
                        count = 0;
                    }finally {
                        if(cursor!=null) {
                            cursor.close();
                        }
                    }
                    currentStreak.setText(Integer.toString(count));

                }
                if(freecellGame.alertDialog !=null && freecellGame.alertDialog.isShowing()){
                    freecellGame.alertDialog.dismiss();
                    freecellGame.alertDialog = null;
                }

                final Builder builder = new Builder(freecellGame);

                builder.setTitle(R.string.stats);
                builder.setView(layout);
                builder.setCancelable(false);
                // onClick only calls statisticsReset; the dialog closes on the press as
                // AlertDialog buttons do.
                builder.setPositiveButton(R.string.freecell_alert_button_reset, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //statistics reset
                        freecellGame.db.statisticsReset();
                    }
                });
                // A null listener just lets the button close the dialog.
                builder.setNegativeButton(R.string.freecell_alert_button_cancel,null);

                freecellGame.alertDialog = builder.show();
                break;
            }
            case 1:
                freecellGame.hide();
                break;
            case 2:
                Toast toast = new MyToast(freecellGame, freecellGame.getString(R.string.hint_no_moves));
                toast.setGravity(Gravity.TOP,0,50);
                toast.show();
                break;
            case 3:
                if(freecellGame.alertDialog !=null && freecellGame.alertDialog.isShowing()){
                    freecellGame.alertDialog.dismiss();
                    freecellGame.alertDialog = null;
                }
                Builder noMovesBuilder = new Builder(freecellGame);
                noMovesBuilder.setTitle(R.string.freecell_alert_title_no_moves);
                noMovesBuilder.setMessage(R.string.freecell_alert_title_no_moves_message);
                noMovesBuilder.setCancelable(false);
                // The 1 and 0 passed to StatsDialogListener tell the two buttons apart.
                noMovesBuilder.setPositiveButton(R.string.freecell_alert_button_try_again, new StatsDialogListener(this, 1));
                noMovesBuilder.setNegativeButton(R.string.freecell_alert_button_end_game, new StatsDialogListener(this, 0));
                freecellGame.alertDialog = noMovesBuilder.show();

                break;
            case 4:
                try {
                    // The screen is paused before the game is reinitialised and assets reloaded,
                    // and resumed only after positions are recomputed and configurationChanged
                    // runs. Any exception ends the sequence at that step and is ignored, so the
                    // later steps are not reached.
                    freecellGame.screen.pause();
                    freecellGame.init();
                    AndroidGraphics g = freecellGame.graphics;
                    // A frame buffer wider than tall counts as horizontal; a square one takes the
                    // vertical background.
                    if (g.frameBuffer.getWidth() > g.frameBuffer.getHeight()) {
                        //Horizontal Screen
                        FreecellAssets.background = g.newPixmap("images/backgroundHorizontal.webp", 1280, 720, 3);
                    } else {
                        //Vertical Screen
                        FreecellAssets.background = g.newPixmap("images/backgroundVertical.webp", 720, 1280, 3);
                    }
                    //카드 이미지 로드
                    FreecellAssets.cardImagesLoad(g);

                    FreecellAssets.positionSetting(g);
                    freecellGame.screen.configurationChanged();
                    freecellGame.screen.resume();
                }catch (Exception ignored){}

                break;
            default: {
                final FreecellGame freecellGame = this.freecellGame;
                final View layout1 = View.inflate(freecellGame, R.layout.freecell_options,null);
                // The three checkboxes start from the stored isSound, isVibe and isUi values.
                boolean isSound =  freecellGame.db.isSound();
                boolean isVibe = freecellGame.db.isVibe();
                boolean isUi = freecellGame.db.isUi();

                CheckBox sound = layout1.findViewById(R.id.sound);
                CheckBox vibe = layout1.findViewById(R.id.vibration);
                CheckBox ui = layout1.findViewById(R.id.dragUi);
                sound.setChecked(isSound);
                vibe.setChecked(isVibe);
                ui.setChecked(isUi);

                if(freecellGame.alertDialog !=null && freecellGame.alertDialog.isShowing()){
                    freecellGame.alertDialog.dismiss();
                    freecellGame.alertDialog = null;
                }

                final Builder optionsBuilder = new Builder(freecellGame);

                optionsBuilder.setTitle(R.string.options);
                optionsBuilder.setView(layout1);
                optionsBuilder.setCancelable(false);
                // The save listener receives the inflated layout holding the three checkboxes;
                // cancel closes the dialog without any save call.
                optionsBuilder.setPositiveButton(R.string.freecell_alert_button_save, new OptionsSaveListener(this, layout1, 0));
                optionsBuilder.setNegativeButton(R.string.freecell_alert_button_cancel,null);

                freecellGame.alertDialog = optionsBuilder.show();
                break;
            }
        }
    }

    /**
     * This constructor leaves freecellGame null, and every branch of run dereferences it, so it
     * must be assigned before run.
     */
    public StatsRunnable(int classId) {
        this.classId = classId;
    }
}
