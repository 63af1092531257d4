/*
 * Handles the buttons of the FreecellDouble exit and end-of-game dialogs. classId is fixed when
 * the listener is built and picks the action; the clicked button index is never read. The actions
 * use the activity's db, screen and gameManager and the static Move.score, so the activity must
 * have set these up before any click. Leaving always ends with gameFinish(). Starting over calls
 * newGame on the screen's FreecellGameManager and then sets screen.state to 1.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.content.DialogInterface;

import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.Freecell.FreecellDB;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
import com.zalnetix.Freecell.Freecell.FreecellScreen;
import com.zalnetix.Freecell.Freecell.Score;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog actions. 0: record the score, clear the save, leave. 1: record the score, newGame(true).
 * 2: replace the save with the current game, then leave. Other ids: record the score,
 * newGame(false).
 */
public final class GameDialogListener implements DialogInterface.OnClickListener {
    /**
     * Set by whoever builds the dialog; any value other than 0, 1 or 2 takes the default branch.
     */
    public final int classId;
    public final FreecellDoubleGame activity;

    public GameDialogListener(FreecellDoubleGame freecellDoubleGame, int i) {
    	classId = i;
        activity = freecellDoubleGame;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	switch (classId) {
			case 0: {
				FreecellDoubleGame freecellDoubleGame = activity;
				FreecellDB db = freecellDoubleGame.db;
				Score score = Move.score;
				// The score is stored before GAMEINFO is cleared, so the move count is recorded
				// even though the saved game is dropped.
				db.saveScore(score.moveCount, false);

				// 게임정보 삭제
				try {
					// Deleting first keeps at most one GAMEINFO row, the one that init() reads
					// back.
					db.writable.execSQL("DELETE FROM GAMEINFO");
				} catch (Exception unused) {
				}

				// This runs even when the delete fails, because that exception is swallowed above.
				freecellDoubleGame.gameFinish();
				break;
			}
			case 1: {
				FreecellDoubleGame freecellDoubleGame = activity;
				freecellDoubleGame.db.saveScore(Move.score.moveCount, false);

				FreecellScreen screen = freecellDoubleGame.screen;
				((FreecellGameManager)screen.gameManager).newGame(true);
				// state is set only after newGame(true) returns; the default branch does the same
				// with false.
				screen.state = 1;

				break;
			}
			case 2: {
				// Case 2 records no score; it only stores a snapshot of the board.
				FreecellDoubleGame freecellDoubleGame = activity;
				// 게임정보 삭제
				try {
					// The old row is removed before the insert, so a failed insert leaves no saved
					// game.
					freecellDoubleGame.db.writable.execSQL("DELETE FROM GAMEINFO");
				} catch (Exception unused) {
				}

				// The cast assumes the screen's gameManager is a FreecellGameManager.
				FreecellGameManager gameManager = (FreecellGameManager) freecellDoubleGame.screen.gameManager;
				FreecellDB freecellDB = freecellDoubleGame.db;
				ArrayList<Card> saveCardwad = gameManager.saveCardwad;
				ArrayList<List<Card>> homecell = gameManager.homecell;
				ArrayList<List<Card>> cardlist = gameManager.cardlist;
				ArrayList<List<Card>> freecell = gameManager.freecell;

				// saveCardwad has no fixed count, so it is built into one string rather than an
				// array; an empty list gives "".
				StringBuilder valueSaveCardwad = new StringBuilder();
				// Each pile is saved as "kind:number" entries joined by "|", e.g. "0:12|1:11"; an
				// empty pile saves "". A freecell stores only its first card. A pile count above
				// 4/10/6 overflows these arrays, and the catch below then leaves without saving.
				String[] valueHomecell = new String[4];
				String[] valueCardlist = new String[10];
				String[] valueFreecell = new String[6];
				String backSaveCardwad = "";

				try {
					for (int i = 0; i < homecell.size(); i++) {
						// Each slot starts as "" so that the += below does not put "null" in front
						// of the first card; slots past the pile count stay null.
						valueHomecell[i] = "";
						for (int j = 0; j < homecell.get(i).size(); j++) {
							valueHomecell[i] += (j > 0 ? "|" : "");
							valueHomecell[i] += homecell.get(i).get(j).kind + ":" + homecell.get(i).get(j).number;
						}
					}

					for (int i = 0; i < freecell.size(); i++) {
						valueFreecell[i] = "";
						// An empty free cell keeps "", the same as an empty pile.
						if (freecell.get(i).isEmpty()) {
							continue;
						}
						valueFreecell[i] += (freecell.get(i).get(0).kind + ":" + freecell.get(i).get(0).number);
					}

					for (int i = 0; i < cardlist.size(); i++) {
						valueCardlist[i] = "";
						for (int j = 0; j < cardlist.get(i).size(); j++) {
							valueCardlist[i] += (j > 0 ? "|" : "");
							valueCardlist[i] += cardlist.get(i).get(j).kind + ":" + cardlist.get(i).get(j).number;
						}
					}

					for (int i = 0; i < saveCardwad.size(); i++) {
						// For example, cards kind 1 number 3 then kind 2 number 0 give "1:3|2:0".
						valueSaveCardwad.append(i > 0 ? "|" : "").append(saveCardwad.get(i).kind).append(":").append(saveCardwad.get(i).number);
					}

					backSaveCardwad = valueSaveCardwad.toString();
					// The 22 values are bound in the same order as the columns. The move count is
					// stored as text.
					freecellDB.writable.execSQL("INSERT INTO GAMEINFO (" +
									"	FREECELL_CARD_0," +
									"	FREECELL_CARD_1," +
									"	FREECELL_CARD_2," +
									"	FREECELL_CARD_3," +
									"	FREECELL_CARD_4," +
									"	FREECELL_CARD_5," +
									"	HOMECELL_CARD_0," +
									"	HOMECELL_CARD_1," +
									"	HOMECELL_CARD_2," +
									"	HOMECELL_CARD_3," +
									"	CARDLIST_0," +
									"	CARDLIST_1," +
									"	CARDLIST_2," +
									"	CARDLIST_3," +
									"	CARDLIST_4," +
									"	CARDLIST_5," +
									"	CARDLIST_6," +
									"	CARDLIST_7," +
									"	CARDLIST_8," +
									"	CARDLIST_9," +
									"	MOVE_COUNT," +
									"	SAVE_CARDWAD" +
									") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new String[]{valueFreecell[0], valueFreecell[1], valueFreecell[2], valueFreecell[3], valueFreecell[4], valueFreecell[5], valueHomecell[0], valueHomecell[1], valueHomecell[2], valueHomecell[3], valueCardlist[0], valueCardlist[1], valueCardlist[2], valueCardlist[3], valueCardlist[4], valueCardlist[5], valueCardlist[6], valueCardlist[7], valueCardlist[8], valueCardlist[9], Integer.toString(Move.score.moveCount), backSaveCardwad});

				} catch (Exception e) {
					// a failed save still leaves the game
				}

				freecellDoubleGame.gameFinish();
				break;
			}
			default: {
				FreecellDoubleGame freecellDoubleGame = activity;
				// For example, classId 3 or -1 lands here, and it behaves like case 1 with
				// newGame(false).
				freecellDoubleGame.db.saveScore(Move.score.moveCount, false);

				FreecellScreen screen = freecellDoubleGame.screen;
				((FreecellGameManager)screen.gameManager).newGame(false);
				screen.state = 1;

				break;
			}
		}
    }
}
