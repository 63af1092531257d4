/*
 * Holds the board state for three Freecell variants and applies drag-and-drop moves to it, with
 * classId choosing the classes used: 0 uses the classic Freecell classes, 1 the FreecellDouble
 * classes, and any other value the FreecellTwoDecks classes. newGame builds the freecells,
 * homecells and columns and deals a shuffled or saved deck into the columns. The drop methods
 * moveCardToList and moveCardToFreecell read move, moveBefore, listState and the two down
 * positions, so these must describe the current pick-up before a drop. Column drops check a size
 * limit from cardMoveCount or emptyMoveCount. Each accepted drop runs a variant-specific command
 * through commandStack, clears hints with hintRemove, and calls moveCardlistToHomecell to
 * auto-play column tops onto the homecells; moveFreecellToHomecell does the same for freecell
 * cards when called. Rejected drops play an error sound and a vibration, and most also post a
 * TipsRunnable to the game's handler.
 */
package com.zalnetix.Freecell.Freecell;

import androidx.appcompat.app.AppCompatActivity;

import com.galvira.myframework.math.OverlapTester;
import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.CommandStack;
import com.zalnetix.Freecell.FreecellDouble.CardToFreecellDouble;
import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleAssets;
import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleGame;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksAssets;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FreecellGameManager {

    // 0: 프리셀, 1: 더블 프리셀, 그 외: 투덱 프리셀
    public final int classId;
    /**
     * Cast by moveCardToList to FreecellGame when classId is 0, to FreecellDoubleGame when it is
     * 1, and to FreecellTwoDecksGame otherwise, so it must be an instance of the matching class or
     * the cast throws ClassCastException. Its handler is where rejected column drops post their
     * TipsRunnable tips.
     */
    public AppCompatActivity freecellGame;
    /**
     * Each entry is one pile, and the last element of a pile is its top card, which is what the
     * homecell, column and hit-test checks read. newGame replaces all three with new lists:
     * classic has 4 homecells, 4 freecells and 8 columns, double has 4, 6 and 10, and two-decks
     * has 8, 8 and 10.
     */
    public ArrayList<List<Card>> homecell, cardlist, freecell;
    /**
     * Every accepted move, including the automatic homecell moves, goes through execute on this
     * stack. newGame swaps in a new CommandStack(0), so each deal starts from a fresh stack.
     */
    public CommandStack commandStack;
    /**
     * Index of the column or freecell the carried cards were picked from. A drop whose target
     * index equals its down position counts as a return to the source: no command runs, and
     * moveX/moveY take the first carried card's position. Both are -1 after newGame. A column
     * value of -1 fails the range checks in cardMoveCount, emptyMoveCount and
     * moveCardlistToHomecell, so no column is left out of the counts and no automatic homecell
     * scan runs.
     */
    public int downCardlistPosition, downFreecellPosition;
    /**
     * Nothing in this class allocates these three arrays. hintRemove fills all three with false
     * whenever isHint is true, so they must be non-null by then or Arrays.fill throws
     * NullPointerException.
     */
    public boolean[] isHintHomecell, isHintFreecell, isHintEmpty;
    /**
     * isHint gates hintRemove: while it is false, the card flags and the hint arrays are left as
     * they are. isStart becomes true after any executed move and false in newGame. isACard is set
     * false after each move to a homecell and is never set true in this class.
     */
    public boolean isACard, isHint, isStart;
    /**
     * move holds the carried cards. move.get(0) is compared with the target's top card and gives
     * moveX/moveY, so move must not be empty when a drop method reaches those reads. cardwad holds
     * the deck only while newGame deals and is emptied afterwards. saveCardwad keeps the shuffled
     * order for a redeal.
     */
    public ArrayList<Card> move, cardwad, saveCardwad;
    /**
     * The pile the carried cards came from. It is handed to each drop command, and
     * moveCardlistToHomecell skips any column whose contents equal it. After an accepted drop it
     * is replaced with a new empty list.
     */
    public List<Card> moveBefore;
    /**
     * Passed unchanged into the freecell and column commands; this class does not otherwise read
     * it.
     */
    public int listState;
    /**
     * moveX and moveY receive the left and top of the first carried card when a drop lands back on
     * that card's own source.
     */
    public float moveX, moveY, spacingX, spacingY;


    /**
     * classId is fixed here, and every method switches on it with case 0, case 1 and a default
     * branch that covers any other value. The board lists stay null until newGame runs, so newGame
     * must be called before any move or count method, which would otherwise throw
     * NullPointerException while iterating.
     */
    public FreecellGameManager ( int classId ) { this.classId = classId; }

    // 카드 리스트에서 함께 옮길 수 있는 연속된 카드의 시작 위치를 알아냅니다.
    public final int cardListPosition ( int position ) {
        // Returns the index where the movable run at the top of column position begins. It walks
        // down from the top card. Each step needs a face-up card below with a number exactly one
        // greater and a kind of the other parity, where 0 and 2 form one group and 1 and 3 the
        // other. All three branches are identical.
        switch ( classId ) {
            case 0: {
                // Example: numbers [10, 8, 7, 6] with kinds [1, 0, 1, 0]. From index 3 (6, kind
                // 0), the card below is 7 of kind 1, which is accepted. From index 2 (7, kind 1),
                // the card below is 8 of kind 0, also accepted. From index 1 (8), the card below
                // is 10, a difference of 2, so 1 is returned and indices 1 to 3 form the run.
                int listPosition = ((List) this.cardlist.get( position )).size() - 1;
                // With fewer than two cards, the top index is returned directly: -1 for an empty
                // column and 0 for a single card.
                if ( listPosition > 0 ) {
                    int beforePosition = listPosition;
                    // The loop can only end without returning when the top card itself is face
                    // down. A face-down or missing card below is caught inside the body before
                    // cardPosition steps onto it.
                    for ( int cardPosition = listPosition; cardPosition >= 0 && !((Card) ((List) this.cardlist.get( position )).get( cardPosition )).isVerso; cardPosition-- ) {
                        beforePosition = cardPosition - 1;
                        // 전 카드가 존재하는지, 뒤집힌 카드인지, 전 카드와 현재 카드의 수 차이가 1인지 확인
                        if ( beforePosition < 0 || ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).isVerso
                                || ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).number - ((Card) ((List) this.cardlist.get( position )).get( cardPosition )).number != 1 ) {
                            // A gap in number, a face-down card directly below, or the bottom of
                            // the column ends the run at cardPosition.
                            return cardPosition;
                        }
                        // 전 카드의 무늬 색이 현재 카드와 다른지 확인 후 맞지 않으면 멈춤
                        if ( ((Card) ((List) this.cardlist.get( position )).get( cardPosition )).kind % 2 == 0
                                ? ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 3
                                && ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 1
                                : ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 0
                                && ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 2 ) {
                            // Same-parity kinds cannot be part of one run. For example, a kind 0
                            // card over a kind 2 card stops the run at the kind 0 card.
                            return cardPosition;
                        }
                    }
                    // Reached only when the top card is face down; beforePosition still equals
                    // listPosition, so the top index is returned.
                    return beforePosition;
                }
                return listPosition;
            }
            case 1: {
                // Same scan as case 0. The double and two-deck branches repeat it unchanged, so a
                // change to the run rule has to be made in all three branches.
                int listPosition = ((List) this.cardlist.get( position )).size() - 1;
                if ( listPosition > 0 ) {
                    int beforePosition = listPosition;
                    for ( int cardPosition = listPosition; cardPosition >= 0 && !((Card) ((List) this.cardlist.get( position )).get( cardPosition )).isVerso; cardPosition-- ) {
                        beforePosition = cardPosition - 1;
                        // 전 카드가 존재하는지, 뒤집힌 카드인지, 전 카드와 현재 카드의 수 차이가 1인지 확인
                        if ( beforePosition < 0 || ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).isVerso
                                || ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).number - ((Card) ((List) this.cardlist.get( position )).get( cardPosition )).number != 1 ) {
                            return cardPosition;
                        }
                        // 전 카드의 무늬 색이 현재 카드와 다른지 확인 후 맞지 않으면 멈춤
                        if ( ((Card) ((List) this.cardlist.get( position )).get( cardPosition )).kind % 2 == 0
                                ? ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 3
                                && ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 1
                                : ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 0
                                && ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 2 ) {
                            return cardPosition;
                        }
                    }
                    return beforePosition;
                }
                return listPosition;
            }
            default: {
                // Two-deck copy of the same scan.
                int listPosition = ((List) this.cardlist.get( position )).size() - 1;
                if ( listPosition > 0 ) {
                    int beforePosition = listPosition;
                    for ( int cardPosition = listPosition; cardPosition >= 0 && !((Card) ((List) this.cardlist.get( position )).get( cardPosition )).isVerso; cardPosition-- ) {
                        beforePosition = cardPosition - 1;
                        // 전 카드가 존재하는지, 뒤집힌 카드인지, 전 카드와 현재 카드의 수 차이가 1인지 확인
                        if ( beforePosition < 0 || ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).isVerso
                                || ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).number - ((Card) ((List) this.cardlist.get( position )).get( cardPosition )).number != 1 ) {
                            return cardPosition;
                        }
                        // 전 카드의 무늬 색이 현재 카드와 다른지 확인 후 맞지 않으면 멈춤
                        if ( ((Card) ((List) this.cardlist.get( position )).get( cardPosition )).kind % 2 == 0
                                ? ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 3
                                && ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 1
                                : ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 0
                                && ((Card) ((List) this.cardlist.get( position )).get( beforePosition )).kind != 2 ) {
                            return cardPosition;
                        }
                    }
                    return beforePosition;
                }
                return listPosition;
            }
        }
    }

    // 움직일수 있는 카드의 갯수를 알아냅니다.
    public final int cardMoveCount ( int i ) {
        // Returns (1 + empty freecells) times (1 + empty columns). Column i is left out of the
        // column count when it is empty and at least one empty column was found. All three
        // branches compute this the same way. Example: 2 empty freecells and 1 empty column that
        // is not i give 3 * 2 = 6; if that empty column is i, the result is 3 * 1 = 3.
        switch ( classId ) {
            case 0: {
                // Starting at 1 lets a single card move even with every freecell full. With no
                // empty freecells and no empty columns, the limit is 1 * 1 = 1.
                int freecellCount = 1;
                for ( int index = 0; index < freecell.size(); index++ ) {
                    if ( ((List) freecell.get( index )).isEmpty() ) freecellCount++;
                }
                int cardlistCount = 1;
                for ( int index = 0; index < cardlist.size(); index++ ) {
                    if ( ((List) cardlist.get( index )).isEmpty() ) cardlistCount++;
                }
                // An i outside 0 to size-1, such as -1, skips the exclusion, so every empty column
                // counts. The cardlistCount > 1 test means the factor is only reduced when at
                // least one empty column exists, so it never drops below 1.
                return freecellCount * (i > -1 && i < cardlist.size() && cardlistCount > 1 && ((List) cardlist.get( i )).isEmpty()
                        ? cardlistCount - 1 : cardlistCount);
            }
            // Same counts as case 0, written with for-each loops.
            case 1: {
                int freecellCount = 1;
                for ( Object list : freecell ) {
                    if ( ((List) list).isEmpty() ) freecellCount++;
                }
                int cardlistCount = 1;
                for ( Object list : cardlist ) {
                    if ( ((List) list).isEmpty() ) cardlistCount++;
                }
                return freecellCount * (i > -1 && i < cardlist.size() && cardlistCount > 1 && ((List) cardlist.get( i )).isEmpty()
                        ? cardlistCount - 1 : cardlistCount);
            }
            // Same counts again for the two-deck variant.
            default: {
                int freecellCount = 1;
                for ( Object list : freecell ) {
                    if ( ((List) list).isEmpty() ) freecellCount++;
                }
                int cardlistCount = 1;
                for ( Object list : cardlist ) {
                    if ( ((List) list).isEmpty() ) cardlistCount++;
                }
                return freecellCount * (i > -1 && i < cardlist.size() && cardlistCount > 1 && ((List) cardlist.get( i )).isEmpty()
                        ? cardlistCount - 1 : cardlistCount);
            }
        }
    }

    // 비어있는 곳에 이동을 설정하기 위한 용도
    public final int emptyMoveCount ( int i ) {
        // Size limit for dropping onto an empty column. The column count starts at 0 instead of 1,
        // so the empty target column, which is itself counted, adds nothing beyond the base
        // factor. Column i is removed under the same conditions as in cardMoveCount, and a count
        // of 0 becomes 1. Example: 2 empty freecells, with the target and one other column empty,
        // give 3 * 2 = 6, where cardMoveCount would give 3 * 3 = 9.
        switch ( classId ) {
            case 0: {
                int freecellCount = 1;
                for ( int index = 0; index < freecell.size(); index++ ) {
                    if ( ((List) freecell.get( index )).isEmpty() ) freecellCount++;
                }
                int cardlistCount = 0;
                for ( int index = 0; index < cardlist.size(); index++ ) {
                    if ( ((List) cardlist.get( index )).isEmpty() ) cardlistCount++;
                }
                // The decrement only happens with more than one empty column, so cardlistCount
                // stays at least 1 here. Example: target and source both empty and nothing else
                // empty gives 2 - 1 = 1.
                if ( i > -1 && i < cardlist.size() && cardlistCount > 1 && ((List) cardlist.get( i )).isEmpty() ) {
                    cardlistCount--;
                }
                // With no empty column at all, the column factor is 1. For example, 1 empty
                // freecell then gives 2 * 1 = 2.
                return freecellCount * (cardlistCount > 0 ? cardlistCount : 1);
            }
            // Same computation as case 0 for the double variant.
            case 1: {
                int freecellCount = 1;
                for ( Object list : freecell ) {
                    if ( ((List) list).isEmpty() ) freecellCount++;
                }
                int cardlistCount = 0;
                for ( Object list : cardlist ) {
                    if ( ((List) list).isEmpty() ) cardlistCount++;
                }
                if ( i > -1 && i < cardlist.size() && cardlistCount > 1 && ((List) cardlist.get( i )).isEmpty() ) {
                    cardlistCount--;
                }
                return freecellCount * (cardlistCount > 0 ? cardlistCount : 1);
            }
            // Same computation for the two-deck variant.
            default: {
                int freecellCount = 1;
                for ( Object list : freecell ) {
                    if ( ((List) list).isEmpty() ) freecellCount++;
                }
                int cardlistCount = 0;
                for ( Object list : cardlist ) {
                    if ( ((List) list).isEmpty() ) cardlistCount++;
                }
                if ( i > -1 && i < cardlist.size() && cardlistCount > 1 && ((List) cardlist.get( i )).isEmpty() ) {
                    cardlistCount--;
                }
                return freecellCount * (cardlistCount > 0 ? cardlistCount : 1);
            }
        }
    }

    // 힌트를 전부 제거합니다.
    public final void hintRemove() {
        // Does nothing unless isHint is true. When it is true, it clears isHint first, then the
        // isHint flag of every card in every homecell, freecell and column, and then the three
        // hint arrays. Each command executed in this class is followed by a call here, so hints
        // disappear as soon as the board changes. All three branches are identical.
        switch ( classId ) {
            case 0:
                if ( isHint ) {
                    isHint = false;
                    for ( Object o : homecell ) {
                        List list = (List) o;
                        if ( !list.isEmpty() ) {
                            for ( Object card : list ) {
                                ((Card) card).isHint = false;
                            }
                        }
                    }
                    for ( Object o : freecell ) {
                        List list = (List) o;
                        if ( !list.isEmpty() ) {
                            for ( Object card : list ) {
                                ((Card) card).isHint = false;
                            }
                        }
                    }
                    for ( Object o : cardlist ) {
                        List list = (List) o;
                        if ( !list.isEmpty() ) {
                            for ( Object card : list ) {
                                ((Card) card).isHint = false;
                            }
                        }
                    }
                    Arrays.fill( isHintHomecell, false );
                    Arrays.fill( isHintFreecell, false );
                    Arrays.fill( isHintEmpty, false );
                }
                return;
            // Identical to case 0.
            case 1:
                if ( isHint ) {
                    isHint = false;
                    for ( Object o : homecell ) {
                        List list = (List) o;
                        if ( !list.isEmpty() ) {
                            for ( Object card : list ) {
                                ((Card) card).isHint = false;
                            }
                        }
                    }
                    for ( Object o : freecell ) {
                        List list = (List) o;
                        if ( !list.isEmpty() ) {
                            for ( Object card : list ) {
                                ((Card) card).isHint = false;
                            }
                        }
                    }
                    for ( Object o : cardlist ) {
                        List list = (List) o;
                        if ( !list.isEmpty() ) {
                            for ( Object card : list ) {
                                ((Card) card).isHint = false;
                            }
                        }
                    }
                    Arrays.fill( isHintHomecell, false );
                    Arrays.fill( isHintFreecell, false );
                    Arrays.fill( isHintEmpty, false );
                }
                return;
            // Identical to case 0.
            default:
                if ( isHint ) {
                    isHint = false;
                    for ( Object o : homecell ) {
                        List list = (List) o;
                        if ( !list.isEmpty() ) {
                            for ( Object card : list ) {
                                ((Card) card).isHint = false;
                            }
                        }
                    }
                    for ( Object o : freecell ) {
                        List list = (List) o;
                        if ( !list.isEmpty() ) {
                            for ( Object card : list ) {
                                ((Card) card).isHint = false;
                            }
                        }
                    }
                    for ( Object o : cardlist ) {
                        List list = (List) o;
                        if ( !list.isEmpty() ) {
                            for ( Object card : list ) {
                                ((Card) card).isHint = false;
                            }
                        }
                    }
                    Arrays.fill( isHintHomecell, false );
                    Arrays.fill( isHintFreecell, false );
                    Arrays.fill( isHintEmpty, false );
                }
                return;
        }
    }

    // 징검다리로 이동합니다.
    public final boolean moveCardToFreecell ( int afterPosition, boolean isDoubleTouch ) {
        // Drops the carried cards onto freecell afterPosition. If that freecell differs from the
        // source and is empty, a command moves the cards and the method returns true. If it is
        // occupied, the method plays an error sound and vibration and returns false. Dropping back
        // on the source freecell runs no command and returns true after recording the first
        // carried card's position in moveX/moveY.
        switch ( classId ) {
            case 0: {
                if ( downFreecellPosition != afterPosition ) {
                    if ( ((List) freecell.get( afterPosition )).isEmpty() ) {
                        // The three branches differ only in the command and asset classes:
                        // CardToFreecell, CardToFreecellDouble, or the FreecellTwoDecks
                        // CardToFreecell.
                        CardToFreecell cardToFreecell = new CardToFreecell( move, moveBefore, (List) freecell.get( afterPosition ) );
                        // isUndo false and plusMove 0 are set on each new freecell command here.
                        // The remaining fields copy the pick-up state (source column, source
                        // freecell, listState) and the isDoubleTouch flag into the command.
                        cardToFreecell.isUndo = false;
                        cardToFreecell.plusMove = 0;
                        cardToFreecell.afterPosition = afterPosition;
                        cardToFreecell.beforeListPosition = downCardlistPosition;
                        cardToFreecell.beforeFreecellPosition = downFreecellPosition;
                        cardToFreecell.listState = listState;
                        cardToFreecell.isDoubleTouch = isDoubleTouch;
                        // The command receives the move and moveBefore lists themselves. The lists
                        // are therefore replaced below instead of being cleared, so this method
                        // does not empty the lists the command holds.
                        commandStack.execute( cardToFreecell );
                        isStart = true;
                        hintRemove();
                        FreecellAssets.playSound( FreecellAssets.cardUp );
                        moveBefore = new ArrayList<>();
                        move = new ArrayList<>();
                        // Starts the automatic homecell scan at column 0, so every column top is
                        // offered to the homecells after the drop.
                        moveCardlistToHomecell( 0 );
                        return true;
                    }
                    // For an occupied freecell, the drop is refused: move and moveBefore keep the
                    // carried cards and the caller gets false.
                    FreecellAssets.playSound( FreecellAssets.cardUpError );
                    FreecellAssets.playVibrator( 30L );
                    return false;
                }
                // Same freecell as the pick-up: moveX/moveY take the first carried card's left and
                // top, so move must hold at least one card here.
                moveX = this.move.get( 0 ).rectangle.left;
                moveY = this.move.get( 0 ).rectangle.top;
                return true;
            }
            case 1: {
                // Double branch: same flow using CardToFreecellDouble and FreecellDoubleAssets.
                if ( downFreecellPosition != afterPosition ) {
                    if ( ((List) freecell.get( afterPosition )).isEmpty() ) {
                        CardToFreecellDouble cardToFreecell = new CardToFreecellDouble( move, moveBefore, (List) freecell.get( afterPosition ) );
                        cardToFreecell.isUndo = false;
                        cardToFreecell.plusMove = 0;
                        cardToFreecell.afterPosition = afterPosition;
                        cardToFreecell.beforeListPosition = downCardlistPosition;
                        cardToFreecell.beforeFreecellPosition = downFreecellPosition;
                        cardToFreecell.listState = listState;
                        cardToFreecell.isDoubleTouch = isDoubleTouch;
                        commandStack.execute( cardToFreecell );
                        isStart = true;
                        hintRemove();
                        FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardUp );
                        moveBefore = new ArrayList<>();
                        move = new ArrayList<>();
                        moveCardlistToHomecell( 0 );
                        return true;
                    }
                    FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardUpError );
                    FreecellDoubleAssets.playVibrator( 30L );
                    return false;
                }
                moveX = this.move.get( 0 ).rectangle.left;
                moveY = this.move.get( 0 ).rectangle.top;
                return true;
            }
            default: {
                // Two-deck branch: same flow using the FreecellTwoDecks CardToFreecell and
                // FreecellTwoDecksAssets.
                if ( downFreecellPosition != afterPosition ) {
                    if ( ((List) freecell.get( afterPosition )).isEmpty() ) {
                        com.zalnetix.Freecell.FreecellTwoDecks.CardToFreecell cardToFreecell = new com.zalnetix.Freecell.FreecellTwoDecks.CardToFreecell( move,
                                moveBefore, (List) freecell.get( afterPosition ) );
                        cardToFreecell.isUndo = false;
                        cardToFreecell.plusMove = 0;
                        cardToFreecell.afterPosition = afterPosition;
                        cardToFreecell.beforeListPosition = downCardlistPosition;
                        cardToFreecell.beforeFreecellPosition = downFreecellPosition;
                        cardToFreecell.listState = listState;
                        cardToFreecell.isDoubleTouch = isDoubleTouch;
                        commandStack.execute( cardToFreecell );
                        isStart = true;
                        hintRemove();
                        FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardUp );
                        moveBefore = new ArrayList<>();
                        move = new ArrayList<>();
                        moveCardlistToHomecell( 0 );
                        return true;
                    }
                    FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardUpError );
                    FreecellTwoDecksAssets.playVibrator( 30L );
                    return false;
                }
                moveX = this.move.get( 0 ).rectangle.left;
                moveY = this.move.get( 0 ).rectangle.top;
                return true;
            }
        }
    }

    // 카드리스트로 이동합니다.
    public final boolean moveCardToList ( int i, float x, float y, boolean isTouch ) {
        // Drops the cards in move onto column i at touch point (x, y); isTouch is passed through to the
        // command unchanged. Checks run in this order: capacity, hit test on the target's top
        // card, number, kind group. Because capacity comes first, an oversize stack is refused
        // with a tip even when (x, y) lies outside the target card's upRectangle.
        switch ( classId ) {
            case 0: {
                // Throws ClassCastException if freecellGame is not a FreecellGame. The other
                // branches cast to their own game classes in the same way.
                FreecellGame freecellGame = (FreecellGame) this.freecellGame;
                if ( downCardlistPosition != i ) {
                    // Index of the target's top card. A value of -1 means the target column is
                    // empty, and the else branch then applies the empty-column limit with no hit
                    // test and no number or kind check.
                    int size = ((List) cardlist.get( i )).size() - 1;
                    if ( size >= 0 ) {
                        // The limit is counted with the source column left out when it is empty.
                        // Example: one empty freecell and no empty column give 2 * 1 = 2, so a
                        // 3-card move posts a tip with {2, 3} and returns false.
                        int cardMoveCount = cardMoveCount( downCardlistPosition );
                        if ( move.size() > cardMoveCount ) {
                            freecellGame.handler.post( new TipsRunnable( freecellGame, new int[]{cardMoveCount, move.size()}, 1 ) );
                            FreecellAssets.playSound( FreecellAssets.cardUpError );
                            FreecellAssets.playVibrator( 30L );
                            return false;
                        }
                        // card is the target's top card and card2 is the first carried card. These
                        // two are the only cards compared for the number and kind rules.
                        Card card = (Card) ((List) this.cardlist.get( i )).get( size );
                        Card card2 = this.move.get( 0 );
                        // A miss on the target card's upRectangle returns false with no tip, sound
                        // or vibration, unlike the rule failures around it.
                        if ( !OverlapTester.pointInRectangle( card.upRectangle, x, y ) ) {
                            return false;
                        }
                        // The target must be face up and exactly one higher than the first carried
                        // card, for example a carried 8 onto a 9. Otherwise tip code 5 is posted.
                        if ( card.number - card2.number != 1 || card.isVerso ) {
                            freecellGame.handler.post( new TipsRunnable( 5, freecellGame, 1 ) );
                            FreecellAssets.playSound( FreecellAssets.cardUpError );
                            FreecellAssets.playVibrator( 30L );
                            return false;
                        }
                        // Kind parity sets the colour rule. An even-kind card (0 or 2) needs an
                        // odd-kind target (1 or 3) and posts tip 3 when that fails. An odd-kind
                        // card needs an even-kind target and posts tip 4.
                        if ( card2.kind % 2 == 0 ) {
                            if ( card.kind != 3 && card.kind != 1 ) {
                                freecellGame.handler.post( new TipsRunnable( 3, freecellGame, 1 ) );
                                FreecellAssets.playSound( FreecellAssets.cardUpError );
                                FreecellAssets.playVibrator( 30L );
                                return false;
                            }
                            // CardToList receives target column i, both source positions,
                            // listState and isTouch. After the move, the homecell scan starts at
                            // the source column and restarts from column 0 after any homecell
                            // move.
                            commandStack.execute( new CardToList( move, moveBefore, (List) cardlist.get( i ), i, downCardlistPosition, downFreecellPosition, listState, isTouch ) );
                            isStart = true;
                            hintRemove();
                            FreecellAssets.playSound( FreecellAssets.cardUp );
                            moveBefore = new ArrayList<>();
                            move = new ArrayList<>();
                            // When downCardlistPosition is -1 or otherwise out of range, this call
                            // does nothing.
                            moveCardlistToHomecell( downCardlistPosition );
                        } else {
                            // Example: kind 1 number 6 onto kind 2 number 7 passes; onto kind 3
                            // number 7 it posts tip 4.
                            if ( card.kind != 0 && card.kind != 2 ) {
                                freecellGame.handler.post( new TipsRunnable( 4, freecellGame, 1 ) );
                                FreecellAssets.playSound( FreecellAssets.cardUpError );
                                FreecellAssets.playVibrator( 30L );
                                return false;
                            }
                            // Same command and follow-up as the even-kind path.
                            commandStack.execute( new CardToList( move, moveBefore, (List) cardlist.get( i ), i, downCardlistPosition, downFreecellPosition, listState, isTouch ) );
                            isStart = true;
                            hintRemove();
                            FreecellAssets.playSound( FreecellAssets.cardUp );
                            moveBefore = new ArrayList<>();
                            move = new ArrayList<>();
                            moveCardlistToHomecell( downCardlistPosition );
                        }
                    } else {
                        // Empty target: only the empty-column limit applies, so any card may start
                        // the pile because no number or kind check is made.
                        int emptyMoveCount = emptyMoveCount( downCardlistPosition );
                        if ( move.size() > emptyMoveCount ) {
                            // The tip receives the limit and the carried count, for example {6, 7}
                            // when seven cards meet a limit of six.
                            freecellGame.handler.post( new TipsRunnable( freecellGame, new int[]{emptyMoveCount, move.size()}, 1 ) );
                            FreecellAssets.playSound( FreecellAssets.cardUpError );
                            FreecellAssets.playVibrator( 30L );
                            return false;
                        }
                        // The empty target list is handed to the command, which moves the carried
                        // cards into it.
                        commandStack.execute( new CardToList( move, moveBefore, (List) cardlist.get( i ), i, downCardlistPosition, downFreecellPosition, listState, isTouch ) );
                        isStart = true;
                        hintRemove();
                        FreecellAssets.playSound( FreecellAssets.cardUp );
                        moveBefore = new ArrayList<>();
                        move = new ArrayList<>();
                        moveCardlistToHomecell( downCardlistPosition );
                    }
                } else {
                    // Dropped on its own source column: no command runs and true is returned.
                    moveX = this.move.get( 0 ).rectangle.left;
                    moveY = this.move.get( 0 ).rectangle.top;
                }
                // True covers both an executed move and a return to the source. Every rejection
                // above returned false.
                return true;
            }
            case 1: {
                // Double branch: the same checks in the same order with FreecellDouble classes.
                // Its tips pass 2 as the last argument where case 0 passes 1.
                FreecellDoubleGame freecellDoubleGame = (FreecellDoubleGame) freecellGame;
                if ( downCardlistPosition != i ) {
                    int size = ((List) cardlist.get( i )).size() - 1;
                    if ( size >= 0 ) {
                        // Limit from the shared count, which covers the 6 freecells and 10 columns
                        // built by newGame for this variant.
                        int cardMoveCount = cardMoveCount( downCardlistPosition );
                        if ( move.size() > cardMoveCount ) {
                            freecellDoubleGame.handler.post( new TipsRunnable( freecellDoubleGame, new int[]{cardMoveCount, move.size()}, 2 ) );
                            FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardUpError );
                            FreecellDoubleAssets.playVibrator( 30L );
                            return false;
                        }
                        Card card = (Card) ((List) this.cardlist.get( i )).get( size );
                        Card card2 = this.move.get( 0 );
                        if ( !OverlapTester.pointInRectangle( card.upRectangle, x, y ) ) {
                            return false;
                        }
                        if ( card.number - card2.number != 1 || card.isVerso ) {
                            freecellDoubleGame.handler.post( new TipsRunnable( 5, freecellDoubleGame, 2 ) );
                            FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardUpError );
                            FreecellDoubleAssets.playVibrator( 30L );
                            return false;
                        }
                        // Same parity rule as case 0: tip 3 for an even-kind card on the wrong
                        // group, tip 4 for an odd-kind one.
                        if ( card2.kind % 2 == 0 ) {
                            if ( card.kind != 3 && card.kind != 1 ) {
                                freecellDoubleGame.handler.post( new TipsRunnable( 3, freecellDoubleGame, 2 ) );
                                FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardUpError );
                                FreecellDoubleAssets.playVibrator( 30L );
                                return false;
                            }
                            commandStack.execute( new com.zalnetix.Freecell.FreecellDouble.CardToList( move, moveBefore, (List) cardlist.get( i ), i,
                                    downCardlistPosition, downFreecellPosition, listState, isTouch ) );
                            isStart = true;
                            hintRemove();
                            FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardUp );
                            moveBefore = new ArrayList<>();
                            move = new ArrayList<>();
                            moveCardlistToHomecell( downCardlistPosition );
                        } else {
                            if ( card.kind != 0 && card.kind != 2 ) {
                                freecellDoubleGame.handler.post( new TipsRunnable( 4, freecellDoubleGame, 2 ) );
                                FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardUpError );
                                FreecellDoubleAssets.playVibrator( 30L );
                                return false;
                            }
                            commandStack.execute( new com.zalnetix.Freecell.FreecellDouble.CardToList( move, moveBefore, (List) cardlist.get( i ), i,
                                    downCardlistPosition, downFreecellPosition, listState, isTouch ) );
                            isStart = true;
                            hintRemove();
                            FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardUp );
                            moveBefore = new ArrayList<>();
                            move = new ArrayList<>();
                            moveCardlistToHomecell( downCardlistPosition );
                        }
                    } else {
                        // Empty target in the double variant, using the same empty-column limit.
                        int emptyMoveCount = emptyMoveCount( downCardlistPosition );
                        if ( move.size() > emptyMoveCount ) {
                            freecellDoubleGame.handler.post( new TipsRunnable( freecellDoubleGame, new int[]{emptyMoveCount, move.size()}, 2 ) );
                            FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardUpError );
                            FreecellDoubleAssets.playVibrator( 30L );
                            return false;
                        }
                        commandStack.execute( new com.zalnetix.Freecell.FreecellDouble.CardToList( move, moveBefore, (List) cardlist.get( i ), i,
                                downCardlistPosition, downFreecellPosition, listState, isTouch ) );
                        isStart = true;
                        hintRemove();
                        FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardUp );
                        moveBefore = new ArrayList<>();
                        move = new ArrayList<>();
                        moveCardlistToHomecell( downCardlistPosition );
                    }
                } else {
                    moveX = this.move.get( 0 ).rectangle.left;
                    moveY = this.move.get( 0 ).rectangle.top;
                }
                return true;
            }
            default: {
                // Two-deck branch: the same checks again. Its tips pass 4 as the last argument.
                FreecellTwoDecksGame freecellTwoDecksGame = (FreecellTwoDecksGame) freecellGame;
                if ( downCardlistPosition != i ) {
                    int size = ((List) cardlist.get( i )).size() - 1;
                    if ( size >= 0 ) {
                        int cardMoveCount = cardMoveCount( downCardlistPosition );
                        if ( move.size() > cardMoveCount ) {
                            freecellTwoDecksGame.handler.post( new TipsRunnable( freecellTwoDecksGame, new int[]{cardMoveCount, move.size()}, 4 ) );
                            FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardUpError );
                            FreecellTwoDecksAssets.playVibrator( 30L );
                            return false;
                        }
                        Card card = (Card) ((List) this.cardlist.get( i )).get( size );
                        Card card2 = this.move.get( 0 );
                        if ( !OverlapTester.pointInRectangle( card.upRectangle, x, y ) ) {
                            return false;
                        }
                        if ( card.number - card2.number != 1 || card.isVerso ) {
                            freecellTwoDecksGame.handler.post( new TipsRunnable( 5, freecellTwoDecksGame, 4 ) );
                            FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardUpError );
                            FreecellTwoDecksAssets.playVibrator( 30L );
                            return false;
                        }
                        // Same parity rule and tip codes 3 and 4 as the other branches.
                        if ( card2.kind % 2 == 0 ) {
                            if ( card.kind != 3 && card.kind != 1 ) {
                                freecellTwoDecksGame.handler.post( new TipsRunnable( 3, freecellTwoDecksGame, 4 ) );
                                FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardUpError );
                                FreecellTwoDecksAssets.playVibrator( 30L );
                                return false;
                            }
                            commandStack.execute( new com.zalnetix.Freecell.FreecellTwoDecks.CardToList( move, moveBefore, (List) cardlist.get( i ), i,
                                    downCardlistPosition, downFreecellPosition, listState, isTouch ) );
                            isStart = true;
                            hintRemove();
                            FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardUp );
                            moveBefore = new ArrayList<>();
                            move = new ArrayList<>();
                            moveCardlistToHomecell( downCardlistPosition );
                        } else {
                            if ( card.kind != 0 && card.kind != 2 ) {
                                freecellTwoDecksGame.handler.post( new TipsRunnable( 4, freecellTwoDecksGame, 4 ) );
                                FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardUpError );
                                FreecellTwoDecksAssets.playVibrator( 30L );
                                return false;
                            }
                            commandStack.execute( new com.zalnetix.Freecell.FreecellTwoDecks.CardToList( move, moveBefore, (List) cardlist.get( i ), i,
                                    downCardlistPosition, downFreecellPosition, listState, isTouch ) );
                            isStart = true;
                            hintRemove();
                            FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardUp );
                            moveBefore = new ArrayList<>();
                            move = new ArrayList<>();
                            moveCardlistToHomecell( downCardlistPosition );
                        }
                    } else {
                        // Empty target for the two-deck variant, limited by emptyMoveCount.
                        int emptyMoveCount = emptyMoveCount( downCardlistPosition );
                        if ( move.size() > emptyMoveCount ) {
                            freecellTwoDecksGame.handler.post( new TipsRunnable( freecellTwoDecksGame, new int[]{emptyMoveCount, move.size()}, 4 ) );
                            FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardUpError );
                            FreecellTwoDecksAssets.playVibrator( 30L );
                            return false;
                        }
                        commandStack.execute( new com.zalnetix.Freecell.FreecellTwoDecks.CardToList( move, moveBefore, (List) cardlist.get( i ), i,
                                downCardlistPosition, downFreecellPosition, listState, isTouch ) );
                        isStart = true;
                        hintRemove();
                        FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardUp );
                        moveBefore = new ArrayList<>();
                        move = new ArrayList<>();
                        moveCardlistToHomecell( downCardlistPosition );
                    }
                } else {
                    moveX = this.move.get( 0 ).rectangle.left;
                    moveY = this.move.get( 0 ).rectangle.top;
                }
                return true;
            }
        }
    }

    // 카드 리스트 맨 위의 카드를 올릴 수 있으면 홈셀로 이동합니다.
    public final void moveCardlistToHomecell ( int i ) {
        // Auto-plays column tops onto homecells until none fits. i must be a valid column index,
        // or nothing happens. The scan starts at column i, but after any move j is set to -1, so
        // the next loop step resumes at column 0. The method therefore returns only after a pass
        // from some column to the end in which no top card fits.
        switch ( classId ) {
            case 0:
                if ( i > -1 && i < cardlist.size() ) {
                    for ( int j = i; j < cardlist.size(); j++ ) {
                        // Skips empty columns, columns whose contents equal moveBefore
                        // (List.equals compares elements), and face-down top cards.
                        if ( !((List) cardlist.get( j )).equals( moveBefore ) && !((List) cardlist.get( j )).isEmpty() ) {
                            List list = (List) cardlist.get( j );
                            Card card = (Card) list.get( list.size() - 1 );
                            if ( !card.isVerso ) {
                                for ( int i2 = 0; i2 < homecell.size(); i2++ ) {
                                    int size = ((List) homecell.get( i2 )).size() - 1;
                                    int number = card.number;
                                    // Classic rule: number 0 goes onto an empty homecell. A higher
                                    // number goes onto a homecell whose top has the same kind and
                                    // a number one lower, for example kind 2 number 4 onto kind 2
                                    // number 3. The first fitting homecell in index order receives
                                    // the card.
                                    if ( number == 0 && size == -1 ) {
                                        // Column-sourced homecell commands pass column j,
                                        // downFreecellPosition and 1 as the last argument. The
                                        // freecell scan passes 3 there instead.
                                        commandStack.execute( new CardToHomecell( card, (List) cardlist.get( j ), (List) homecell.get( i2 ), i2, j, downFreecellPosition, 1 ) );
                                        isACard = false;
                                        isStart = true;
                                        hintRemove();
                                        FreecellAssets.playSound( FreecellAssets.cardAUp );
                                    } else if ( number > 0 && size > -1 && number - ((Card) ((List) homecell.get( i2 )).get( size )).number == 1
                                            && card.kind == ((Card) ((List) homecell.get( i2 )).get( size )).kind ) {
                                        commandStack.execute( new CardToHomecell( card, (List) cardlist.get( j ), (List) homecell.get( i2 ), i2, j, downFreecellPosition, 1 ) );
                                        isACard = false;
                                        isStart = true;
                                        hintRemove();
                                        FreecellAssets.playSound( FreecellAssets.cardAUp );
                                    } else {
                                        // This homecell does not fit, so the next one is tried.
                                        // Only a move reaches the restart below.
                                        continue;
                                    }
                                    // 이동했으면 첫 리스트부터 다시 확인합니다.
                                    j = -1;
                                    // Stops offering this card to further homecells once it has
                                    // moved.
                                    break;
                                }
                            }
                        }
                    }
                }
                return;
            case 1:
                // Double rule: a non-empty homecell accepts the same kind with a number one
                // higher, or a number 12 lower. An empty homecell takes number 0 only when no
                // homecell top already has that kind.
                if ( i > -1 && i < cardlist.size() ) {
                    for ( int j = i; j < cardlist.size(); j++ ) {
                        if ( !((List) cardlist.get( j )).equals( moveBefore ) && !((List) cardlist.get( j )).isEmpty() ) {
                            List list = (List) cardlist.get( j );
                            Card card = (Card) list.get( list.size() - 1 );
                            int kind = card.kind;
                            int number = card.number;
                            if ( !card.isVerso ) {
                                for ( int i2 = 0; i2 < homecell.size(); i2++ ) {
                                    int size = ((List) homecell.get( i2 )).size() - 1;
                                    // Example: homecell top kind 1 number 12 and column top kind 1
                                    // number 0 give 0 - 12 = -12, so the card moves. A kind 3
                                    // number 0 would not move there.
                                    if ( size > -1 ) {
                                        // 다음 수이거나 킹 다음의 에이스이면 이어서 올립니다.
                                        if ( (number - ((Card) ((List) homecell.get( i2 )).get( size )).number == 1
                                                || number - ((Card) ((List) homecell.get( i2 )).get( size )).number == -12)
                                                && kind == ((Card) ((List) homecell.get( i2 )).get( size )).kind ) {
                                            commandStack.execute( new com.zalnetix.Freecell.FreecellDouble.CardToHomecell( card, (List) cardlist.get( j ),
                                                    (List) homecell.get( i2 ), i2, j, downFreecellPosition, 1 ) );
                                            isACard = false;
                                            isStart = true;
                                            hintRemove();
                                            FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardAUp );
                                            j = -1;
                                            break;
                                        }
                                    } else if ( number == 0 ) {
                                        // 같은 무늬가 올라간 홈셀이 없을 때만 빈 홈셀로 이동합니다.
                                        boolean hasSameKind = false;
                                        // Checks every homecell's top for the same kind. For
                                        // example, with kind 2 already on a homecell, a second
                                        // kind 2 number 0 stays in its column.
                                        for ( Object o : homecell ) {
                                            List homeList = (List) o;
                                            if ( !homeList.isEmpty() && kind == ((Card) homeList.get( homeList.size() - 1 )).kind ) {
                                                hasSameKind = true;
                                                break;
                                            }
                                        }
                                        // No break follows this move, so the remaining homecells
                                        // are still tested with the same card variable before the
                                        // outer loop resumes at column 0.
                                        if ( !hasSameKind ) {
                                            commandStack.execute( new com.zalnetix.Freecell.FreecellDouble.CardToHomecell( card, (List) cardlist.get( j ),
                                                    (List) homecell.get( i2 ), i2, j, downFreecellPosition, 1 ) );
                                            isACard = false;
                                            isStart = true;
                                            hintRemove();
                                            FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardAUp );
                                            j = -1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            default:
                // Two-deck branch: the classic rule with its own command and sounds.
                if ( i > -1 && i < cardlist.size() ) {
                    for ( int j = i; j < cardlist.size(); j++ ) {
                        if ( !((List) cardlist.get( j )).equals( moveBefore ) && !((List) cardlist.get( j )).isEmpty() ) {
                            List list = (List) cardlist.get( j );
                            Card card = (Card) list.get( list.size() - 1 );
                            if ( !card.isVerso ) {
                                for ( int i2 = 0; i2 < homecell.size(); i2++ ) {
                                    int size = ((List) homecell.get( i2 )).size() - 1;
                                    int number = card.number;
                                    // With eight homecells, number 0 takes the first empty one in
                                    // index order even when another homecell already shows that
                                    // kind, unlike the double branch.
                                    if ( number == 0 && size == -1 ) {
                                        commandStack.execute( new com.zalnetix.Freecell.FreecellTwoDecks.CardToHomecell( card, (List) cardlist.get( j ),
                                                (List) homecell.get( i2 ), i2, j, downFreecellPosition, 1 ) );
                                        isACard = false;
                                        isStart = true;
                                        hintRemove();
                                        FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardAUp );
                                    } else if ( number > 0 && size > -1 && number - ((Card) ((List) homecell.get( i2 )).get( size )).number == 1
                                            && card.kind == ((Card) ((List) homecell.get( i2 )).get( size )).kind ) {
                                        commandStack.execute( new com.zalnetix.Freecell.FreecellTwoDecks.CardToHomecell( card, (List) cardlist.get( j ),
                                                (List) homecell.get( i2 ), i2, j, downFreecellPosition, 1 ) );
                                        isACard = false;
                                        isStart = true;
                                        hintRemove();
                                        FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardAUp );
                                    } else {
                                        continue;
                                    }
                                    // Same restart from column 0 after a move as in the classic
                                    // branch.
                                    j = -1;
                                    break;
                                }
                            }
                        }
                    }
                }
                return;
        }
    }

    // 징검다리의 카드를 올릴 수 있으면 홈셀로 이동합니다.
    public final void moveFreecellToHomecell() {
        // Offers each non-empty freecell's face-up top card to the homecells, using the same rules
        // as the column scan for each variant. It passes downCardlistPosition, the freecell index
        // and 3 as the last argument. It makes one pass only: a break ends the homecell loop after
        // a move, but the freecell loop continues and never goes back to earlier freecells.
        switch ( classId ) {
            case 0:
                // Example: freecell 0 holds kind 1 number 2, freecell 1 holds kind 1 number 1, and
                // a homecell top is kind 1 number 0. Freecell 0 fails, freecell 1 moves, and
                // number 2 waits in freecell 0 until the next call.
                for ( int i = 0; i < freecell.size(); i++ ) {
                    if ( !((List) freecell.get( i )).isEmpty() ) {
                        List list = (List) freecell.get( i );
                        Card card = (Card) list.get( list.size() - 1 );
                        if ( !card.isVerso ) {
                            for ( int j = 0; j < homecell.size(); j++ ) {
                                int size = ((List) homecell.get( j )).size() - 1;
                                int number = card.number;
                                // Classic rule: number 0 goes only onto an empty homecell, and
                                // higher numbers go onto the same kind one lower.
                                if ( number == 0 && size == -1 ) {
                                    commandStack.execute( new CardToHomecell( card, (List) freecell.get( i ),
                                            (List) homecell.get( j ), j, downCardlistPosition, i, 3 ) );
                                    isACard = false;
                                    isStart = true;
                                    hintRemove();
                                    FreecellAssets.playSound( FreecellAssets.cardAUp );
                                    // Ends the homecell loop for this freecell; the outer loop
                                    // moves on to the next freecell.
                                    break;
                                } else if ( number > 0 && size > -1 && number - ((Card) ((List) homecell.get( j )).get( size )).number == 1
                                        && card.kind == ((Card) ((List) homecell.get( j )).get( size )).kind ) {
                                    commandStack.execute( new CardToHomecell( card, (List) freecell.get( i ),
                                            (List) homecell.get( j ), j, downCardlistPosition, i, 3 ) );
                                    isACard = false;
                                    isStart = true;
                                    hintRemove();
                                    FreecellAssets.playSound( FreecellAssets.cardAUp );
                                    break;
                                }
                            }
                        }
                    }
                }
                return;
            case 1:
                // Double branch: the -12 wrap and the same-kind check before using an empty
                // homecell, as in the column scan.
                for ( int i = 0; i < freecell.size(); i++ ) {
                    if ( !((List) freecell.get( i )).isEmpty() ) {
                        List list = (List) freecell.get( i );
                        Card card = (Card) list.get( list.size() - 1 );
                        int kind = card.kind;
                        int number = card.number;
                        if ( !card.isVerso ) {
                            for ( int j = 0; j < homecell.size(); j++ ) {
                                int size = ((List) homecell.get( j )).size() - 1;
                                if ( size > -1 ) {
                                    if ( (number - ((Card) ((List) homecell.get( j )).get( size )).number == 1
                                            || number - ((Card) ((List) homecell.get( j )).get( size )).number == -12)
                                            && kind == ((Card) ((List) homecell.get( j )).get( size )).kind ) {
                                        commandStack.execute( new com.zalnetix.Freecell.FreecellDouble.CardToHomecell( card, (List) freecell.get( i ),
                                                (List) homecell.get( j ), j, downCardlistPosition, i, 3 ) );
                                        isACard = false;
                                        isStart = true;
                                        hintRemove();
                                        FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardAUp );
                                        break;
                                    }
                                } else if ( number == 0 ) {
                                    // 같은 무늬가 올라간 홈셀이 없을 때만 빈 홈셀로 이동합니다.
                                    boolean hasSameKind = false;
                                    for ( Object o : homecell ) {
                                        List homeList = (List) o;
                                        if ( !homeList.isEmpty() && kind == ((Card) homeList.get( homeList.size() - 1 )).kind ) {
                                            hasSameKind = true;
                                            break;
                                        }
                                    }
                                    // No break follows this move, so later homecells are still
                                    // tested with the same card.
                                    if ( !hasSameKind ) {
                                        commandStack.execute( new com.zalnetix.Freecell.FreecellDouble.CardToHomecell( card, (List) freecell.get( i ),
                                                (List) homecell.get( j ), j, downCardlistPosition, i, 3 ) );
                                        isACard = false;
                                        isStart = true;
                                        hintRemove();
                                        FreecellDoubleAssets.playSound( FreecellDoubleAssets.cardAUp );
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            default:
                // Two-deck branch: classic rule with FreecellTwoDecks classes and a single pass
                // over the 8 freecells.
                for ( int i2 = 0; i2 < freecell.size(); i2++ ) {
                    if ( !((List) freecell.get( i2 )).isEmpty() ) {
                        List list = (List) freecell.get( i2 );
                        Card card = (Card) list.get( list.size() - 1 );
                        if ( !card.isVerso ) {
                            for ( int j = 0; j < homecell.size(); j++ ) {
                                int size = ((List) homecell.get( j )).size() - 1;
                                int number = card.number;
                                if ( number == 0 && size == -1 ) {
                                    commandStack.execute( new com.zalnetix.Freecell.FreecellTwoDecks.CardToHomecell( card, (List) freecell.get( i2 ),
                                            (List) homecell.get( j ), j, downCardlistPosition, i2, 3 ) );
                                    isACard = false;
                                    isStart = true;
                                    hintRemove();
                                    FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardAUp );
                                    break;
                                } else if ( number > 0 && size > -1 && number - ((Card) ((List) homecell.get( j )).get( size )).number == 1
                                        && card.kind == ((Card) ((List) homecell.get( j )).get( size )).kind ) {
                                    commandStack.execute( new com.zalnetix.Freecell.FreecellTwoDecks.CardToHomecell( card, (List) freecell.get( i2 ),
                                            (List) homecell.get( j ), j, downCardlistPosition, i2, 3 ) );
                                    isACard = false;
                                    isStart = true;
                                    hintRemove();
                                    FreecellTwoDecksAssets.playSound( FreecellTwoDecksAssets.cardAUp );
                                    break;
                                }
                            }
                        }
                    }
                }
                return;
        }
    }

    public final void newGame ( boolean random ) {
        float f;
        float f2;
        // random true builds and shuffles a new deck and keeps its order in saveCardwad. random false
        // redeals the saved order, so saveCardwad must already hold a deal from an earlier call
        // with true. A redeal reuses the same Card objects, so each card's rectangle and isVerso
        // must be reset in the deal loop. Score and undo history start over. downCardlistPosition
        // and downFreecellPosition go to -1 so no earlier pick-up is matched.
        switch ( classId ) {
            // Classic deal: 4 freecells, 4 homecells, 8 columns and a 52-card deck from a 4-by-13
            // loop.
            case 0: {
                isStart = false;
                // Score and the animation queue come from the classic Move class. The other
                // branches use the Move class of their own package.
                Move.score.initialize();
                move = new ArrayList<>();
                moveBefore = new ArrayList<>();
                commandStack = new CommandStack( 0 );
                // The number of lists added here sets how many freecells cardMoveCount,
                // emptyMoveCount and the freecell methods loop over, and the valid range for
                // afterPosition.
                freecell = new ArrayList();
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                if ( random ) {
                    cardwad = new ArrayList<>();
                    for ( int i = 0; i < 4; i++ ) {
                        for ( int i2 = 0; i2 < 13; i2++ ) {
                            // Each card is created with cardwadRectangle, the deck's position,
                            // which is also where its deal animation starts.
                            cardwad.add( new Card( FreecellAssets.cardwadRectangle, i, i2, true ) );
                        }
                    }
                    // Collections.shuffle uses its default random source, so each call with true
                    // gives a new order.
                    Collections.shuffle( cardwad );
                    saveCardwad = new ArrayList<>();
                    // saveCardwad is a separate list holding the same Card objects, so emptying
                    // cardwad after the deal leaves the saved order intact.
                    saveCardwad.addAll( cardwad );
                } else {
                    cardwad = new ArrayList<>();
                    // The redeal copies saveCardwad without changing it, so repeated redeals give
                    // the same layout. A null saveCardwad makes addAll throw NullPointerException.
                    cardwad.addAll( saveCardwad );
                }
                // The deal loop below indexes cardlist by column, so there must be 8 lists here,
                // matching column values 0 to 7. cardlistRectangle must also have at least 8
                // entries.
                homecell = new ArrayList();
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                cardlist = new ArrayList();
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                // 카드를 리스트마다 한 장씩 돌아가며 나눠줍니다.
                int column = 0;
                // Column runs 0 to 7 and row increases after column 7, so card k lands in column k
                // % 8, row k / 8. The 52 cards give 7 cards to columns 0 to 3 and 6 to columns 4
                // to 7. Example: card 9 goes to column 1, row 1.
                int row = 0;
                for ( Object o : cardwad ) {
                    Card card2 = (Card) o;
                    f = FreecellAssets.cardlistRectangle[column].left;
                    // Left comes from the column rectangle. Top is the column's top plus
                    // cardMargin per row, so row 3 sits 3 * cardMargin below the column's top.
                    f2 = FreecellAssets.cardMargin * row + FreecellAssets.cardlistRectangle[column].top;
                    card2.setRectangle( new Rectangle( f, f2, FreecellAssets.cardWidth, FreecellAssets.cardHeight ) );
                    card2.isVerso = false;
                    // Each card gets an animation from the deck rectangle's corner to its dealt
                    // position, queued on Move.animation.
                    Move.animation.add( new Animation( card2, FreecellAssets.cardwadRectangle.left, FreecellAssets.cardwadRectangle.top,
                            card2.rectangle.left, card2.rectangle.top ) );
                    ((List) cardlist.get( column )).add( card2 );
                    if ( column >= 7 ) {
                        row++;
                        column = 0;
                    } else column++;
                }
                // Empties cardwad after the deal. Every card is now in a column, and saveCardwad
                // still holds the order.
                cardwad.removeAll( cardwad );
                downCardlistPosition = -1;
                downFreecellPosition = -1;
                // hintRemove clears leftover hint state only if isHint is still true from the
                // earlier board.
                hintRemove();
                return;
            }
            // Double deal: 6 freecells, 4 homecells, 10 columns and 104 cards from two passes of
            // the 4-by-13 loop, so every kind and number pair appears twice.
            case 1: {
                isStart = false;
                com.zalnetix.Freecell.FreecellDouble.Move.score.initialize();
                move = new ArrayList<>();
                moveBefore = new ArrayList<>();
                commandStack = new CommandStack( 0 );
                freecell = new ArrayList();
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                // Both decks are shuffled together as one 104-card list before the order is saved.
                if ( random ) {
                    cardwad = new ArrayList<>();
                    // 두 벌의 카드를 만듭니다.
                    for ( int i = 0; i < 2; i++ ) {
                        for ( int i2 = 0; i2 < 4; i2++ ) {
                            for ( int i3 = 0; i3 < 13; i3++ ) {
                                cardwad.add( new Card( FreecellDoubleAssets.cardwadRectangle, i2, i3, true ) );
                            }
                        }
                    }
                    Collections.shuffle( cardwad );
                    saveCardwad = new ArrayList<>();
                    saveCardwad.addAll( cardwad );
                } else {
                    cardwad = new ArrayList<>();
                    cardwad.addAll( saveCardwad );
                }
                // Four homecells for two decks: with the -12 wrap in the homecell scans, one
                // homecell can take the second run of a kind after the first.
                homecell = new ArrayList();
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                cardlist = new ArrayList();
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                // 카드를 리스트마다 한 장씩 돌아가며 나눠줍니다.
                int column = 0;
                int row = 0;
                // Column wraps after 9, so card k goes to column k % 10, row k / 10. The 104 cards
                // give 11 cards to columns 0 to 3 and 10 to columns 4 to 9.
                for ( Object o : cardwad ) {
                    Card card2 = (Card) o;
                    f = FreecellDoubleAssets.cardlistRectangle[column].left;
                    f2 = FreecellDoubleAssets.cardMargin * row + FreecellDoubleAssets.cardlistRectangle[column].top;
                    card2.setRectangle( new Rectangle( f, f2, FreecellDoubleAssets.cardWidth, FreecellDoubleAssets.cardHeight ) );
                    card2.isVerso = false;
                    com.zalnetix.Freecell.FreecellDouble.Move.animation.add( new Animation( card2, FreecellDoubleAssets.cardwadRectangle.left,
                            FreecellDoubleAssets.cardwadRectangle.top, card2.rectangle.left, card2.rectangle.top ) );
                    ((List) cardlist.get( column )).add( card2 );
                    if ( column >= 9 ) {
                        row++;
                        column = 0;
                    } else column++;
                }
                // Empties cardwad after the deal; saveCardwad keeps the order for a redeal.
                cardwad.removeAll( cardwad );
                downCardlistPosition = -1;
                downFreecellPosition = -1;
                hintRemove();
                return;
            }
            // Two-deck deal: 8 freecells, 8 homecells, 10 columns and the same 104-card deck and
            // deal pattern as case 1, with positions from FreecellTwoDecksAssets.
            default: {
                isStart = false;
                com.zalnetix.Freecell.FreecellTwoDecks.Move.score.initialize();
                move = new ArrayList<>();
                moveBefore = new ArrayList<>();
                commandStack = new CommandStack( 0 );
                freecell = new ArrayList();
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                freecell.add( new ArrayList() );
                if ( random ) {
                    cardwad = new ArrayList<>();
                    // 두 벌의 카드를 만듭니다.
                    for ( int i = 0; i < 2; i++ ) {
                        for ( int i2 = 0; i2 < 4; i2++ ) {
                            for ( int i3 = 0; i3 < 13; i3++ ) {
                                cardwad.add( new Card( FreecellTwoDecksAssets.cardwadRectangle, i2, i3, true ) );
                            }
                        }
                    }
                    Collections.shuffle( cardwad );
                    saveCardwad = new ArrayList<>();
                    saveCardwad.addAll( cardwad );
                } else {
                    cardwad = new ArrayList<>();
                    cardwad.addAll( saveCardwad );
                }
                // Eight homecells, two per kind available, since the classic rule here lets number
                // 0 take any empty homecell.
                homecell = new ArrayList();
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                homecell.add( new ArrayList() );
                cardlist = new ArrayList();
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                cardlist.add( new ArrayList() );
                // 카드를 리스트마다 한 장씩 돌아가며 나눠줍니다.
                int column = 0;
                int row = 0;
                for ( Object o : cardwad ) {
                    Card card2 = (Card) o;
                    f = FreecellTwoDecksAssets.cardlistRectangle[column].left;
                    f2 = FreecellTwoDecksAssets.cardMargin * row + FreecellTwoDecksAssets.cardlistRectangle[column].top;
                    card2.setRectangle( new Rectangle( f, f2, FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight ) );
                    card2.isVerso = false;
                    com.zalnetix.Freecell.FreecellTwoDecks.Move.animation.add( new Animation( card2, FreecellTwoDecksAssets.cardwadRectangle.left,
                            FreecellTwoDecksAssets.cardwadRectangle.top, card2.rectangle.left, card2.rectangle.top ) );
                    ((List) cardlist.get( column )).add( card2 );
                    // Same wrap after column 9 as the double deal: 11 cards in columns 0 to 3 and
                    // 10 in columns 4 to 9.
                    if ( column >= 9 ) {
                        row++;
                        column = 0;
                    } else column++;
                }
                cardwad.removeAll( cardwad );
                downCardlistPosition = -1;
                downFreecellPosition = -1;
                // As in the other branches, hint state from the previous board is cleared only
                // while isHint is true.
                hintRemove();
                return;
            }
        }
    }
}
