/*
 * Handles every button on the game screen, with the action chosen by the classId given in
 * FreecellGame.onCreate. Most branches call back into FreecellGame, post a StatsRunnable to its
 * main handler, or open a dialog after dismissing the previous one. The hint branch searches the
 * piles of the screen's FreecellGameManager through a fixed order of move types. It marks the
 * first move it finds through the cards' isHint flags and the manager's hint arrays, sets isHint
 * and returns; if nothing fits, it posts hintNoMovesRunnable. The default branch opens the card
 * image dialog and wires CardImageListener to its choices.
 */
package com.zalnetix.Freecell.Freecell;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.PlayGameManager;
import com.zalnetix.Freecell.R;

import java.util.List;

public final class FreecellGameClickListener implements View.OnClickListener {
    private final int classId;
    private final FreecellGame owner;

    public FreecellGameClickListener(FreecellGame freecellGame, int i) {
        this.classId = i;
        this.owner = freecellGame;
    }

    @Override
    public final void onClick(View v) {
        switch (this.classId) {
            case 0:
                owner.newGame();
                return;
            case 1:
                owner.redo();
                return;
            case 2:
                owner.screen.undo();
                return;
            case 3:
                FreecellGame freecellGame = owner;
                // Options here and stats (case 5) run as StatsRunnable tasks posted to the main
                // handler, so they start after this click returns. The classIds 5 and 0 decide
                // what each task does.
                StatsRunnable optionsRunnable = new StatsRunnable(5);
                optionsRunnable.freecellGame = freecellGame;
                freecellGame.handler.post(optionsRunnable);
                return;
            case 4:
                freecellGame = owner;
                FreecellGameManager gameManager = (FreecellGameManager) freecellGame.screen.gameManager;
                // Leaving in the middle of a game asks whether to save. Save is GameDialogListener
                // 2, which writes GAMEINFO; no-save is 0, which deletes it; cancel only closes the
                // dialog. With no started game, the activity ends right away.
                if (gameManager.isStart) {
                    if (freecellGame.alertDialog != null && freecellGame.alertDialog.isShowing()) {
                        freecellGame.alertDialog.dismiss();
                        freecellGame.alertDialog = null;
                    }
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(freecellGame);
                    builder.setTitle(R.string.go_main);
                    builder.setMessage(R.string.freecell_alert_title_game_exit_message);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.freecell_alert_button_save, new GameDialogListener(freecellGame, 2));
                    builder.setNeutralButton(R.string.freecell_alert_button_no_save, new GameDialogListener(freecellGame, 0));
                    builder.setNegativeButton(R.string.freecell_alert_button_cancel, null);
                    freecellGame.alertDialog = builder.show();
                } else {
                    freecellGame.gameFinish();
                }
                return;
            case 5:
                freecellGame = owner;
                StatsRunnable statsRunnable = new StatsRunnable(0);
                statsRunnable.freecellGame = freecellGame;
                freecellGame.handler.post(statsRunnable);
                return;
            case 6:
                freecellGame = owner;
                // Unlike the other dialogs, the help dialog can be cancelled, and Close only
                // dismisses it.
                if (freecellGame.alertDialog != null && freecellGame.alertDialog.isShowing()) {
                    freecellGame.alertDialog.dismiss();
                    freecellGame.alertDialog = null;
                }
                androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(freecellGame);
                builder1.setTitle(R.string.freecell_alert_title_help);
                builder1.setView(R.layout.freecell_help);
                builder1.setNegativeButton(R.string.close, null);
                freecellGame.alertDialog = builder1.show();
                return;
            case 7:
                freecellGame = owner;
                // A positive best move count from the database goes along with the leaderboard
                // request. A count of 0 or less opens the leaderboard without a score.
                int minNumberOfMoves = freecellGame.db.minNumberOfMoves();
                PlayGameManager playGameManager = freecellGame.playGameManager;
                if (minNumberOfMoves > 0) {
                    playGameManager.showLeaderboard(minNumberOfMoves, freecellGame.getString(R.string.leaderboard_freecell__number_of_moves));
                } else {
                    playGameManager.showLeaderboard(freecellGame.getString(R.string.leaderboard_freecell__number_of_moves));
                }
                return;
            // Cases 8–10 repeat cases 0–2 for the drag view's buttons. break and return have the
            // same effect here, because nothing follows the switch.
            case 8:
                owner.newGame();
                return;
            case 9:
                owner.redo();
                return;
            case 10:
                owner.screen.undo();
                break;
            case 11:
                freecellGame = owner;
                // Toggles the control bars: when they are shown, hide() closes them; otherwise
                // they open here.
                if (freecellGame.mVisible) {
                    freecellGame.hide();
                    break;
                }
                freecellGame.mVisible = true;

                Animation animate = AnimationUtils.loadAnimation(freecellGame, R.anim.top_open);

                freecellGame.mTopControlsView.startAnimation(animate);
                // Opening sets VISIBLE at once so the open animation can be seen. Closing leaves
                // visibility to ControlsAnimationListener at the end of the animation.
                freecellGame.mTopControlsView.setVisibility(View.VISIBLE);

                animate = AnimationUtils.loadAnimation(freecellGame, R.anim.bottom_open);

                freecellGame.mBottomControlsView.startAnimation(animate);
                freecellGame.mBottomControlsView.setVisibility(View.VISIBLE);

                freecellGame.binding.unfoldImageView.setImageResource(R.drawable.unfold_more_animation);
                AnimationDrawable animationDrawable = (AnimationDrawable) freecellGame.binding.unfoldImageView.getDrawable();
                animationDrawable.start();
                break;
            case 12: {
                FreecellGameManager freecellGameManager = (FreecellGameManager) owner.screen.gameManager;
                boolean[] isHintEmpty = freecellGameManager.isHintEmpty;
                boolean[] isHintHomecell = freecellGameManager.isHintHomecell;
                boolean[] isHintFreecell = freecellGameManager.isHintFreecell;
                // While a hint is marked (isHint true), another press does nothing; the search
                // runs only after the flags have been cleared.
                if (!freecellGameManager.isHint) {
                    // A column top card that can go onto a home cell.
                    for (int home = 0; home < freecellGameManager.homecell.size(); home++) {
                        // Home piles form the outer loop, so home pile 0 is matched against every
                        // column before home pile 1 is tried.
                        for (Object o : freecellGameManager.cardlist) {
                            List list = (List) o;
                            if (!list.isEmpty()) {
                                List homeList = (List) freecellGameManager.homecell.get(home);
                                Card top = (Card) list.get(list.size() - 1);
                                // A card goes home when it is one number above the home top and of
                                // the same kind. For example, a column top of kind 1, number 5
                                // onto a home top of kind 1, number 4 gives 5 − 4 = 1 with equal
                                // kinds.
                                if (!homeList.isEmpty()) {
                                    Card homeTop = (Card) homeList.get(homeList.size() - 1);
                                    if (top.number - homeTop.number == 1 && top.kind == homeTop.kind) {
                                        top.isHint = true;
                                        homeTop.isHint = true;
                                        freecellGameManager.isHint = true;
                                        return;
                                    }
                                } else if (top.number == 0) {
                                    top.isHint = true;
                                    isHintHomecell[home] = true;
                                    freecellGameManager.isHint = true;
                                    return;
                                }
                            }
                        }
                    }

                    // A free cell card that can go onto a home cell.
                    for (Object o : freecellGameManager.freecell) {
                        List list = (List) o;
                        if (!list.isEmpty()) {
                            // Here the order is reversed: each free cell is tried against every
                            // home pile before the next free cell.
                            for (int home = 0; home < freecellGameManager.homecell.size(); home++) {
                                List homeList = (List) freecellGameManager.homecell.get(home);
                                Card top = (Card) list.get(list.size() - 1);
                                if (!homeList.isEmpty()) {
                                    Card homeTop = (Card) homeList.get(homeList.size() - 1);
                                    if (top.number - homeTop.number == 1 && top.kind == homeTop.kind) {
                                        top.isHint = true;
                                        homeTop.isHint = true;
                                        freecellGameManager.isHint = true;
                                        return;
                                    }
                                } else if (top.number == 0) {
                                    top.isHint = true;
                                    isHintHomecell[home] = true;
                                    freecellGameManager.isHint = true;
                                    return;
                                }
                            }
                        }
                    }

                    // A movable sequence that fits onto another non-empty column.
                    for (int from = 0; from < freecellGameManager.cardlist.size(); from++) {
                        if (!((List) freecellGameManager.cardlist.get(from)).isEmpty()) {
                            int cardListPosition = freecellGameManager.cardListPosition(from);
                            for (int to = 0; to < freecellGameManager.cardlist.size(); to++) {
                                if (from != to && !((List) freecellGameManager.cardlist.get(to)).isEmpty()) {
                                    List source = (List) freecellGameManager.cardlist.get(from);
                                    // The cards from cardListPosition to the end form the run to
                                    // move, and its length must not exceed cardMoveCount(to). For
                                    // example, a 7-card column with cardListPosition 4 moves 3
                                    // cards; if cardMoveCount(to) is 2, the break stops trying
                                    // further targets for this source column.
                                    if (source.size() - cardListPosition > freecellGameManager.cardMoveCount(to)) {
                                        break;
                                    }
                                    List target = (List) freecellGameManager.cardlist.get(to);
                                    Card targetTop = (Card) target.get(target.size() - 1);
                                    Card moving = (Card) source.get(cardListPosition);
                                    // The run's first card must be one number below the target top
                                    // and of the opposite kind parity: an even kind goes on kind 1
                                    // or 3, an odd kind on kind 0 or 2. For example, kind 0,
                                    // number 6 onto kind 3, number 7 matches.
                                    if (targetTop.number - moving.number == 1) {
                                        if (moving.kind % 2 == 0) {
                                            if (targetTop.kind == 3 || targetTop.kind == 1) {
                                                moving.isHint = true;
                                                targetTop.isHint = true;
                                                freecellGameManager.isHint = true;
                                                return;
                                            }
                                        } else if (targetTop.kind == 0 || targetTop.kind == 2) {
                                            moving.isHint = true;
                                            targetTop.isHint = true;
                                            freecellGameManager.isHint = true;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Moving column top cards to empty free cells to uncover a playable card.
                    int emptyFreecells = freecellGameManager.freecell.size();
                    // emptyFreecells starts at the number of free cells and drops by one for each
                    // occupied cell.
                    for (Object o : freecellGameManager.freecell) {
                        if (!((List) o).isEmpty()) {
                            emptyFreecells--;
                        }
                    }
                    if (emptyFreecells > 0) {
                        for (int cell = 0; cell < freecellGameManager.freecell.size(); cell++) {
                            if (((List) freecellGameManager.freecell.get(cell)).isEmpty()) {
                                // Depth 2 looks at the card just under the column top. Each pass
                                // of the do-while lowers emptyFreecells and raises depth, and the
                                // body always runs at least once. With two empty cells, the first
                                // cell tries depths 2 and 3 and leaves the count at 0; the second
                                // cell then runs one pass at depth 2.
                                int depth = 2;
                                do {
                                    for (int from = 0; from < freecellGameManager.cardlist.size(); from++) {
                                        List source = (List) freecellGameManager.cardlist.get(from);
                                        int position = source.size() - depth;
                                        // position >= 0 keeps the uncovered card in the column, so
                                        // the column has at least depth cards.
                                        if (position >= 0) {
                                            // uncovered is the card that would be on top once the
                                            // depth − 1 cards above it were gone. Only the current
                                            // top card and the empty free cell are flagged.
                                            Card uncovered = (Card) source.get(position);
                                            Card sourceTop = (Card) source.get(source.size() - 1);
                                            for (int to = 0; to < freecellGameManager.cardlist.size(); to++) {
                                                if (from != to && !((List) freecellGameManager.cardlist.get(to)).isEmpty()) {
                                                    List target = (List) freecellGameManager.cardlist.get(to);
                                                    Card targetTop = (Card) target.get(target.size() - 1);
                                                    // The uncovered card qualifies if it fits onto
                                                    // another column's top by number and opposite
                                                    // parity, or else, in the loop after this one, onto
                                                    // a home pile.
                                                    if (targetTop.number - uncovered.number == 1) {
                                                        if (targetTop.kind % 2 == 0) {
                                                            if (uncovered.kind == 3 || uncovered.kind == 1) {
                                                                sourceTop.isHint = true;
                                                                isHintFreecell[cell] = true;
                                                                freecellGameManager.isHint = true;
                                                                return;
                                                            }
                                                        } else if (uncovered.kind == 0 || uncovered.kind == 2) {
                                                            sourceTop.isHint = true;
                                                            isHintFreecell[cell] = true;
                                                            freecellGameManager.isHint = true;
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                            // Same home rule as before: same kind and one number
                                            // above the home top, or number 0 on an empty pile.
                                            for (Object h : freecellGameManager.homecell) {
                                                List homeList = (List) h;
                                                if (!homeList.isEmpty()) {
                                                    Card homeTop = (Card) homeList.get(homeList.size() - 1);
                                                    if (uncovered.number - homeTop.number == 1 && uncovered.kind == homeTop.kind) {
                                                        sourceTop.isHint = true;
                                                        isHintFreecell[cell] = true;
                                                        freecellGameManager.isHint = true;
                                                        return;
                                                    }
                                                } else if (uncovered.number == 0) {
                                                    sourceTop.isHint = true;
                                                    isHintFreecell[cell] = true;
                                                    freecellGameManager.isHint = true;
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    emptyFreecells--;
                                    depth++;
                                } while (emptyFreecells > 0);
                            }
                        }
                    }

                    // A movable sequence that fits into an empty column.
                    for (int from = 0; from < freecellGameManager.cardlist.size(); from++) {
                        if (!((List) freecellGameManager.cardlist.get(from)).isEmpty()) {
                            int cardListPosition = freecellGameManager.cardListPosition(from);
                            for (int to = 0; to < freecellGameManager.cardlist.size(); to++) {
                                if (from != to && ((List) freecellGameManager.cardlist.get(to)).isEmpty()) {
                                    List source = (List) freecellGameManager.cardlist.get(from);
                                    // A run going into an empty column is limited by
                                    // emptyMoveCount(to). The empty column has no card to flag, so
                                    // isHintEmpty marks it.
                                    if (source.size() - cardListPosition > freecellGameManager.emptyMoveCount(to)) {
                                        break;
                                    }
                                    ((Card) source.get(cardListPosition)).isHint = true;
                                    isHintEmpty[to] = true;
                                    freecellGameManager.isHint = true;
                                    return;
                                }
                            }
                        }
                    }

                    // Any shorter part of a movable sequence that fits elsewhere.
                    for (int from = 0; from < freecellGameManager.cardlist.size(); from++) {
                        if (!((List) freecellGameManager.cardlist.get(from)).isEmpty()) {
                            // Every start index from cardListPosition up to the last card is
                            // tried, so shorter tails of the run are offered too. A break here
                            // ends the target loop for the current start index only.
                            for (int cardListPosition = freecellGameManager.cardListPosition(from); cardListPosition
                                    < ((List) freecellGameManager.cardlist.get(from)).size(); cardListPosition++) {
                                for (int to = 0; to < freecellGameManager.cardlist.size(); to++) {
                                    if (from != to) {
                                        List source = (List) freecellGameManager.cardlist.get(from);
                                        List target = (List) freecellGameManager.cardlist.get(to);
                                        if (target.isEmpty()) {
                                            if (source.size() - cardListPosition > freecellGameManager.emptyMoveCount(to)) {
                                                break;
                                            }
                                            ((Card) source.get(cardListPosition)).isHint = true;
                                            isHintEmpty[to] = true;
                                            freecellGameManager.isHint = true;
                                            return;
                                        }
                                        if (source.size() - cardListPosition > freecellGameManager.cardMoveCount(to)) {
                                            break;
                                        }
                                        Card targetTop = (Card) target.get(target.size() - 1);
                                        Card moving = (Card) source.get(cardListPosition);
                                        if (targetTop.number - moving.number == 1) {
                                            if (moving.kind % 2 == 0) {
                                                if (targetTop.kind == 3 || targetTop.kind == 1) {
                                                    moving.isHint = true;
                                                    targetTop.isHint = true;
                                                    freecellGameManager.isHint = true;
                                                    return;
                                                }
                                            } else if (targetTop.kind == 0 || targetTop.kind == 2) {
                                                moving.isHint = true;
                                                targetTop.isHint = true;
                                                freecellGameManager.isHint = true;
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A free cell card that fits onto a column.
                    for (Object o : freecellGameManager.freecell) {
                        List cell = (List) o;
                        if (!cell.isEmpty()) {
                            Card cellCard = (Card) cell.get(cell.size() - 1);
                            for (Object o1 : freecellGameManager.cardlist) {
                                List column = (List) o1;
                                if (!column.isEmpty()) {
                                    Card columnTop = (Card) column.get(column.size() - 1);
                                    // The free cell card is the moving card and follows the same
                                    // number and parity rule; the column top is flagged together
                                    // with it.
                                    if (columnTop.number - cellCard.number == 1) {
                                        if (cellCard.kind % 2 == 0) {
                                            if (columnTop.kind == 3 || columnTop.kind == 1) {
                                                columnTop.isHint = true;
                                                cellCard.isHint = true;
                                                freecellGameManager.isHint = true;
                                                return;
                                            }
                                        } else if (columnTop.kind == 0 || columnTop.kind == 2) {
                                            columnTop.isHint = true;
                                            cellCard.isHint = true;
                                            freecellGameManager.isHint = true;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // No move type matched. freecellGame on the manager is the activity assigned
                    // in init, and hintNoMovesRunnable is posted on its handler.
                    FreecellGame freecellGame2 = (FreecellGame) freecellGameManager.freecellGame;
                    freecellGame2.handler.post(freecellGame2.hintNoMovesRunnable);
                    return;
                }
                return;
            }

            default:
                FreecellGame freecellGame3 = owner;
                if (freecellGame3.alertDialog != null && freecellGame3.alertDialog.isShowing()) {
                    freecellGame3.alertDialog.dismiss();
                    freecellGame3.alertDialog = null;
                }
                View layout = View.inflate(freecellGame3, R.layout.card_images, null);
                androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(freecellGame3);
                builder2.setTitle(R.string.card_images);
                builder2.setView(layout);
                builder2.setCancelable(false);
                builder2.setNegativeButton(R.string.close, null);
                freecellGame3.alertDialog = builder2.show();
                // The current set is read from the same preference that onCreate and init use.
                int selectedImages = freecellGame3.prefs.getInt("freecell_card_images", 0);
                ImageView imageView = layout.findViewById(R.id.card_0);
                ImageView imageView2 = layout.findViewById(R.id.card_1);
                RadioButton radioButton = layout.findViewById(R.id.rb_0);
                RadioButton radioButton2 = layout.findViewById(R.id.rb_1);
                // Any stored value other than 0 checks the second radio button.
                if (selectedImages == 0) {
                    radioButton.setChecked(true);
                } else {
                    radioButton2.setChecked(true);
                }
                // Both listeners get the selection read here, so clicking the set already in use
                // only closes the dialog. Each set's radio button and image share one listener.
                CardImageListener cardSet0Listener = new CardImageListener(freecellGame3, selectedImages, 0);
                CardImageListener cardSet1Listener = new CardImageListener(freecellGame3, selectedImages, 1);
                radioButton.setOnClickListener(cardSet0Listener);
                radioButton2.setOnClickListener(cardSet1Listener);
                imageView.setOnClickListener(cardSet0Listener);
                imageView2.setOnClickListener(cardSet1Listener);
                return;
        }
    }
}
