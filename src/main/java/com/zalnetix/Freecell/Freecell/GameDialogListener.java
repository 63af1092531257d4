/*
 * Carries out the button chosen in the dialogs opened by FreecellGame.newGame and by the go-main
 * button. Every branch except save first records the current move count through db.saveScore.
 * No-save clears GAMEINFO and finishes; quit-and-new-game deals with newGame(true); restart uses
 * newGame(false). Save rewrites GAMEINFO with the whole layout before finishing, in the form that
 * FreecellGame.init checks for and restores through FreecellDB on the next start.
 */
package com.zalnetix.Freecell.Freecell;

import android.content.DialogInterface;

import com.zalnetix.Freecell.Card;

import java.util.ArrayList;
import java.util.List;

public final class GameDialogListener implements DialogInterface.OnClickListener{


    public GameDialogListener(FreecellGame freecellGame, int i) {
        this.classId = i;
        this.owner = freecellGame;
    }
    private final int classId;
    private final FreecellGame owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FreecellGame freecellGame = this.owner;
        switch (classId) {
            case 0:
                freecellGame.db.saveScore(Move.score.moveCount, false);

                FreecellDB db = freecellGame.db;

                try {
                    // A failed delete is ignored, and the activity finishes either way.
                    db.writable.execSQL("DELETE FROM GAMEINFO");
                } catch (Exception e) {
                }
                freecellGame.gameFinish();
                return;
            case 1:
                freecellGame.db.saveScore(Move.score.moveCount, false);
                FreecellScreen screen = freecellGame.screen;
                ((FreecellGameManager) screen.gameManager).newGame(true);
                // State 1 is the value every new-game path sets after dealing.
                screen.state = 1;
                return;
            case 2:
                FreecellDB db1 = freecellGame.db;
                try {
                    // The table is cleared first so it holds only the row inserted below; a failed
                    // delete is ignored.
                    db1.writable.execSQL("DELETE FROM GAMEINFO");

                } catch (Exception e) {

                }
                FreecellGameManager freecellGameManager = (FreecellGameManager) freecellGame.screen.gameManager;

                ArrayList saveCardwad = freecellGameManager.saveCardwad;

                ArrayList homecell = freecellGameManager.homecell;

                ArrayList cardlist = freecellGameManager.cardlist;

                ArrayList freecell = freecellGameManager.freecell;

                StringBuilder cardwadBuilder = new StringBuilder();
                // The arrays hold four home cells, eight columns and four free cells. A larger
                // pile count would throw inside the try and skip the insert.
                String[] homecellCards = new String[4];
                String[] cardlistCards = new String[8];
                String[] freecellCards = new String[4];

                // Each pile is stored as "kind:number" entries separated by "|".
                try {
                    for (int i2 = 0; i2 < homecell.size(); i2++) {
                        homecellCards[i2] = "";
                        List cards = (List) homecell.get(i2);
                        for (int i3 = 0; i3 < cards.size(); i3++) {
                            // Cards are joined in pile order. For example, a home pile holding
                            // kind 2, number 0 and then kind 2, number 1 becomes "2:0|2:1", and an
                            // empty pile stays "".
                            homecellCards[i2] = homecellCards[i2] + (i3 > 0 ? "|" : "");
                            homecellCards[i2] = homecellCards[i2] + ((Card) cards.get(i3)).kind + ":"
                                    + ((Card) cards.get(i3)).number;
                        }
                    }

                    for (int i2 = 0; i2 < freecell.size(); i2++) {
                        freecellCards[i2] = "";
                        List cards = (List) freecell.get(i2);
                        // Only the first card of a free cell is written; an empty cell stays "".
                        if (!cards.isEmpty()) {
                            freecellCards[i2] = ((Card) cards.get(0)).kind + ":" + ((Card) cards.get(0)).number;
                        }
                    }

                    for (int i2 = 0; i2 < cardlist.size(); i2++) {
                        cardlistCards[i2] = "";
                        List cards = (List) cardlist.get(i2);
                        for (int i3 = 0; i3 < cards.size(); i3++) {
                            cardlistCards[i2] = cardlistCards[i2] + (i3 > 0 ? "|" : "");
                            cardlistCards[i2] = cardlistCards[i2] + ((Card) cards.get(i3)).kind + ":"
                                    + ((Card) cards.get(i3)).number;
                        }
                    }

                    // The saved deck, saveCardwad, is written in the same "kind:number" form as
                    // one pipe-separated string.
                    for (int i2 = 0; i2 < saveCardwad.size(); i2++) {
                        cardwadBuilder.append(i2 > 0 ? "|" : "");
                        cardwadBuilder.append(((Card) saveCardwad.get(i2)).kind);
                        cardwadBuilder.append(":");
                        cardwadBuilder.append(((Card) saveCardwad.get(i2)).number);
                    }

                    // The order of bindArgs must match the column list in the INSERT: free cells, home
                    // cells, columns, move count, deck. That is 18 bound values, and a shift puts
                    // piles into the wrong columns.
                    String[] bindArgs = new String[18];

                    bindArgs[0] = freecellCards[0];
                    bindArgs[1] = freecellCards[1];
                    bindArgs[2] = freecellCards[2];
                    bindArgs[3] = freecellCards[3];
                    bindArgs[4] = homecellCards[0];
                    bindArgs[5] = homecellCards[1];
                    bindArgs[6] = homecellCards[2];
                    bindArgs[7] = homecellCards[3];
                    bindArgs[8] = cardlistCards[0];
                    bindArgs[9] = cardlistCards[1];
                    bindArgs[10] = cardlistCards[2];
                    bindArgs[11] = cardlistCards[3];
                    bindArgs[12] = cardlistCards[4];
                    bindArgs[13] = cardlistCards[5];
                    bindArgs[14] = cardlistCards[6];
                    bindArgs[15] = cardlistCards[7];
                    bindArgs[16] = Integer.toString(Move.score.moveCount);
                    bindArgs[17] = cardwadBuilder.toString();

                    db1.writable.execSQL("INSERT INTO GAMEINFO (\tFREECELL_CARD_0,\tFREECELL_CARD_1,\tFREECELL_CARD_2,\tFREECELL_CARD_3,\tHOMECELL_CARD_0,\tHOMECELL_CARD_1,\tHOMECELL_CARD_2,\tHOMECELL_CARD_3,\tCARDLIST_0,\tCARDLIST_1,\tCARDLIST_2,\tCARDLIST_3,\tCARDLIST_4,\tCARDLIST_5,\tCARDLIST_6,\tCARDLIST_7,\tMOVE_COUNT,\tSAVE_CARDWAD) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            bindArgs);
                } catch (Exception e) {
                }
                // Any exception while building or inserting is swallowed, and gameFinish still
                // runs. A failed save leaves GAMEINFO without a row, so the next start deals a new
                // game.
                freecellGame.gameFinish();
                return;
            default:
                // The default branch serves classId 3, the restart button from
                // FreecellGame.newGame.
                freecellGame.db.saveScore(Move.score.moveCount, false);
                FreecellScreen screen1 = freecellGame.screen;
                ((FreecellGameManager) screen1.gameManager).newGame(false);
                screen1.state = 1;
        }

    }
}
