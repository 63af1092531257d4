/*
 * Turns a press on the two-deck game's leave and new-game dialogs into one of four outcomes. The
 * outcome is chosen by the classId fixed when the listener is built, not by the button pressed.
 * Recording cases pass the static Move.score.moveCount to game.db.saveScore. The save case writes
 * the FreecellGameManager's piles into one GAMEINFO row. Leaving cases end in game.gameFinish().
 * Every path that touches the screen casts game.screen.gameManager to FreecellGameManager, so any
 * other manager type throws ClassCastException here.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import android.content.DialogInterface;

import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.Freecell.FreecellDB;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
import com.zalnetix.Freecell.Freecell.FreecellScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Buttons of the save and new-game dialogs. Case 0 records the score, drops the save and leaves.
 * Case 1 records the score and deals with newGame(true). Case 2 saves the current game and leaves.
 * Any other case records the score and calls newGame(false).
 */
public final class GameDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Only classId picks the branch in onClick; the which argument is never read, so one instance
	 * always does the same job whatever button it is attached to.
	 */
	public final int classId;
	public final FreecellTwoDecksGame game;
	
	public GameDialogListener(FreecellTwoDecksGame game, int classId) {
		this.classId = classId;
		this.game = game;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (classId) {
			case 0:
				{
					// The second argument is false on every recording path. The statistics test
					// shows saveScore(n, false) counted as a game played but not won. Case 2
					// records nothing.
					game.db.saveScore(Move.score.moveCount, false);
					try {
						// Deleting the save first means that leaving without saving never restores
						// an older game next time.
						game.db.writable.execSQL("DELETE FROM GAMEINFO");
					} catch (Exception ignored) {
					}
					game.gameFinish();
				} return;
			case 1:
				{
					game.db.saveScore(Move.score.moveCount, false);
					FreecellScreen screen = game.screen;
					((FreecellGameManager) screen.gameManager).newGame(true);
					// State 1 is the value the tests see while play runs, after pause (2) or a win
					// (3). It is set only after newGame has returned.
					screen.state = 1;
				} return;
			case 2:
				{
					try {
						// Deleting before the insert keeps at most one GAMEINFO row.
						game.db.writable.execSQL("DELETE FROM GAMEINFO");
					} catch (Exception ignored) {
					}

					FreecellDB db = game.db;
					FreecellGameManager gameManager = (FreecellGameManager) game.screen.gameManager;

					// The deck order of the current deal goes into SAVE_CARDWAD, so a restored
					// game can tell which deal it came from.
					ArrayList<Card> saveCardwad = gameManager.saveCardwad;
					ArrayList<List<Card>> homecell = gameManager.homecell;
					ArrayList<List<Card>> cardlist = gameManager.cardlist;
					ArrayList<List<Card>> freecell = gameManager.freecell;

					// Each card is written as "kind:number", and cards in a pile are joined with
					// "|". For example, kind 2 number 5 followed by kind 0 number 4 gives
					// "2:5|0:4"; an empty pile gives "".
					StringBuilder cardwadBuilder;
					// The arrays are sized 8, 10 and 8. More piles than that throw, the catch
					// skips the insert, and no save is left.
					String[] homecellCards = new String[8];
					String[] cardlistCards = new String[10];
					String[] freecellCards = new String[8];

					cardwadBuilder = new StringBuilder();

					try {
						// Each entry is set to "" before its inner loop, so an empty home cell is
						// stored as "" and not left null. Slots past homecell.size() stay null.
						for (int i = 0 ; i < homecell.size() ; i++) {
							homecellCards[i] = "";
							for (int j = 0 ; j < homecell.get(i).size() ; j++) {
								homecellCards[i] += j > 0 ? "|" : "";
								homecellCards[i] += homecell.get(i).get(j).kind + ":" + homecell.get(i).get(j).number;
							}
						}
						for (int i = 0 ; i < freecell.size() ; i++) {
							// Only the first card of each free cell is stored.
							freecellCards[i] = (!freecell.get(i).isEmpty() ? freecell.get(i).get(0).kind + ":" + freecell.get(i).get(0).number : "");
						}
						// Columns use the same encoding as home cells. For example, a column
						// holding kind 3 number 10 over kind 1 number 9 becomes "3:10|1:9".
						for (int i = 0 ; i < cardlist.size() ; i++) {
							cardlistCards[i] = "";
							for (int j = 0 ; j < cardlist.get(i).size() ; j++) {
								cardlistCards[i] += j > 0 ? "|" : "";
								cardlistCards[i] += cardlist.get(i).get(j).kind + ":" + cardlist.get(i).get(j).number;
							}
						}
						// The deck uses the same "kind:number" and "|" format, but it is built
						// with a StringBuilder rather than repeated String concatenation.
						for (int i = 0 ; i < saveCardwad.size() ; i++) {
							cardwadBuilder.append(i > 0 ? "|" : "");
							cardwadBuilder.append(saveCardwad.get(i).kind);
							cardwadBuilder.append(":");
							cardwadBuilder.append(saveCardwad.get(i).number);
						}

						// 28 placeholders: 8 free cells, 8 home cells, 10 columns, the move count
						// and the deck. The argument order must match the column list.
						db.writable.execSQL(
								"INSERT INTO GAMEINFO (" +
										"\tFREECELL_CARD_0," +
										"\tFREECELL_CARD_1," +
										"\tFREECELL_CARD_2," +
										"\tFREECELL_CARD_3," +
										"\tFREECELL_CARD_4," +
										"\tFREECELL_CARD_5," +
										"\tFREECELL_CARD_6," +
										"\tFREECELL_CARD_7," +

										"\tHOMECELL_CARD_0," +
										"\tHOMECELL_CARD_1," +
										"\tHOMECELL_CARD_2," +
										"\tHOMECELL_CARD_3," +
										"\tHOMECELL_CARD_4," +
										"\tHOMECELL_CARD_5," +
										"\tHOMECELL_CARD_6," +
										"\tHOMECELL_CARD_7," +

										"\tCARDLIST_0," +
										"\tCARDLIST_1," +
										"\tCARDLIST_2," +
										"\tCARDLIST_3," +
										"\tCARDLIST_4," +
										"\tCARDLIST_5," +
										"\tCARDLIST_6," +
										"\tCARDLIST_7," +
										"\tCARDLIST_8," +
										"\tCARDLIST_9," +

										"\tMOVE_COUNT," +
										"\tSAVE_CARDWAD" +
										") VALUES ("
										+"?,"+"?,"+"?,"+"?,"
										+"?,"+"?,"+"?,"+"?,"
										+"?,"+"?,"+"?,"+"?,"
										+"?,"+"?,"+"?,"+"?,"
										+"?,"+"?,"+"?,"+"?,"
										+"?,"+"?,"+"?,"+"?,"
										+"?,"+"?,"+"?,"+"?"
										+ ")",
								new String[]
										{
												freecellCards[0],
												freecellCards[1],
												freecellCards[2],
												freecellCards[3],
												freecellCards[4],
												freecellCards[5],
												freecellCards[6],
												freecellCards[7],

												homecellCards[0],
												homecellCards[1],
												homecellCards[2],
												homecellCards[3],
												homecellCards[4],
												homecellCards[5],
												homecellCards[6],
												homecellCards[7],

												cardlistCards[0],
												cardlistCards[1],
												cardlistCards[2],
												cardlistCards[3],
												cardlistCards[4],
												cardlistCards[5],
												cardlistCards[6],
												cardlistCards[7],
												cardlistCards[8],
												cardlistCards[9],
												Integer.toString(Move.score.moveCount),
												cardwadBuilder.toString()
										});
					} catch (Exception ignored) {
					}

					// Leaves whether or not the insert succeeded.
					game.gameFinish();
				}	return;
			// This matches case 1 except that newGame is given false.
			default:
				{
					game.db.saveScore(Move.score.moveCount, false);
					FreecellScreen screen = game.screen;
					((FreecellGameManager) screen.gameManager).newGame(false);
					screen.state = 1;
				} return;
		}
	}
}
