/*
 * Runs every control of the two-deck game screen from one class. The id given at construction
 * picks the action: new game, redo, undo, a StatsRunnable post, the exit prompt, help, the
 * leaderboard, showing the control bars, a hint or the card set dialog. Most ids just forward to
 * the game or its screen. Each dialog first closes the one held in game.alertDialog and then
 * stores itself there. The hint search reads the FreecellGameManager's piles, marks the cards of
 * one possible move and sets its hint flags, and never moves a card.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
import com.zalnetix.Freecell.R;

import java.util.List;

/**
 * One listener for every control button. classId is the number given in onCreate.
 */
public final class FreecellTwoDecksGameClickListener implements View.OnClickListener {
	/**
	 * Fixed per instance; an id with no case, such as 13, opens the card set dialog.
	 */
	public final int classId;
	public final FreecellTwoDecksGame game;
	
	public FreecellTwoDecksGameClickListener(FreecellTwoDecksGame game, int classId) {
		this.classId = classId;
		this.game = game;
	}
	
	@Override
	public void onClick(View v) {
		switch (classId) {
			// Ids 8, 9 and 10 do the same as 0, 1 and 2.
			case 0:
				game.newGame();
				return;
			case 1:
				game.redo();
				return;
			case 2:
				game.screen.undo();
				return;
			case 3:
				{
					// The integer passed to StatsRunnable picks its action; 5 here and 0 for
					// stats.
					StatsRunnable runnable = new StatsRunnable(5);
					runnable.freecellTwoDecksGame = game;
					// The runnable is queued on the game's handler and runs after this click
					// returns, not inside it.
					game.handler.post(runnable);
				} return;
			// Before a game has started (isStart false) the game finishes at once; otherwise the
			// player chooses save, leave without saving, or cancel.
			case 4:
				{
					// The same save prompt that the back button shows.
					if (((FreecellGameManager) game.screen.gameManager).isStart) {
						// The old dialog is dismissed and dropped only while it is showing; one
						// that is not showing stays in the field until the new dialog replaces it
						// below.
						if (game.alertDialog != null) {
							if (game.alertDialog.isShowing()) {
								game.alertDialog.dismiss();
								game.alertDialog = null;
							}
						}
						final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(game);
						alertBuilder.setTitle(R.string.go_main);
						alertBuilder.setMessage(R.string.freecell_two_decks_alert_title_game_exit_message);
						// Not cancelable, so the back key and touches outside cannot close it;
						// only the three buttons can.
						alertBuilder.setCancelable(false);

						alertBuilder.setPositiveButton(R.string.freecell_two_decks_alert_button_save, new GameDialogListener(game,2));
						alertBuilder.setNeutralButton(R.string.freecell_two_decks_alert_button_no_save, new GameDialogListener(game,0));

						// A null listener still closes the dialog, because AlertDialog dismisses
						// itself after a button press; nothing else happens.
						alertBuilder.setNegativeButton(R.string.freecell_two_decks_alert_button_cancel, null);
						game.alertDialog = alertBuilder.show();
					} else {
						game.gameFinish();
					}
				} return;
			case 5:
				{
					StatsRunnable runnable = new StatsRunnable(0);
					runnable.freecellTwoDecksGame = game;
					game.handler.post(runnable);
				} return;
			case 6:
				{
					// Same one-dialog rule as the exit prompt.
					if (game.alertDialog != null) {
						if (game.alertDialog.isShowing()) {
							game.alertDialog.dismiss();
							game.alertDialog = null;
						}
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(game);
					builder.setTitle(R.string.freecell_two_decks_alert_title_help);
					builder.setView(R.layout.freecell_two_decks_help);
					builder.setNegativeButton(R.string.close, null);
					game.alertDialog = builder.show();
				} return;
			case 7:
				{
					// Queried on every click, so the stored best is read from the database each
					// time.
					final int minNumberOfMoves = game.db.minNumberOfMoves();

					// A value above 0 is submitted with the leaderboard; 0 or less just opens the
					// leaderboard.
					if (minNumberOfMoves > 0)
						game.playGameManager.showLeaderboard(minNumberOfMoves, game.getString(R.string.leaderboard_freecell_two_decks__number_of_moves));
					else
						game.playGameManager.showLeaderboard(game.getString(R.string.leaderboard_freecell_two_decks__number_of_moves));
				} return;
			case 8:
				game.newGame();
				return;
			case 9:
				game.redo();
				return;
			case 10:
				game.screen.undo();
				return;
			case 11:
				{
					// mVisible records whether the control bars are shown; when it is true, hide()
					// does the closing.
					if (game.mVisible) {
						game.hide();
					} else {
						// Set before the animations start, so another tap right away goes to
						// hide() instead of starting them again.
						game.mVisible = true;

						Animation topAnimation = AnimationUtils.loadAnimation(game, R.anim.top_open);
						game.mTopControlsView.startAnimation(topAnimation);
						// Made visible right after the open animation starts, so the bar shows
						// while it slides in.
						game.mTopControlsView.setVisibility(View.VISIBLE);

						Animation bottomAnimation = AnimationUtils.loadAnimation(game, R.anim.bottom_open);
						game.mBottomControlsView.startAnimation(bottomAnimation);
						game.mBottomControlsView.setVisibility(View.VISIBLE);

						game.binding.unfoldImageView.setImageResource(R.drawable.unfold_more_animation);
						// The cast needs unfold_more_animation to be an animation-list drawable;
						// start() plays its frames.
						AnimationDrawable animation = (AnimationDrawable) game.binding.unfoldImageView.getDrawable();
						animation.start();
					}
				} return;
			case 12:
				{
					// These arrays belong to the game manager, so flags set below change its state
					// directly. isHintHomecell and isHintFreecell are indexed by cell and
					// isHintEmpty by column.
					FreecellGameManager gameManager = (FreecellGameManager) game.screen.gameManager;
					boolean[] isHintEmpty = gameManager.isHintEmpty;
					boolean[] isHintHomecell = gameManager.isHintHomecell;
					boolean[] isHintFreecell = gameManager.isHintFreecell;

					// Hint search. It tries kinds of move in a fixed order and marks only the
					// first one it finds. While a hint is shown (isHint), the button does nothing.
					if (!gameManager.isHint) {
						// Step 1: a column's top card onto a home cell. Home cells are the outer
						// loop, so the lowest-numbered home cell that fits wins. For example, a
						// home cell topped by kind 1 number 3 and a column topped by kind 1 number
						// 4 give 4 - 3 = 1, so both cards are marked.
						for (int i = 0; i < gameManager.homecell.size(); i++) {
							for (List<Card> column : gameManager.cardlist) {
								if (!column.isEmpty()) {
									if (!gameManager.homecell.get(i).isEmpty()) {
										// A card goes onto a home cell only when it is the same
										// kind and its number is exactly 1 higher than the top
										// card. An empty home cell takes only number 0.
										if (column.get(column.size() - 1).number - gameManager.homecell.get(i).get(gameManager.homecell.get(i).size() - 1).number == 1) {
											// The kind must match too, so equal steps of different
											// kinds never pair.
											if (column.get(column.size() - 1).kind == gameManager.homecell.get(i).get(gameManager.homecell.get(i).size() - 1).kind) {
												column.get(column.size() - 1).isHint = true;
												gameManager.homecell.get(i).get(gameManager.homecell.get(i).size() - 1).isHint = true;
												gameManager.isHint = true;
												return;
											}
										}
									} else {
										if (column.get(column.size() - 1).number == 0) {
											column.get(column.size() - 1).isHint = true;
											isHintHomecell[i] = true;
											gameManager.isHint = true;
											return;
										}

									}
								}
							}
						}

						// Step 2: the same home cell test for each non-empty free cell, using its
						// last card.
						for (List<Card> cards : gameManager.freecell) {
							if (!cards.isEmpty()) {
								for (int j = 0; j < gameManager.homecell.size(); j++) {
									if (!gameManager.homecell.get(j).isEmpty()) {
										if (cards.get(cards.size() - 1).number - gameManager.homecell.get(j).get(gameManager.homecell.get(j).size() - 1).number == 1) {
											if (cards.get(cards.size() - 1).kind == gameManager.homecell.get(j).get(gameManager.homecell.get(j).size() - 1).kind) {
												cards.get(cards.size() - 1).isHint = true;
												gameManager.homecell.get(j).get(gameManager.homecell.get(j).size() - 1).isHint = true;
												gameManager.isHint = true;
												return;
											}
										}
									} else {
										if (cards.get(cards.size() - 1).number == 0) {
											cards.get(cards.size() - 1).isHint = true;
											isHintHomecell[j] = true;
											gameManager.isHint = true;
											return;
										}
									}

								}
							}
						}

						// Step 3: a whole movable run onto another non-empty column.
						for (int i = 0 ; i < gameManager.cardlist.size() ; i++) {
							if (!gameManager.cardlist.get(i).isEmpty()) {
								// p is where the movable run starts in column i. The run length,
								// size - p, must not exceed cardMoveCount(j).
								int p = gameManager.cardListPosition(i);
								for (int j = 0 ; j < gameManager.cardlist.size() ; j++) {
									if (i != j) {
										if (!gameManager.cardlist.get(j).isEmpty()) {
											// For example, p = 7 in a column of 10 gives a run of
											// 3, which is allowed only if cardMoveCount(j) is 3 or
											// more.
											if (gameManager.cardlist.get(i).size() - p <= gameManager.cardMoveCount(j)) {
												if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).number - gameManager.cardlist.get(i).get(p).number == 1) {
													// Stacking alternates by kind parity: an even kind
													// goes on kind 1 or 3, and an odd kind goes on 0 or
													// 2. For example, kind 2 number 4 may go on kind 3
													// number 5.
													if (gameManager.cardlist.get(i).get(p).kind % 2 == 0) {
														if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 3 || gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 1) {
															// Both ends of the move are marked: the run's first
															// card and the target's top card.
															gameManager.cardlist.get(i).get(p).isHint = true;
															gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
															gameManager.isHint = true;
															return;
														}
													} else {
														if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 0 || gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 2) {
															gameManager.cardlist.get(i).get(p).isHint = true;
															gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
															gameManager.isHint = true;
															return;
														}
													}
												}
											} else {
												// A run too long for one target column stops the
												// search over the remaining targets for column i.
												break;
											}
										}
									}
								}
							}
						}

						// count ends as the number of empty free cells.
						int count = gameManager.freecell.size();
						for (List<Card> cards : gameManager.freecell) {
							// For example, 4 free cells with 1 occupied leave count at 3.
							if (!cards.isEmpty()) {
								count--;
							}
						}
						// Step 4 runs only if at least one free cell is empty.
						if (count > 0) {
							for (int i = 0; i < gameManager.freecell.size(); i++) {
								if (gameManager.freecell.get(i).isEmpty()) {
									// n counts from the bottom of a column: p = size - n is a card
									// n-1 places under the top card. If that card could then go to
									// another column or a home cell, the hint moves the top card
									// of column j into free cell i. Each pass does n++ and
									// count--; with 3 empty cells, n is 2, 3, then 4.
									int n = 2;

									// count is shared by the whole free-cell loop, so only the
									// first empty cell walks n upward. The do-while body still
									// runs once for each later empty cell, with n = 2 and count
									// already 0 or less.
									do {
										for (int j = 0; j < gameManager.cardlist.size(); j++) {
											// A column with fewer than n cards gives p < 0 and is
											// skipped.
											int p = gameManager.cardlist.get(j).size() - n;
											if (p >= 0) {
												for (int k = 0; k < gameManager.cardlist.size(); k++) {
													if (j != k) {
														if (!gameManager.cardlist.get(k).isEmpty()) {
															// For example, a column k topped by kind 0 number 7
															// and a card at p of kind 3 number 6 give 7 - 6 = 1
															// with opposite parity, so they match.
															if (gameManager.cardlist.get(k).get(gameManager.cardlist.get(k).size() - 1).number - gameManager.cardlist.get(j).get(p).number == 1) {
																if (gameManager.cardlist.get(k).get(gameManager.cardlist.get(k).size() - 1).kind % 2 == 0) {
																	if (gameManager.cardlist.get(j).get(p).kind == 3 || gameManager.cardlist.get(j).get(p).kind == 1) {
																		// The marks go on free cell i and on the top card of
																		// column j, the card to move, not on the card at p.
																		isHintFreecell[i] = true;
																		gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
																		gameManager.isHint = true;
																		return;
																	}
																} else {
																	if (gameManager.cardlist.get(j).get(p).kind == 0 || gameManager.cardlist.get(j).get(p).kind == 2) {
																		isHintFreecell[i] = true;
																		gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
																		gameManager.isHint = true;
																		return;
																	}
																}
															}
														}
													}
												}

												// The card at p is then tested against every home
												// cell with the step 1 rule.
												for (List<Card> cards : gameManager.homecell) {
													if (!cards.isEmpty()) {
														if (gameManager.cardlist.get(j).get(p).number - cards.get(cards.size() - 1).number == 1) {
															if (gameManager.cardlist.get(j).get(p).kind == cards.get(cards.size() - 1).kind) {
																isHintFreecell[i] = true;
																gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
																gameManager.isHint = true;
																return;
															}
														}
													} else {
														if (gameManager.cardlist.get(j).get(p).number == 0) {
															isHintFreecell[i] = true;

															gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
															gameManager.isHint = true;
															return;
														}
													}
												}
											}
										}
										n++;
										count--;
									} while (count > 0);
								}
							}
						}

						// Step 5: a whole movable run into an empty column.
						for (int i = 0 ; i < gameManager.cardlist.size() ; i++) {
							if (!gameManager.cardlist.get(i).isEmpty()) {
								int p = gameManager.cardListPosition(i);
								for (int j = 0 ; j < gameManager.cardlist.size() ; j++) {
									if (i != j) {
										if (gameManager.cardlist.get(j).isEmpty()) {
											// Only the first empty column is tried for each source
											// column. Whether the run fits emptyMoveCount(j) or
											// not, the search over j ends there.
											if (gameManager.cardlist.get(i).size() - p <= gameManager.emptyMoveCount(j)) {
												gameManager.cardlist.get(i).get(p).isHint = true;
												isHintEmpty[j] = true;
												gameManager.isHint = true;
												return;
											} else {
												break;
											}
										}
									}
								}
							}
						}

						// Step 6: shorter parts of a run, onto empty or non-empty columns.
						for (int i = 0 ; i < gameManager.cardlist.size() ; i++) {
							if (!gameManager.cardlist.get(i).isEmpty()) {
								int p = gameManager.cardListPosition(i);
								// Like the searches above, but also tries every shorter tail of
								// the run, from its start up to the top card.
								while (p < gameManager.cardlist.get(i).size()) {
									for (int j = 0; j < gameManager.cardlist.size(); j++) {
										if (i != j) {
											if (gameManager.cardlist.get(j).isEmpty()) {
												if (gameManager.cardlist.get(i).size() - p <= gameManager.emptyMoveCount(j)) {
													gameManager.cardlist.get(i).get(p).isHint = true;
													isHintEmpty[j] = true;
													gameManager.isHint = true;
													return;
												} else {
													// This break ends only the target search for this p;
													// p++ then retries with one card fewer.
													break;
												}
											} else {
												if (gameManager.cardlist.get(i).size() - p <= gameManager.cardMoveCount(j)) {
													if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).number - gameManager.cardlist.get(i).get(p).number == 1) {
														if (gameManager.cardlist.get(i).get(p).kind % 2 == 0) {
															if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 3 || gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 1) {
																gameManager.cardlist.get(i).get(p).isHint = true;
																gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
																gameManager.isHint = true;
																return;
															}
														} else {
															if (gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 0 || gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).kind == 2) {
																gameManager.cardlist.get(i).get(p).isHint = true;
																gameManager.cardlist.get(j).get(gameManager.cardlist.get(j).size() - 1).isHint = true;
																gameManager.isHint = true;
																return;
															}
														}
													}
												} else {
													// As above, a run too long for column j ends the
													// targets for this p only.
													break;
												}
											}
										}
									}
									// The while ends once p reaches the column size, after the
									// one-card tail has been tried.
									p++;
								}
							}
						}

						// A free-cell card onto a column top that is exactly 1 higher and of the
						// opposite kind parity.
						for (List<Card> cards : gameManager.freecell) {
							// Step 7, the last before reporting that no move was found.
							if (!cards.isEmpty()) {
								for (List<Card> column : gameManager.cardlist) {
									if (!column.isEmpty()) {
										if (column.get(column.size() - 1).number - cards.get(cards.size() - 1).number == 1) {
											if (cards.get(cards.size() - 1).kind % 2 == 0) {
												if (column.get(column.size() - 1).kind == 3 || column.get(column.size() - 1).kind == 1) {
													column.get(column.size() - 1).isHint = true;
													cards.get(cards.size() - 1).isHint = true;
													gameManager.isHint = true;
													return;
												}
											} else {
												if (column.get(column.size() - 1).kind == 0 || column.get(column.size() - 1).kind == 2) {
													column.get(column.size() - 1).isHint = true;
													cards.get(cards.size() - 1).isHint = true;
													gameManager.isHint = true;
													return;
												}
											}
										}
									}
								}
							}
						}

						// The cast requires gameManager.freecellGame to be a FreecellTwoDecksGame.
						FreecellTwoDecksGame freecellGame = (FreecellTwoDecksGame) gameManager.freecellGame;
						// No move was found.
						freecellGame.handler.post(freecellGame.hintNoMovesRunnable);
					}
				} return;
			default:
				{
					// Same one-dialog rule as the exit prompt. The dialog is shown before its
					// views are wired, which works because the layout was inflated by hand.
					if (game.alertDialog != null) {
						if (game.alertDialog.isShowing()) {
							game.alertDialog.dismiss();
							game.alertDialog = null;
						}
					}

					// Card set dialog. The radio buttons and the card pictures get the same
					// listeners: 0 selects card_0 and 1 selects card_1.
					View cardImagesLayout = View.inflate(game, R.layout.card_images, null);
					// Not cancelable, so only Close or a card choice closes it.
					AlertDialog.Builder b = new AlertDialog.Builder(game);
					b.setTitle(R.string.card_images);
					b.setView(cardImagesLayout);
					b.setCancelable(false);
					b.setNegativeButton(R.string.close, null);
					game.alertDialog = b.show();

					// Gives 0 when the key was never stored, so set 0 is the default.
					int index = game.prefs.getInt("freecell_two_decks_card_images", 0);

					ImageView card0 = cardImagesLayout.findViewById(R.id.card_0);
					ImageView card1 = cardImagesLayout.findViewById(R.id.card_1);

					RadioButton rb0 = cardImagesLayout.findViewById(R.id.rb_0);
					RadioButton rb1 = cardImagesLayout.findViewById(R.id.rb_1);

					// Any stored value other than 0 checks the second button.
					if (index == 0) {
						rb0.setChecked(true);
					} else {
						rb1.setChecked(true);
					}

					// Every listener holds the index read above. Each click closes the dialog, so
					// the next opening reads the preference again.
					rb0.setOnClickListener(new CardImageListener(game,index,0));
					rb1.setOnClickListener(new CardImageListener(game,index,1));
					card0.setOnClickListener(new CardImageListener(game,index,0));
					card1.setOnClickListener(new CardImageListener(game,index,1));
				} return;
		}
	}
}
