/*
 * Keeps the FreeCell board state and applies the player's touches to it. The state covers eight
 * columns, four free cells, four home piles, the carried cards and the deck order. The constructor
 * either restores a saved game from the GAMEINFO table or deals a new one. The first touch in
 * touchDown picks up a run or a single card, and a later touch drops it through moveCardToList or
 * moveCardToFreecell. Every accepted move runs as a command on commandStack, and after moves the
 * auto-play methods push playable cards onto the home piles, with move, moveBefore and the down
 * positions carrying state from the pick-up touch to the drop touch.
 */
package com.zalnetix.Freecell;

import android.database.Cursor;

import com.galvira.myframework.math.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds all piles as mutable public lists; in every pile the last element is the top card, and it
 * is the only one the moves and auto-play read or take.
 */
public final class FreecellGameManager {
    /**
     * Source of the database helpers and of the handler that shows help messages.
     */
    public FreecellGame freecellGame;
    /**
     * cardlist holds the eight columns, freecell the four free-cell piles and homecell the four
     * home piles.
     */
    public List<Card>[] cardlist, freecell, homecell;         // 카드 묶음들
    /**
     * moveX/moveY are the origin of the first carried card; spacingX/spacingY are the offset from
     * the touch point to that origin, so a drag can keep the card under the finger.
     */
    public float moveX, moveY, spacingX, spacingY;      // 카드를 이동할 때 좌표 값
    /**
     * Reference to the pile the carried cards came from; a rejected drop appends them back to it,
     * and it is pointed at a fresh list after every drop or return so later addAll calls cannot
     * reach the old pile.
     */
    public List<Card> moveBefore;                             // 이전 주소
    /**
     * Raw lists of Card; cardwad is filled only while dealing and is cleared afterwards, while
     * saveCardwad keeps the dealt order so newGame(false) can deal the same layout again.
     */
    public ArrayList move, cardwad, saveCardwad;                         // 이동 하는 카드, 카드 더미, 백업용 카드 더미
    /**
     * Set true whenever a move command runs or a saved game is restored, and false by newGame.
     */
    public boolean isStart = false;                        // 첫클릭 시작 확인 용
    /**
     * Set false whenever a card is sent to a home pile.
     */
    public boolean isACard = true;
    /**
     * Set true only when the constructor restored a saved game.
     */
    public boolean isGameInfo = false;
    /**
     * Column the carried cards were taken from, or -1 after a free-cell pick; a drop on this same
     * column is not treated as a move.
     */
    public int downCardlistPosition = 0;
    /**
     * Free cell the carried card was taken from, or -1 after a column pick.
     */
    public int downFreecellPosition = 0;
    /**
     * Receives every accepted move as a command; replaced with an empty stack on restore and in
     * newGame.
     */
    public CommandStack commandStack = new CommandStack(); // commandStack 선언

