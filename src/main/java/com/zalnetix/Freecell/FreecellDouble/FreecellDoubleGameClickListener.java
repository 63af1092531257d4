/*
 * Routes every control button of the FreecellDouble screen through one switch on classId: new
 * game, redo, undo, the options and stats dialogs posted to the handler, leave, help, leaderboard,
 * toggle, hint search and the card-image chooser. The hint case reads and marks the current
 * FreecellGameManager's piles directly. It stops at its first match, so each press sets at most
 * one hint.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
import com.zalnetix.Freecell.PlayGameManager;
import com.zalnetix.Freecell.R;

import java.util.List;

/**
 * Click handler for the control buttons. The id, 0 to 13, picks the action that onCreate assigned.
 */
public final class FreecellDoubleGameClickListener implements View.OnClickListener {
    public final int classId;
    public final FreecellDoubleGame activity;

    public FreecellDoubleGameClickListener(FreecellDoubleGame freecellDoubleGame, int i) {
    	classId = i;
        activity = freecellDoubleGame;
    }

    @Override
    public final void onClick(View v) {
    	switch (classId) {
			case 0:
				activity.newGame();
				break;
			case 1:
				activity.redo();
				break;
			case 2:
				// Undo goes through the screen, whereas redo goes to the activity.
				activity.screen.undo();
				break;
			case 3: {
				FreecellDoubleGame freecellDoubleGame = activity;
				// The options button posts a StatsRunnable with id 5; the stats button, case 5,
				// posts one with id 0.
				StatsRunnable runnable = new StatsRunnable(5);
				runnable.freecellDoubleGame = freecellDoubleGame;
				// Posting defers the work to the handler's queue instead of doing it inside this
				// click.
				freecellDoubleGame.handler.post(runnable);
				break;
			}
			case 4: {
				FreecellDoubleGame freecellDoubleGame = activity;
				// If a game is in progress, a dialog that cannot be cancelled offers: save and
				// leave (GameDialogListener case 2), leave without saving (case 0), or cancel.
				// Otherwise the activity leaves directly.
				if (((FreecellGameManager) freecellDoubleGame.screen.gameManager).isStart) {
					Dialog alertDialog = freecellDoubleGame.alertDialog;
					// Any dialog already showing is dismissed first, so alertDialog always refers
					// to the newest one; cases 6 and 13 do the same before opening theirs.
					if (alertDialog != null && alertDialog.isShowing()) {
						freecellDoubleGame.alertDialog.dismiss();
						freecellDoubleGame.alertDialog = null;
					}
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(freecellDoubleGame);
					alertDialogBuilder.setTitle(R.string.go_main);
					alertDialogBuilder.setMessage(R.string.freecell_double_alert_title_game_exit_message);
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton(R.string.freecell_double_alert_button_save, new GameDialogListener(freecellDoubleGame, 2));
					alertDialogBuilder.setNeutralButton(R.string.freecell_double_alert_button_no_save, new GameDialogListener(freecellDoubleGame, 0));
					// A null listener on Cancel only closes the dialog and leaves the game
					// running.
					alertDialogBuilder.setNegativeButton(R.string.freecell_double_alert_button_cancel, null);
					// show builds the dialog, displays it and returns it, so other code can
					// dismiss it through alertDialog.
					freecellDoubleGame.alertDialog = alertDialogBuilder.show();
				} else {
					freecellDoubleGame.gameFinish();
				}
				break;
			}
			case 5: {
				FreecellDoubleGame freecellDoubleGame = activity;
				StatsRunnable runnable = new StatsRunnable(0);
				runnable.freecellDoubleGame = freecellDoubleGame;
				freecellDoubleGame.handler.post(runnable);
				break;
			}
			case 6:{
				FreecellDoubleGame freecellDoubleGame = activity;
				Dialog alertDialog2 = freecellDoubleGame.alertDialog;
				if (alertDialog2 != null && alertDialog2.isShowing()) {
					freecellDoubleGame.alertDialog.dismiss();
					freecellDoubleGame.alertDialog = null;
				}
				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(freecellDoubleGame);
				alert_confirm.setTitle(R.string.freecell_double_alert_title_help);
				// The help text comes entirely from the freecell_double_help layout, and Close
				// only dismisses it.
				alert_confirm.setView(R.layout.freecell_double_help);
				alert_confirm.setNegativeButton(R.string.close, null);
				freecellDoubleGame.alertDialog = alert_confirm.show();
				break;
			}
			case 7: {
				FreecellDoubleGame freecellDoubleGame = activity;
				int value = freecellDoubleGame.db.minNumberOfMoves();
				PlayGameManager playGameManager = freecellDoubleGame.playGameManager;
				// The leaderboard is shown with the best move count only when the count is
				// positive; a count of 0 or less opens it without one.
				if (value > 0) {
					playGameManager.showLeaderboard(value, freecellDoubleGame.getString(R.string.leaderboard_freecell_double__number_of_moves));
				} else {
					playGameManager.showLeaderboard(freecellDoubleGame.getString(R.string.leaderboard_freecell_double__number_of_moves));
				}
				break;
			}
			// Ids 8 to 10 repeat the actions of 0 to 2, so two sets of buttons reach the same
			// behaviour.
			case 8:
				activity.newGame();
				break;
			case 9:
				activity.redo();
				break;
			case 10:
				activity.screen.undo();
				break;
			case 11:
				// toggle is static and takes the activity, unlike the instance calls in the other
				// cases.
				FreecellDoubleGame.toggle(activity);
				break;
			// The hint search runs in a fixed order: column to homecell, freecell to homecell,
			// column run onto a column, moves that use empty freecells, run into an empty column,
			// shorter runs, then freecell onto a column. The first match marks its cards, sets
			// isHint and returns. If nothing matches, hintNoMovesRunnable is posted.
			case 12: {
				boolean[] isHintEmpty;
				boolean[] isHintHomecell;
				boolean[] isHintFreecell;
				int i, j;

				// The cast assumes screen.gameManager is a FreecellGameManager, the same type case
				// 4 casts to.
				FreecellGameManager gameManager = (FreecellGameManager) activity.screen.gameManager;

				// These arrays belong to the manager, so setting an index here marks an empty
				// column, homecell or freecell slot as a hint target.
				isHintEmpty = gameManager.isHintEmpty;
				isHintHomecell = gameManager.isHintHomecell;
				isHintFreecell = gameManager.isHintFreecell;

				// A hint already on screen is kept, so a second press does not add more marks.
				if (gameManager.isHint) {
					return;
				}

				// 홈셀에 놓을 수 있는 카드찾기
				for (i = 0; i < gameManager.homecell.size(); i++) {
					for (List<Card> currentList : gameManager.cardlist) {
						if (currentList.isEmpty()) {
							continue;
						}
						if (!gameManager.homecell.get(i).isEmpty()) {
							// 1. 놓을 수 있는 카드인가.
							if ((currentList.get(currentList.size() - 1).number - gameManager.homecell.get(i).get(gameManager.homecell.get(i).size() - 1).number == 1
									|| currentList.get(currentList.size() - 1).number - gameManager.homecell.get(i).get(gameManager.homecell.get(i).size() - 1).number == -12)
									&& currentList.get(currentList.size() - 1).kind == gameManager.homecell.get(i).get(gameManager.homecell.get(i).size() - 1).kind) {
								currentList.get(currentList.size() - 1).isHint = true;
								gameManager.homecell.get(i).get(gameManager.homecell.get(i).size() - 1).isHint = true;
								gameManager.isHint = true;
								return;
							}
						} else {
							// An empty homecell takes only a card with number 0. It is also
							// refused if another homecell already has that kind on top, so each
							// kind stays in one homecell.
							if (currentList.get(currentList.size() - 1).number != 0) {
								continue;
							}
							boolean isbreak = true;
							for (List<Card> tmpCardwad : gameManager.homecell) {
								if (!tmpCardwad.isEmpty() && currentList.get(currentList.size() - 1).kind == tmpCardwad.get(tmpCardwad.size() - 1).kind) {
									isbreak = false;
									break;
								}
							}
							if (isbreak) {
								currentList.get(currentList.size() - 1).isHint = true;
								// An empty homecell has no card to flag, so its slot is marked
								// through isHintHomecell instead.
								isHintHomecell[i] = true;
								gameManager.isHint = true;
								return;
							}
						}
					}
				}

				// 프리셀에서 홈셀에 놓을 수 있는 카드찾기
				for (List<Card> currentList : gameManager.freecell) {
					if (currentList.isEmpty()) {
						continue;
					}
					for (i = 0; i < gameManager.homecell.size(); i++) {
						if (!gameManager.homecell.get(i).isEmpty()) {
							// 1. 놓을 수 있는 카드인가.
							if ((currentList.get(currentList.size() - 1).number - gameManager.homecell.get(i).get(gameManager.homecell.get(i).size() - 1).number == 1
									|| currentList.get(currentList.size() - 1).number - gameManager.homecell.get(i).get(gameManager.homecell.get(i).size() - 1).number == -12)
									&& currentList.get(currentList.size() - 1).kind == gameManager.homecell.get(i).get(gameManager.homecell.get(i).size() - 1).kind) {
								currentList.get(currentList.size() - 1).isHint = true;
								gameManager.homecell.get(i).get(gameManager.homecell.get(i).size() - 1).isHint = true;
								gameManager.isHint = true;
								return;
							}
						} else {
							if (currentList.get(currentList.size() - 1).number != 0) {
								continue;
							}
							boolean isbreak = true;
							for (List<Card> tmpCardwad : gameManager.homecell) {
								if (!tmpCardwad.isEmpty() && currentList.get(currentList.size() - 1).kind == tmpCardwad.get(tmpCardwad.size() - 1).kind) {
									isbreak = false;
									break;
								}
							}
							if (isbreak) {
								currentList.get(currentList.size() - 1).isHint = true;
								isHintHomecell[i] = true;
								gameManager.isHint = true;
								return;
							}
						}
					}
				}

				// 일반카드에서 이동할 수 있는 카드있는지 확인
				for (i = 0; i < gameManager.cardlist.size(); i++) {
					if (gameManager.cardlist.get(i).isEmpty()) {
						continue;
					}
					// startRemove is the index where the run begins, and size - startRemove is
					// treated as its length.
					int startRemove = gameManager.cardListPosition(i);

					// Targets are scanned in column order, so the lowest-numbered fitting column
					// gets the hint.
					for (j = 0; j < gameManager.cardlist.size(); j++) {
						if (i == j) {
							continue;
						}
						if (gameManager.cardlist.get(j).isEmpty()) {
							continue;
						}

						// This break leaves the target loop, so once the run is too long no later
						// column is tried for column i.
						if (gameManager.cardlist.get(i).size() - startRemove > gameManager.cardMoveCount(j)) {
							break;
						}
						// A card fits a column when the column's top card is one higher and from
						// the other kind group: even kinds go on 1 or 3, odd kinds on 0 or 2.
						// Example: a 4 of kind 0 fits on a 5 of kind 1.
						if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).number - gameManager.cardlist.get(i).get(startRemove).number == 1) {
							if (gameManager.cardlist.get(i).get(startRemove).kind % 2 == 0) {
								if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 3 || gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 1){
									gameManager.cardlist.get(i).get(startRemove).isHint = true;
									gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
									gameManager.isHint = true;
									return;
								}
							} else {
								if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 0 || gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 2){
									gameManager.cardlist.get(i).get(startRemove).isHint = true;
									gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
									gameManager.isHint = true;
									return;
								}
							}
						}
					}
				}

				// 프리셀 여분 수
				int freecellmore = gameManager.freecell.size();
				for (List<Card> list : gameManager.freecell) {
					if (!list.isEmpty()) {
						freecellmore--;
					}
				}

				// With no empty freecell, this phase is skipped entirely.
				if (freecellmore > 0){
					// Only empty freecell slots are candidates, and the slot i in use when a match
					// is found is the one marked in isHintFreecell.
					for (i = 0; i < gameManager.freecell.size(); i++) {
						if (!gameManager.freecell.get(i).isEmpty()) {
							continue;
						}

						// freecellNumber = size - count is the card uncovered after count - 1 top
						// cards go to freecells. For a 7-card column, count 2 gives index 5. Each
						// pass spends one more empty freecell, so the number of passes equals the
						// number of empty freecells.
						int count = 2;

						do {

							for (j = 0; j < gameManager.cardlist.size(); j++) {

								int freecellNumber = gameManager.cardlist.get(j).size() - count;
								// A column too short for the current count is not tested; its
								// index 0 is.
								if (freecellNumber < 0) {
									continue;
								}

								for (int k = 0; k < gameManager.cardlist.size(); k++) {
									if (j == k) {
										continue;
									}
									if (gameManager.cardlist.get(k).isEmpty()) {
										continue;
									}
									if (gameManager.cardlist.get(k).get(gameManager.cardlist.get(k).size() - 1).number - gameManager.cardlist.get(j).get(freecellNumber).number == 1) {
										// The target's kind is tested first here, the reverse of
										// phase three, but the rule is the same: a target of even
										// kind takes 1 or 3.
										if (gameManager.cardlist.get(k).get(gameManager.cardlist.get(k).size() - 1).kind % 2 == 0) {
											if (gameManager.cardlist.get(j).get(freecellNumber).kind == 3 || gameManager.cardlist.get(j).get(freecellNumber).kind == 1){
												// The hint flags the source column's top card, the
												// first card that would go to a freecell, together
												// with the empty freecell slot, not the destination
												// column.
												gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
												isHintFreecell[i] = true;
												gameManager.isHint = true;
												return;
											}
										} else {
											if (gameManager.cardlist.get(j).get(freecellNumber).kind == 0 || gameManager.cardlist.get(j).get(freecellNumber).kind == 2){
												gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
												isHintFreecell[i] = true;
												gameManager.isHint = true;
												return;
											}
										}
									}
								}
								boolean isBreak = false;
								// The uncovered card is also useful if it can go home: a 0 onto an
								// empty homecell, or one higher of the same kind.
								for (List<Card> tmpCardwad : gameManager.homecell) {
									if (tmpCardwad.isEmpty()) {
										// An empty homecell accepts any card numbered 0 here.
										if (gameManager.cardlist.get(j).get(freecellNumber).number == 0) {
											gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
											isHintFreecell[i] = true;
											gameManager.isHint = true;
											isBreak = true;
											break;
										}
										continue;
									}
									// Only a difference of 1 counts here, so the -12 step of
									// phases one and two does not apply.
									if (gameManager.cardlist.get(j).get(freecellNumber).number - tmpCardwad.get(tmpCardwad.size() - 1).number == 1) {
										if (gameManager.cardlist.get(j).get(freecellNumber).kind == tmpCardwad.get(tmpCardwad.size() - 1).kind) {
											gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
											isHintFreecell[i] = true;
											gameManager.isHint = true;
											isBreak = true;
											break;
										}
									}
								}
								// isBreak carries the match out of the homecell loop, because the
								// break above leaves only that loop.
								if (isBreak) {
									return;
								}
							}

							// With 3 empty freecells, count runs 2, 3 and 4, testing the cards at
							// size - 2, size - 3 and size - 4 of each column.
							freecellmore--;
							count++;

						} while (freecellmore > 0);

					}
				}
				// 4. 일반카드에서 빈칸 이동할 수 있는 카드있는지 확인
				for (i = 0; i < gameManager.cardlist.size(); i++) {
					if (gameManager.cardlist.get(i).isEmpty()) {
						continue;
					}
					int startRemove = gameManager.cardListPosition(i);
					for (j = 0; j < gameManager.cardlist.size(); j++) {
						if (i == j) {
							continue;
						}
						if  (!gameManager.cardlist.get(j).isEmpty()){
							continue;
						}
						// Moving into an empty column is limited by emptyMoveCount(j), not by
						// cardMoveCount.
						if (gameManager.cardlist.get(i).size() - startRemove > gameManager.emptyMoveCount(j)) {
							break;
						}
						// The run's first card and the empty column slot are flagged. The first
						// empty column that allows the length wins, and a run that is too long
						// stops the search for that source column.
						gameManager.cardlist.get(i).get(startRemove).isHint = true;
						isHintEmpty[j] = true;
						gameManager.isHint = true;
						return;
					}
				}

				// 5. 일반카드에서 이동할 수 있는 카드뭉치가 있는지
				for (i = 0; i < gameManager.cardlist.size(); i++) {
					if (gameManager.cardlist.get(i).isEmpty()) {
						continue;
					}
					// Every start index from cardListPosition(i) to the top is tried, so shorter
					// parts of a run are checked too.
					for (int startRemove = gameManager.cardListPosition(i); startRemove < gameManager.cardlist.get(i).size(); startRemove++) {
						for (j = 0; j < gameManager.cardlist.size(); j++) {
							if (i == j) {
								continue;
							}
							if (gameManager.cardlist.get(j).isEmpty()) {
								// This break ends the target loop for this start index only, so
								// the next, shorter start is still tried: a 4-card run from index
								// 2 of a 6-card column is followed by a 3-card run from index 3.
								if (gameManager.cardlist.get(i).size() - startRemove > gameManager.emptyMoveCount(j)) {
									break;
								}
								gameManager.cardlist.get(i).get(startRemove).isHint = true;
								isHintEmpty[j] = true;
								gameManager.isHint = true;
								return;
							} else {
								if (gameManager.cardlist.get(i).size() - startRemove > gameManager.cardMoveCount(j)) {
									break;
								}
								if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).number - gameManager.cardlist.get(i).get(startRemove).number == 1) {
									if (gameManager.cardlist.get(i).get(startRemove).kind % 2 == 0) {
										if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size()-1).kind == 3 || gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size()-1).kind == 1){
											gameManager.cardlist.get(i).get(startRemove).isHint = true;
											gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
											gameManager.isHint = true;
											return;
										}
									} else {
										if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size()-1).kind == 0 || gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size()-1).kind == 2){
											gameManager.cardlist.get(i).get(startRemove).isHint = true;
											gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
											gameManager.isHint = true;
											return;
										}
									}
								}
							}
						}
					}
				}

				// 6. 프리셀에서 이동할 수 있는 카드뭉치가 있는지
				for (List<Card> freecellCardwad : gameManager.freecell) {
					if (freecellCardwad.isEmpty()) {
						continue;
					}
					for (List<Card> currentList : gameManager.cardlist) {
						if (currentList.isEmpty()) {
							continue;
						}
						// A freecell card fits a column whose top card is one higher and from the
						// other kind group.
						if (currentList.get(currentList.size() - 1).number - freecellCardwad.get(freecellCardwad.size() - 1).number == 1) {
							if (freecellCardwad.get(freecellCardwad.size() - 1).kind % 2 == 0) {
								if (currentList.get(currentList.size() - 1).kind == 3 || currentList.get(currentList.size() - 1).kind == 1){
									currentList.get(currentList.size() - 1).isHint = true;
									freecellCardwad.get(freecellCardwad.size() - 1).isHint = true;
									gameManager.isHint = true;
									return;
								}
							} else {
								if (currentList.get(currentList.size() - 1).kind == 0 || currentList.get(currentList.size() - 1).kind == 2){
									currentList.get(currentList.size() - 1).isHint = true;
									freecellCardwad.get(freecellCardwad.size() - 1).isHint = true;
									gameManager.isHint = true;
									return;
								}
							}
						}
					}
				}
				// freecellGame is cast back to FreecellDoubleGame to post the no-moves message.
				// isHint stays false on this path, so the button can be pressed again.
				FreecellDoubleGame freecellDoubleGame = (FreecellDoubleGame) gameManager.freecellGame;
				freecellDoubleGame.handler.post(freecellDoubleGame.hintNoMovesRunnable);
				break;
			}
			// Id 13 opens the card-image dialog. Its radio buttons reflect the saved choice.
			default: {
				FreecellDoubleGame freecellDoubleGame = activity;
				Dialog alertDialog2 = freecellDoubleGame.alertDialog;
				if (alertDialog2 != null && alertDialog2.isShowing()) {
					freecellDoubleGame.alertDialog.dismiss();
					freecellDoubleGame.alertDialog = null;
				}

				// The layout is inflated before the builder, so its radio buttons can be found and
				// wired after show.
				View view = View.inflate(freecellDoubleGame, R.layout.card_images, null);
				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(freecellDoubleGame);
				alert_confirm.setTitle(R.string.card_images);
				alert_confirm.setView(view);
				// With cancelling off, only Close or a card choice closes the dialog, since
				// CardImageListener dismisses it after handling the click.
				alert_confirm.setCancelable(false);
				alert_confirm.setNegativeButton(R.string.close, null);
				freecellDoubleGame.alertDialog = alert_confirm.show();

				// A missing preference counts as set 0, and any saved value other than 0 checks
				// rb1.
				int index = freecellDoubleGame.prefs.getInt("freecell_doubel_card_images", 0);
				ImageView card0 = view.findViewById(R.id.card_0);
				ImageView card1 = view.findViewById(R.id.card_1);

				final RadioButton rb0 = view.findViewById(R.id.rb_0);
				final RadioButton rb1 = view.findViewById(R.id.rb_1);
				if (index == 0) {
					rb0.setChecked(true);
				} else {
					rb1.setChecked(true);
				}
				// Each radio button shares a listener with its image. Both listeners get the set
				// in use now, so they can skip a reload when nothing changes.
				View.OnClickListener listener0 = new CardImageListener(freecellDoubleGame, index, 0);
				View.OnClickListener listener1 = new CardImageListener(freecellDoubleGame, index, 1);

				rb0.setOnClickListener(listener0);
				rb1.setOnClickListener(listener1);
				card0.setOnClickListener(listener0);
				card1.setOnClickListener(listener1);
				break;
			}
		}
    }
}
