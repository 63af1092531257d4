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
	public final int classId;
	public final FreecellTwoDecksGame game;
	
	public GameDialogListener(FreecellTwoDecksGame game, int classId) {
		this.classId = classId;
		this.game = game;
	}
	
	@Override
	public void onClick(DialogInterface p1, int p2) {
		switch (classId) {
			case 0:
				{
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

					ArrayList<Card> saveCardwad = gameManager.saveCardwad;
					ArrayList<List<Card>> homecell = gameManager.homecell;
					ArrayList<List<Card>> cardlist = gameManager.cardlist;
					ArrayList<List<Card>> freecell = gameManager.freecell;

					// Each card is written as "kind:number", and cards in a pile are joined with
					// "|". For example, kind 2 number 5 followed by kind 0 number 4 gives
					// "2:5|0:4"; an empty pile gives "".
					StringBuilder c0;
					// The arrays are sized 8, 10 and 8. More piles than that throw, the catch
					// skips the insert, and no save is left.
					String[] card0 = new String[8];
					String[] card1 = new String[10];
					String[] card2 = new String[8];

					c0 = new StringBuilder();

					try {
						for (int i = 0 ; i < homecell.size() ; i++) {
							card0[i] = "";
							for (int j = 0 ; j < homecell.get(i).size() ; j++) {
								card0[i] += (j > 0 ? "|" : "") + "";
								card0[i] += homecell.get(i).get(j).kind + ":" + homecell.get(i).get(j).number;
							}
						}
						for (int i = 0 ; i < freecell.size() ; i++) {
							// Only the first card of each free cell is stored.
							card2[i] = (!freecell.get(i).isEmpty() ? freecell.get(i).get(0).kind + ":" + freecell.get(i).get(0).number : "");
						}
						for (int i = 0 ; i < cardlist.size() ; i++) {
							card1[i] = "";
							for (int j = 0 ; j < cardlist.get(i).size() ; j++) {
								card1[i] += (j > 0 ? "|" : "") + "";
								card1[i] += cardlist.get(i).get(j).kind + ":" + cardlist.get(i).get(j).number;
							}
						}
						for (int i = 0 ; i < saveCardwad.size() ; i++) {
							c0.append(i > 0 ? "|" : "");
							c0.append(saveCardwad.get(i).kind);
							c0.append(":");
							c0.append(saveCardwad.get(i).number);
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
												card2[0],
												card2[1],
												card2[2],
												card2[3],
												card2[4],
												card2[5],
												card2[6],
												card2[7],

												card0[0],
												card0[1],
												card0[2],
												card0[3],
												card0[4],
												card0[5],
												card0[6],
												card0[7],

												card1[0],
												card1[1],
												card1[2],
												card1[3],
												card1[4],
												card1[5],
												card1[6],
												card1[7],
												card1[8],
												card1[9],
												Integer.toString(Move.score.moveCount),
												c0.toString()
										});
					} catch (Exception ignored) {
					}

					// Leaves whether or not the insert succeeded.
					game.gameFinish();
				}	return;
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