    /**
     * Restores the saved layout when GAMEINFO has at least one row; a null pile from the db
     * helpers, a failed query or any other exception falls back to dealing a fresh shuffled game
     * with newGame(true).
     */
    public FreecellGameManager(FreecellGame freecellGame) {

        this.freecellGame = freecellGame;

        /////////////////////////////// 저장된 데이터 불러오기 ///////////////////////////////

        boolean isNewGame = true;
        try {
            // GAMEINFO 에 저장된 행이 있으면 이어하기
            Cursor cursor = null;
            try {
                cursor = freecellGame.db.readable.rawQuery("SELECT * FROM GAMEINFO", null);
                // A failed query is treated like an empty table, so the game starts new instead of
                // failing.
                isNewGame = cursor.getCount() <= 0;
            } catch (Exception e) {
                isNewGame = true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            ////////////////////////////// 저장되 게임이 있을 때 //////////////////////////////
            if (!isNewGame) {

                // The carry and the command history start empty, so only moves made after
                // restoring are recorded.
                move = new ArrayList();
                moveBefore = new ArrayList();
                commandStack = new CommandStack();
                cardwad = new ArrayList();
                saveCardwad = new ArrayList();

                ////////////////////////////// saveCardwad 불러오기 //////////////////////////////
                saveCardwad = freecellGame.db.getCardwad();
                // Without the saved deck order newGame(false) would have nothing to redeal, so a
                // new game is dealt instead.
                if (saveCardwad == null) {
                    newGame(true);
                    return;
                }

                //////////////////////////////////////////////////////////////////////
                homecell = new List[4];
                homecell[0] = new ArrayList();
                homecell[1] = new ArrayList();
                homecell[2] = new ArrayList();
                homecell[3] = new ArrayList();

// -------------- 저장된 카드 제자리에 돌아가기 ---------------
                homecell[0] = freecellGame.db.homecell(0);
                homecell[1] = freecellGame.db.homecell(1);
                homecell[2] = freecellGame.db.homecell(2);
                homecell[3] = freecellGame.db.homecell(3);
                // Each loaded pile replaces the empty list made above; a null from any of them
                // deals a new game, which rebuilds every pile, so the board is not left
                // half-restored.
                if (homecell[0] == null ||
                        homecell[1] == null ||
                        homecell[2] == null ||
                        homecell[3] == null) {
                    newGame(true);
                    return;
                }
                //////////////////////////////////////////////////////////////////////
                freecell = new List[4];
                freecell[0] = new ArrayList();
                freecell[1] = new ArrayList();
                freecell[2] = new ArrayList();
                freecell[3] = new ArrayList();

// -------------- 저장된 카드 제자리에 돌아가기 ---------------
                freecell[0] = freecellGame.db.freecell(0);
                freecell[1] = freecellGame.db.freecell(1);
                freecell[2] = freecellGame.db.freecell(2);
                freecell[3] = freecellGame.db.freecell(3);
                if (freecell[0] == null ||
                        freecell[1] == null ||
                        freecell[2] == null ||
                        freecell[3] == null) {
                    newGame(true);
                    return;
                }
                //////////////////////////////////////////////////////////////////////
                cardlist = new List[8];
                cardlist[0] = new ArrayList();
                cardlist[1] = new ArrayList();
                cardlist[2] = new ArrayList();
                cardlist[3] = new ArrayList();
                cardlist[4] = new ArrayList();
                cardlist[5] = new ArrayList();
                cardlist[6] = new ArrayList();
                cardlist[7] = new ArrayList();

// -------------- 저장된 카드 제자리에 돌아가기 ---------------
                cardlist[0] = freecellGame.db.cardlist(0);
                cardlist[1] = freecellGame.db.cardlist(1);
                cardlist[2] = freecellGame.db.cardlist(2);
                cardlist[3] = freecellGame.db.cardlist(3);
                cardlist[4] = freecellGame.db.cardlist(4);
                cardlist[5] = freecellGame.db.cardlist(5);
                cardlist[6] = freecellGame.db.cardlist(6);
                cardlist[7] = freecellGame.db.cardlist(7);
                if (cardlist[0] == null ||
                        cardlist[1] == null ||
                        cardlist[2] == null ||
                        cardlist[3] == null ||
                        cardlist[4] == null ||
                        cardlist[5] == null ||
                        cardlist[6] == null ||
                        cardlist[7] == null) {
                    newGame(true);
                    return;
                }

// -------------- 저장된 이동 횟수 불러오기 -------------
                int moveCount = 0;
                // Only the first row's MOVE_COUNT is read; an empty result leaves the counter at
                // 0.
                cursor = null;
                try {
                    cursor = freecellGame.db.readable.rawQuery("SELECT MOVE_COUNT FROM GAMEINFO LIMIT 1", null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();
                        moveCount = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    // 읽지 못하면 0 으로 시작
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The restored count goes straight into the shared score and its label is rebuilt,
                // e.g. 12 gives "Move:12".
                Move.score.moveCount = moveCount;
                Move.score.moveString = "Move:" + Move.score.moveCount;
                // The label is right-aligned: its left edge is moveCountX minus the measured text
                // width, so a longer number grows to the left.
                Move.score.moveX = FreecellAssets.moveCountX - Move.score.paint.measureText(Move.score.moveString);
                Move.score.moveY = FreecellAssets.moveCountY;

                // A restored game counts as already started.
                isStart = true;
                isGameInfo = true;

            }
            ////////////////////////////// 처음 게임 시작 때 //////////////////////////////
            else {
                newGame(true);
            }
        } catch (Exception e) {
            // Any other exception during restore, e.g. from the db helpers, also ends in a fresh
            // deal.
            newGame(true);
        }
    }

    ////////////////////////////////////////////////////////////////

    public final void touchDown(float x, float y) {
        // A touch either drops the carried cards, when move is non-empty, or picks cards up.
        // Columns are tested first, and free cells only when no column handled the touch (isDown
        // false). isMove ends true only when cards were lifted or a drop succeeded; otherwise the
        // carry goes back to moveBefore and auto-play runs.
        boolean isDown = false;
        boolean isMove = false;

        //////////////////////////// 목적지 클릭 ////////////////////////////

        for (int i = 0; i < 8; i++) {
            if (!FreecellAssets.cardlistRectangle[i].pointInRectangle(x, y)) {
                continue;
            }
            // While carrying, a touch on another column is a drop attempt; a touch on the source
            // column leaves isMove false, so the cards return there at the end.
            if (move.size() > 0) {
                if (downCardlistPosition != i) {
                    isMove = moveCardToList(i, x, y, true);
                    if (!isMove) {
                        // A rejected drop puts the cards back on their source pile and clears the
                        // carry; isDown keeps the free-cell loop from handling this touch too.
                        moveBefore.addAll(move);
                        moveBefore = new ArrayList();
                        move = new ArrayList();
                        isDown = true;
                    }
                }
                break;
            }
            ////////////////////// 카드 고름 //////////////////////
            int moveCardPosition = cardlist[i].size() - 1;
            if (moveCardPosition >= 0) {
                List move_card = new ArrayList(); // 이동 중 카드들
                for (int num = moveCardPosition; num >= 0; num--) {
                    move_card.add(0, cardlist[i].get(num));
                    if (cardlist[i].get(num).rectangle.pointInRectangle(x, y)) {
                        // Each adjacent pair must step down by exactly one and switch between
                        // kinds 0/2 and kinds 1/3; e.g. 7 then 6 with kinds 0 then 1 passes, while
                        // 7 then 6 with kinds 0 then 2 sets isSequence.
                        if (move_card.size() > 1) {
                            boolean isSequence = false;
                            for (int num2 = 1; num2 < move_card.size(); num2++) {
                                Card card = (Card) move_card.get(num2 - 1);
                                Card card2 = (Card) move_card.get(num2);
                                if (!(card.number - card2.number == 1 &&
                                        ((card.kind % 2 == 0 && card2.kind != 0 && card2.kind != 2) ||
                                                (card.kind % 2 != 0 && card2.kind != 3 && card2.kind != 1)))) {
                                    isSequence = true;
                                }
                            }
                            // If any pair breaks the rule, the pick is refused with help message
                            // 7; the column is still recorded as touched, so the free-cell loop is
                            // skipped.
                            if (isSequence) {
                                freecellGame.handler.post(new HelpersRunnable(freecellGame, 7));
                                FreecellAssets.playSound(FreecellAssets.cardUpError);
                                FreecellAssets.playVibrator(30);

                                break;
                            }
                        }
                        // The grab offset and start position come from the lowest card of the run
                        // (index 0), which leads the drag.
                        spacingX = x - ((Card) move_card.get(0)).rectangle.left;
                        spacingY = y - ((Card) move_card.get(0)).rectangle.top;
                        moveX = ((Card) move_card.get(0)).rectangle.left;
                        moveY = ((Card) move_card.get(0)).rectangle.top;
                        move.addAll(move_card);
                        cardlist[i].removeAll(move_card);
                        // moveBefore now refers to this column itself, so a failed drop appends
                        // the run back on top in its original order.
                        moveBefore = cardlist[i];
                        FreecellAssets.playSound(FreecellAssets.cardDown);
                        isMove = true;
                        break;
                    }
                }
            }
            // Set even when nothing was lifted; isDown then keeps the touch away from the
            // free-cell loop.
            downCardlistPosition = i;
            downFreecellPosition = -1;
            isDown = true;
            /////////////////////////////////////////////////////////////////////////
            break;
        }

        //////////////////////////// 카드 슬롯 클릭 ////////////////////////////

        int moveCount = move.size();
        if (!isDown) {
            for (int i = 0; i < 4; i++) {
                if (!FreecellAssets.freecellRectangle[i].pointInRectangle(x, y)) {
                    continue;
                }
                // A free cell handles a drop only when exactly one card is carried; a larger run
                // touching a free cell reaches the else branch and is returned to its source.
                if (moveCount == 1) {
                    // Touching the same free cell the card came from leaves isMove false, which
                    // returns the card there.
                    if (downFreecellPosition != i) {
                        isMove = moveCardToFreecell(i, true);
                        if (!isMove) {
                            moveBefore.addAll(move);
                            moveBefore = new ArrayList();
                            move = new ArrayList();
                        }
                    }
                    break;
                }
                ////////////////////// 카드 고름 //////////////////////
                int moveCardPosition = freecell[i].size() - 1;
                // A carried run is not joined by the freecell card; it goes back to its source.
                if (moveCardPosition >= 0 && moveCount == 0) {
                    // Takes the last card of the free cell, with the same grab-offset bookkeeping
                    // as a column pick.
                    spacingX = x - freecell[i].get(moveCardPosition).rectangle.left;
                    spacingY = y - freecell[i].get(moveCardPosition).rectangle.top;
                    moveX = freecell[i].get(moveCardPosition).rectangle.left;
                    moveY = freecell[i].get(moveCardPosition).rectangle.top;
                    move.add(freecell[i].get(moveCardPosition));
                    freecell[i].remove(moveCardPosition);
                    moveBefore = freecell[i];
                    FreecellAssets.playSound(FreecellAssets.cardDown);
                    isMove = true;
                } else {
                    isMove = false;
                }
                downFreecellPosition = i;
                downCardlistPosition = -1;
                //////////////////////////////////////////////////////////
                break;
            }
        }

        //////////////////////////// 이동 실패 시 ////////////////////////////

        if (!isMove) {
            // Returns any carried cards to their source and resets both lists; with an empty carry
            // this only replaces moveBefore. Free-cell cards and then column tops from column 0
            // are then auto-played to the home piles.
            moveBefore.addAll(move);
            moveBefore = new ArrayList();
            move = new ArrayList();
            moveHomecellToFreecell();
            moveCardlistToHomecell(0);
        }

    }

    /**
     * Tries to drop the carried run on column position and returns true when the drop is accepted
     * or the target is the source column; on success it runs a CardToList command, clears the
     * carry and auto-plays columns.
     */
    public final boolean moveCardToList(int position, float x, float y, boolean isCommand) { // isCommand : 명령어 입력 유무
        if (downCardlistPosition != position) {
            int moveCardPosition = cardlist[position].size() - 1; // 목적지 가장 위에 있는 카드 번호
            if (moveCardPosition >= 0) {
                // Both counters start at 1, so the limit is (empty free cells + 1) × (empty
                // columns + 1); e.g. 2 empty free cells and 1 empty column give 3 × 2 = 6 cards.
                int temp_emptyFreecellCount = 1;
                int temp_emptyCardlistCount = 1;
                int temp_downCardlistPosition = downCardlistPosition;
                for (int i = 0; i < 4; i++) {
                    if (freecell[i].size() == 0) temp_emptyFreecellCount++;
                }
                for (int i = 0; i < 8; i++) {
                    if (cardlist[i].size() == 0) temp_emptyCardlistCount++;
                }
                // When the lifted run emptied its source column, that column is left out: with no
                // empty free cells and no other empty column this gives 1 × (2 − 1) = 1. The range
                // check keeps a -1 from a free-cell pick out of the array index.
                int temp_emptyLimit = temp_emptyFreecellCount * (((temp_downCardlistPosition > -1 && temp_downCardlistPosition < 8) && temp_emptyCardlistCount > 1 && cardlist[temp_downCardlistPosition].size() == 0) ? temp_emptyCardlistCount - 1 : temp_emptyCardlistCount);
                if (move.size() > temp_emptyLimit) {
                    // The help message gets the limit and the run size, e.g. {6, 8}.
                    freecellGame.handler.post(new HelpersRunnable(freecellGame, new int[]{temp_emptyLimit, move.size()}));
                    FreecellAssets.playSound(FreecellAssets.cardUpError);
                    FreecellAssets.playVibrator(30);

                    return false;
                }
                Card destination = cardlist[position].get(moveCardPosition); // 목적지 카드
                Card isEquality = (Card) move.get(0); // 출발 카드 위치
                // The drop counts only when the touch lies in the destination top card's
                // upRectangle; otherwise the method falls through to return false with no message.
                if (destination.upRectangle.pointInRectangle(x, y)) {
                    // The run's lowest card must be exactly one below the destination, e.g. 5 onto
                    // 6, and the destination must not have isVerso set.
                    if (destination.number - isEquality.number != 1 || destination.isVerso) {
                        freecellGame.handler.post(new HelpersRunnable(freecellGame, 5));
                        FreecellAssets.playSound(FreecellAssets.cardUpError);
                        FreecellAssets.playVibrator(30);

                        return false;
                    }
                    // Kinds 0 and 2 may only go onto kinds 1 and 3, and the reverse; each kind of
                    // mismatch posts its own help message, 3 or 4.
                    if (isEquality.kind % 2 == 0) { // 0 or 2
                        if (destination.kind == 3 || destination.kind == 1) { // 3 or 1
                            // The command gets the current move and moveBefore lists; both fields
                            // then point at new lists, so later changes to the fields do not reach
                            // the lists held by the command.
                            commandStack.execute(new CardToList(move, moveBefore, cardlist[position], position, isCommand)); // 명령어 실행
                            isStart = true;
                            FreecellAssets.playSound(FreecellAssets.cardUp);
                            moveBefore = new ArrayList();
                            move = new ArrayList();
                            // Auto-play starts at the source column; after a free-cell pick the
                            // position is -1 and moveCardlistToHomecell does nothing.
                            moveCardlistToHomecell(this.downCardlistPosition);

                            return true;
                        }
                        freecellGame.handler.post(new HelpersRunnable(freecellGame, 3));
                        FreecellAssets.playSound(FreecellAssets.cardUpError);
                        FreecellAssets.playVibrator(30);

                    } else if (destination.kind == 0 || destination.kind == 2) {
                        commandStack.execute(new CardToList(move, moveBefore, cardlist[position], position, isCommand)); // 명령어 실행
                        isStart = true;
                        FreecellAssets.playSound(FreecellAssets.cardUp);
                        moveBefore = new ArrayList();
                        move = new ArrayList();
                        moveCardlistToHomecell(this.downCardlistPosition);

                        return true;
                    } else {
                        freecellGame.handler.post(new HelpersRunnable(freecellGame, 4));
                        FreecellAssets.playSound(FreecellAssets.cardUpError);
                        FreecellAssets.playVibrator(30);

                    }
                }
            } else {
                // An empty destination accepts any run within the limit, with no number or kind
                // check.
                int temp_emptyFreecellCount = 1;
                // Here the empty-column count starts at 0 and includes the destination itself,
                // then is clamped to at least 1; e.g. 1 empty free cell with the destination as
                // the only empty column gives 2 × 1 = 2.
                int temp_emptyCardlistCount = 0;
                int temp_downCardlistPosition = downCardlistPosition;
                for (int i = 0; i < 4; i++) {
                    if (freecell[i].size() == 0) temp_emptyFreecellCount++;
                }
                for (int i = 0; i < 8; i++) {
                    if (cardlist[i].size() == 0) temp_emptyCardlistCount++;
                }
                // If the lifted run emptied its source column, that column is not counted, e.g. 2
                // empties (destination and source) become 1.
                if ((temp_downCardlistPosition > -1 && temp_downCardlistPosition < 8) && temp_emptyCardlistCount > 1 && cardlist[temp_downCardlistPosition].size() == 0)
                    temp_emptyCardlistCount--;
                if (temp_emptyCardlistCount <= 0)
                    temp_emptyCardlistCount = 1;
                int temp_emptyLimit = temp_emptyFreecellCount * temp_emptyCardlistCount;
                if (move.size() > temp_emptyLimit) {
                    freecellGame.handler.post(new HelpersRunnable(freecellGame, new int[]{temp_emptyLimit, move.size()}));
                    FreecellAssets.playSound(FreecellAssets.cardUpError);
                    FreecellAssets.playVibrator(30);

                    return false;
                }
                commandStack.execute(new CardToList(move, moveBefore, cardlist[position], position, isCommand)); // 명령어 실행
                isStart = true;
                FreecellAssets.playSound(FreecellAssets.cardUp);
                moveBefore = new ArrayList();
                move = new ArrayList();
                moveCardlistToHomecell(this.downCardlistPosition);

                return true;
            }
        } else {
            // For the source column the cards stay carried and their start position is reset to
            // the first card's rectangle; returning true makes callers treat the touch as handled.
            moveX = ((Card) move.get(0)).rectangle.left;
            moveY = ((Card) move.get(0)).rectangle.top;
            return true;
        }
        // Reached when the touch missed upRectangle or the kinds did not match.
        return false;
    }

    /**
     * Drops the carried cards into free cell position only if it is empty; the carry size is not
     * checked here, and touchDown calls this only with one card. A full cell gives the error sound
     * and vibration but no help message.
     */
    public final boolean moveCardToFreecell(int position, boolean isCommand) { // isCommand : 명령어 입력 유무
        if (downFreecellPosition != position) {
            if (freecell[position].size() == 0) {
                commandStack.execute(new CardToFreecell(move, moveBefore, freecell[position], position, isCommand)); // 명령어 실행
                isStart = true;
                FreecellAssets.playSound(FreecellAssets.cardUp);
                moveBefore = new ArrayList();
                move = new ArrayList();
                // After a free-cell drop, auto-play always starts from column 0.
                moveCardlistToHomecell(0);

                return true;
            }
            FreecellAssets.playSound(FreecellAssets.cardUpError);
            FreecellAssets.playVibrator(30);

            return false;
        } else {
            // Same free cell: the card stays carried and keeps its own position.
            moveX = ((Card) move.get(0)).rectangle.left;
            moveY = ((Card) move.get(0)).rectangle.top;
            return true;
        }
    }

    /**
     * Resets the score, carry, command history and all piles, then deals. random=true builds and
     * shuffles a new 52-card deck and stores its order in saveCardwad; random=false redeals that
     * saved order, giving the same layout.
     */
    public final void newGame(boolean random) {
        isStart = false;
        Move.score.initialize();
        move = new ArrayList();
        moveBefore = new ArrayList();
        commandStack = new CommandStack();

// -------------- 보드 세팅 ---------------
        freecell = new List[4];
        freecell[0] = new ArrayList();
        freecell[1] = new ArrayList();
        freecell[2] = new ArrayList();
        freecell[3] = new ArrayList();

// ----------------- 카드 셔플 -------------------
        if (random) {
            cardwad = new ArrayList();
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 13; j++) { // 0 ~ 12 : 번호, 0 : A
                    // Four kinds by thirteen numbers give 52 cards, each placed at the deck
                    // rectangle with the constructor's last argument true.
                    cardwad.add(new Card(FreecellAssets.cardwadRectangle, i, j, true));
                }
            }
            Collections.shuffle(cardwad);
            saveCardwad = new ArrayList();
            // saveCardwad is a separate list, so clearing cardwad after the deal keeps the saved
            // order.
            saveCardwad.addAll(cardwad);
        } else {
            cardwad = new ArrayList();
            // The saved Card objects are reused, not recreated; the deal below resets each one's
            // rectangle and isVerso.
            cardwad.addAll(saveCardwad);
        }


        homecell = new List[4];
        homecell[0] = new ArrayList();
        homecell[1] = new ArrayList();
        homecell[2] = new ArrayList();
        homecell[3] = new ArrayList();

        cardlist = new List[8];
        cardlist[0] = new ArrayList();
        cardlist[1] = new ArrayList();
        cardlist[2] = new ArrayList();
        cardlist[3] = new ArrayList();
        cardlist[4] = new ArrayList();
        cardlist[5] = new ArrayList();
        cardlist[6] = new ArrayList();
        cardlist[7] = new ArrayList();

// ------------------ 카드 나눠주기 --------------------------
        int divLine = 0;
        // Deals round-robin: divLine is the column, stepping 0 to 7, and divColumn is the row,
        // rising after every eighth card. With 52 cards columns 0–3 get 7 cards and columns 4–7
        // get 6; e.g. card index 9 lands in column 1, row 1.
        int divColumn = 0;
        for (Card card : (ArrayList<Card>) cardwad) {
            // Each row sits one cardMargin lower than the one before it, measured from the
            // column's top.
            card.setRectangle(new Rectangle(
                    FreecellAssets.cardlistRectangle[divLine].left,
                    FreecellAssets.cardlistRectangle[divLine].top + FreecellAssets.cardMargin * divColumn,
                    FreecellAssets.cardWidth, FreecellAssets.cardHeight));
            card.isVerso = false;
            // Each card animates from the deck rectangle to its dealt position.
            Move.animation.add(new Animation(card, FreecellAssets.cardwadRectangle.left, FreecellAssets.cardwadRectangle.top, card.rectangle.left, card.rectangle.top));
            cardlist[divLine].add(card);
            if (divLine < 7) {
                divLine = divLine + 1;
            } else {
                divLine = 0;
                divColumn = divColumn + 1;
            }
        }
        // removeAll of the list itself empties cardwad; the dealt cards stay in the columns and
        // saveCardwad.
        cardwad.removeAll(cardwad);
    }

    /**
     * Auto-plays face-up column tops onto home piles. An ace goes to the first empty home pile;
     * any other card goes onto the pile whose top has the same kind and a number one lower, e.g.
     * kind 2 number 4 onto kind 2 number 3. Columns before position are skipped in the first pass.
     */
    public final void moveCardlistToHomecell(int position) {
        if (position > -1 && position < 8) {
            for (int i = position; i < 8; i++) {
                // equals compares list contents, not identity.
                if (!cardlist[i].equals(moveBefore) && cardlist[i].size() > 0) {
                    Card card = cardlist[i].get(cardlist[i].size() - 1);
                    if (!card.isVerso) {
                        for (int j = 0; j < 4; j++) {
                            int cardPosition = homecell[j].size() - 1;
                            if (card.number == 0 && cardPosition == -1) { // Ace
                                commandStack.execute(new CardToHomecell(card, cardlist[i], homecell[j], j));
                                isStart = true;
                                isACard = false;
                                FreecellAssets.playSound(FreecellAssets.cardAUp);
                                // 처음 줄부터 다시 검사
                                i = -1;
                                // Setting i to -1 means the loop's increment resumes at column 0,
                                // so the card uncovered by the move, such as a 2 under a moved
                                // ace, is tried again; break leaves the home-pile loop.
                                break;
                            } else if (card.number > 0 && cardPosition > -1 && card.number - homecell[j].get(cardPosition).number == 1 && card.kind == homecell[j].get(cardPosition).kind) {
                                commandStack.execute(new CardToHomecell(card, cardlist[i], homecell[j], j));
                                isStart = true;
                                isACard = false;
                                FreecellAssets.playSound(FreecellAssets.cardAUp);
                                i = -1;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes a single pass over the four free cells, sending each face-up top card to the first
     * home pile that accepts it under the same ace and next-number rules as the column version.
     * There is no restart, so a card made playable by a later cell's move waits for the next call.
     * For example, a 3 in cell 0 stays when the 2 of its kind in cell 1 goes home.
     */
    public final void moveHomecellToFreecell() {
        for (int j = 0; j < 4; j++) {
            if (freecell[j].size() > 0) {
                Card card = freecell[j].get(freecell[j].size() - 1);
                if (!card.isVerso) {
                    for (int k = 0; k < 4; k++) {
                        int cardPosition = homecell[k].size() - 1;
                        if (card.number == 0 && cardPosition == -1) {
                            commandStack.execute(new CardToHomecell(card, freecell[j], homecell[k], k));
                            isStart = true;
                            isACard = false;
                            FreecellAssets.playSound(FreecellAssets.cardAUp);
                            break;
                        } else if (card.number > 0 && cardPosition > -1 && card.number - homecell[k].get(cardPosition).number == 1 && card.kind == homecell[k].get(cardPosition).kind) {
                            commandStack.execute(new CardToHomecell(card, freecell[j], homecell[k], k));
                            isStart = true;
                            isACard = false;
                            FreecellAssets.playSound(FreecellAssets.cardAUp);
                            break;
                        }
                    }
                }
            }
        }
    }

}
