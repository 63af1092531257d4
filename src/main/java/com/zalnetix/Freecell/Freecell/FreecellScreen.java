/*
 * Runs three variants of a card solitaire played with free cells, home cells and columns, all on
 * one Screen: screenId 0, 1 or any other value picks the FreecellAssets, FreecellDoubleAssets or
 * FreecellTwoDecksAssets path in every lifecycle method. Each path casts gameManager to
 * FreecellGameManager and works on its piles (cardwad, freecell, homecell, cardlist) and its hand,
 * the move list with its source pile in moveBefore. Layout sets card rectangles from pile
 * contents, present paints slots, piles, the hand and running animations, and update turns touch
 * events into pick-ups, drops and double-tap moves. Placements go through the manager's
 * commandStack so undo can reverse them. After each down and up event the game is first checked
 * for a clear and then for a position with no moves.
 */
package com.zalnetix.Freecell.Freecell;


import androidx.appcompat.app.AppCompatActivity;

import com.zalnetix.Freecell.ClearOrOverRunnable;
import com.galvira.myframework.Game;
import com.galvira.myframework.Input;
import com.galvira.myframework.Screen;
import com.galvira.myframework.imp.AndroidGraphics;
import com.galvira.myframework.imp.AndroidPixmap;
import com.galvira.myframework.math.OverlapTester;
import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.FreecellDouble.CardToFreecellDouble;
import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleAssets;
import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleGame;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksAssets;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksGame;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


/**
 * The overridden lifecycle methods below only dispatch on screenId; each variant's logic sits in
 * its own private methods, so a change to one variant's rule must be made in that variant's method
 * and is not shared.
 */
public final class FreecellScreen extends Screen {
    /**
     * Fixed at construction. 0 selects the single-deck methods, 1 the double-deck methods, and
     * every other value falls to the two-deck methods in each switch, so adding a variant needs a
     * new case in every dispatcher.
     */
    public final int screenId;
    /**
     * The activity, cast to FreecellGame, FreecellDoubleGame or FreecellTwoDecksGame to reach its
     * handler, mVisible flag and runnables. The constructor leaves it null, and the touch-down
     * path reads it, so it must be set, with the type that matches screenId, before touches
     * arrive, or the cast or the field access throws.
     */
    public AppCompatActivity freecellGame;
    /**
     * A 50 by 50 box centred on the last down point. An up inside it counts as a tap for the
     * double-tap detector.
     */
    public Rectangle downRectangle;
    /**
     * A card-sized box centred on the first tap's down box. On the second tap the up must also
     * fall inside it, so both taps must land on about the same card.
     */
    public Rectangle upRectangle;
    /**
     * Seconds added each update while state is 1. Once the total passes 2, it and touchCount go
     * back to 0.
     */
    public float touchTime;
    /**
     * Taps counted so far: 1 after a first tap, and at 2 the double-tap action runs and the count
     * returns to 0.
     */
    public int touchCount;
    /**
     * Typed Object and cast to FreecellGameManager on every path. It starts null, so layout,
     * present, update, undo and the end-of-game checks all need it set first.
     */
    public Object gameManager;
    /**
     * Only the value 1 lets update handle touches. pause turns 1 into 2, resume turns 2 back into
     * 1, a cleared game sets 3 and neither pause nor resume changes that, and a new screen starts
     * at 0.
     */
    public int state;

    /**
     * Stores screenId and keeps the framework Game in the game field inherited from Screen, cast
     * to AppCompatActivity, so the object passed in must be an activity. Later code casts the
     * field back to Game to reach graphics and input. gameManager, freecellGame and state keep
     * their default values here.
     */
    public FreecellScreen(Game game, int screenId) {
        super();
        this.screenId = screenId;
        this.game = (AppCompatActivity) game;
    }
    /**
     * Tells whether the card could go onto some home cell now: an empty pile takes only number 0,
     * and a non-empty pile takes the same kind one higher than the pile's last card. Such cards are drawn with
     * the light pixmap. Returns false for an empty homecell list.
     */
    public static boolean checkedLight(Card card, ArrayList homecell) {
        // Piles are checked in list order and the first match returns. Any empty pile accepts a 0,
        // so which empty pile is met first does not change the answer. Example: a pile ending in
        // kind 1 number 4 accepts kind 1 number 5, because 5 - 4 = 1.
        for(Iterator x=homecell.iterator(); x.hasNext();){
            List list=(List)x.next();
            if(list.isEmpty()){
                if(card.number==0) return true;
            }else if(card.number-((Card)list.get(list.size() - 1)).number==1
                    &&card.kind==((Card)list.get(list.size() - 1)).kind){
                return true;
            }
        }
        return false;
    }
    /**
     * Home-cell test for the double-deck mode. A card fits onto a pile whose last card has the
     * same kind and is one lower, or onto a pile ending in 12 when the card is 0 (0 - 12 = -12). A
     * 0 may take an empty pile only while no non-empty pile ends in its kind. Piles are visited in
     * order and the first one that settles the case returns, so for a 0 the first empty pile
     * reached decides the result even if a later pile would accept it through the wrap.
     */
    public static boolean checkedLightDouble(Card card, ArrayList homecell) {
        int kind=card.kind, number=card.number;
        for(Iterator i=homecell.iterator(); i.hasNext();){
            List list=(List)i.next();
            if(list.isEmpty()){
                // Empty piles matter only for a 0. Any other card skips them and waits for a
                // non-empty pile to match.
                if(number!=0) continue;
                // A second pass over all piles, empty ones skipped, looks for a pile that already
                // ends in the same kind. Finding one refuses the 0 outright.
                for(Iterator x=homecell.iterator(); x.hasNext();){
                    List list2=(List)x.next();
                    if(list2.isEmpty()) continue;
                    if(kind==((Card)list2.get(list2.size() - 1)).kind)
                        return false;
                }
                // No pile ends in this kind, so the 0 may start the empty pile.
                return true;
            }else{
                // Example: a last card of 7 and a card of 8 give 1, and a last card of 12 and a
                // card of 0 give -12. Both pass when the kinds also match.
                if(number-((Card)list.get(list.size() - 1)).number==1||
                        number-((Card)list.get(list.size() - 1)).number==-12){
                    if(kind==((Card)list.get(list.size() - 1)).kind){
                        return true;
                    }
                }
            }
        }
        // No pile accepted the card. This is also the result when homecell has no piles.
        return false;
    }
    /**
     * The single-deck checkedLight test applied to the two-deck home cells: an empty pile takes a
     * 0, and a non-empty pile takes the same kind one above its last card. Unlike
     * checkedLightDouble there is no wrap and no check for a second pile of the same kind. Returns
     * false when no pile accepts the card or when the list is empty.
     */
    public static boolean checkedLightTwoDecks(Card card, ArrayList homecell) {
        for(Iterator x=homecell.iterator(); x.hasNext();){
            List list=(List)x.next();
            if(list.isEmpty()){
                if(card.number==0) return true;
            }else if(card.number-((Card)list.get(list.size() - 1)).number==1
                    &&card.kind==((Card)list.get(list.size() - 1)).kind){
                return true;
            }
        }
        return false;
    }
    /**
     * Finds where a column's trailing ordered run starts. Walking up from the last card, each card
     * must be one lower than the card before it. When that card's kind is even the card before
     * must be kind 1 or 3, and when odd, kind 0 or 2. Returns the index of the run's first card, 0
     * when the whole column is ordered, and -1 for an empty column. Example: numbers 9, 5, 4, 3
     * with alternating kind groups give 1, because 9 - 5 is not 1.
     */
    public static int checkedLightPosition(List cardList) {
        if (cardList.isEmpty())
            return -1;
        int last = cardList.size() - 1;
        for (int i = last; i >= 0; i--) {
            // The first card has nothing before it, so the run reaches the top of the column and
            // index 0 is returned.
            if (i - 1 < 0)
                return i;
            // A gap in numbers ends the run at i, whatever the kinds are.
            if (((Card) cardList.get(i - 1)).number - ((Card) cardList.get(i)).number != 1)
                return i;
            // An even kind needs an odd kind (1 or 3) just before it, and an odd kind needs an
            // even one (0 or 2). Any other pairing ends the run at i.
            if(((Card)cardList.get(i)).kind%2==0) {
                if (((Card) cardList.get(i - 1)).kind != 3 && ((Card) cardList.get(i - 1)).kind != 1)
                    return i;
            }else{
                if (((Card) cardList.get(i - 1)).kind != 0 && ((Card) cardList.get(i - 1)).kind != 2)
                    return i;
            }
        }
        return -1;
    }
    /**
     * The run search of checkedLightPosition, written with nested branches for the double-deck
     * columns. It returns -1 for an empty list, and otherwise the index where the trailing run of
     * one-lower, alternating-group cards begins.
     */
    public static int checkedLightPositionDouble(List cardlist) {
        if(cardlist.isEmpty()){
            return -1;
        }else{
            for(int i=cardlist.size()-1; i>=0; i--){
                if(i-1<0){
                    return i;
                }else{
                    // A step of exactly one goes on to the kind test. Anything else puts the run's
                    // start at i.
                    if(((Card)cardlist.get(i-1)).number-((Card)cardlist.get(i)).number==1){
                        if(((Card)cardlist.get(i)).kind%2==0){
                            if(((Card)cardlist.get(i-1)).kind!=3&&((Card)cardlist.get(i-1)).kind!=1)
                                return i;
                        }else{
                            if(((Card)cardlist.get(i-1)).kind!=0&&((Card)cardlist.get(i-1)).kind!=2)
                                return i;
                        }
                    }else{
                        return i;
                    }
                }
            }
        }
        return -1;
    }
    /**
     * The same run search for the two-deck columns. Its rules match checkedLightPosition and
     * checkedLightPositionDouble exactly, with no wrap between 12 and 0 in any of them.
     */
    public static int checkedLightPositionTwoDecks(List list) {
        if(list.isEmpty()){
            return -1;
        }else{
            for(int i=list.size()-1; i>=0; i--){
                if(i-1<0){
                    return i;
                }else{
                    // As in the other two helpers, a number step of one is required before the
                    // kind groups are compared.
                    if(((Card)list.get(i-1)).number-((Card)list.get(i)).number==1){
                        if(((Card)list.get(i)).kind%2==0){
                            if(((Card)list.get(i-1)).kind!=3&&((Card)list.get(i-1)).kind!=1)
                                return i;
                        }else{
                            if(((Card)list.get(i-1)).kind!=0&&((Card)list.get(i-1)).kind!=2)
                                return i;
                        }
                    }else{
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Recomputes every card rectangle for the active variant. The layout methods also return any
     * held cards to their source first, so a configuration change cancels a drag in progress.
     */
    @Override
    public final void configurationChanged() {
        switch (screenId) {
            case 0:
                freecellLayout();
                break;
            case 1:
                freecellDoubleLayout();
                break;
            default:
                freecellTwoDecksLayout();
                break;
        }
    }

    /**
     * Only state 1 is suspended to 2. A cleared game at 3 or an unstarted screen at 0 keeps its
     * state. While at 2, update skips touch handling but still advances animations.
     */
    @Override
    public final void pause() {
        switch (screenId) {
            case 0:
                if (state == 1)
                    state = 2;
                break;
            case 1:
                if (state == 1)
                    state = 2;
                break;
            default:
                if (state == 1)
                    state = 2;
                break;
        }
    }

    /**
     * Draws the active variant's table. The drawing methods only read the piles and flags, so
     * calling present more or less often than update changes no game state.
     */
    @Override
    public final void present() {
        switch (screenId) {
            case 0:
                freecellPresent();
                break;
            case 1:
                freecellDoublePresent();
                break;
            default:
                freecellTwoDecksPresent();
                break;
        }
    }

    /**
     * Reverses pause: 2 becomes 1, and every other value is left alone.
     */
    @Override
    public final void resume() {
        switch (screenId) {
            case 0:
                if (state == 2)
                    state = 1;
                break;
            case 1:
                if (state == 2)
                    state = 1;
                break;
            default:
                if (state == 2)
                    state = 1;
                break;
        }
    }

    /**
     * Before the command stack undoes anything, the held cards are returned to their source and
     * the hand is emptied, so the undo runs with every card back on a pile. hintRemove follows in
     * every case. All three cases run the same steps on the same manager type.
     */
    @Override
    public final void undo() {
        switch (screenId) {
            case 0:
                FreecellGameManager freecellManager = (FreecellGameManager) gameManager;
                // The hand is added back onto its source, then both lists are replaced. Replacing
                // moveBefore detaches it from the pile, so a later settle with an empty hand adds
                // nothing to that pile.
                if (!freecellManager.move.isEmpty()) {
                    freecellManager.moveBefore.addAll(freecellManager.move);
                    freecellManager.moveBefore = new ArrayList();
                    freecellManager.move = new ArrayList();
                }
                // Runs whether or not cards were held, after the settle above has finished.
                freecellManager.commandStack.undo();
                freecellManager.hintRemove();
                break;
            case 1:
                FreecellGameManager freecellDoubleManager = (FreecellGameManager) gameManager;
                if (!freecellDoubleManager.move.isEmpty()) {
                    freecellDoubleManager.moveBefore.addAll(freecellDoubleManager.move);
                    freecellDoubleManager.moveBefore = new ArrayList();
                    freecellDoubleManager.move = new ArrayList();
                }
                freecellDoubleManager.commandStack.undo();
                freecellDoubleManager.hintRemove();
                break;
            default:
                FreecellGameManager freecellTwoDecksManager = (FreecellGameManager) gameManager;
                if (!freecellTwoDecksManager.move.isEmpty()) {
                    freecellTwoDecksManager.moveBefore.addAll(freecellTwoDecksManager.move);
                    freecellTwoDecksManager.moveBefore = new ArrayList();
                    freecellTwoDecksManager.move = new ArrayList();
                }
                freecellTwoDecksManager.commandStack.undo();
                freecellTwoDecksManager.hintRemove();
                break;
        }
    }

    /**
     * Dispatches the frame to the variant. deltaTime feeds both the tap timer and the animations.
     */
    public final void update(float deltaTime) {
        switch (screenId) {
            case 0:
                freecellUpdate(deltaTime);
                break;
            case 1:
                freecellDoubleUpdate(deltaTime);
                break;
            default:
                freecellTwoDecksUpdate(deltaTime);
                break;
        }
    }

    /**
     * Returns true and ends the game when the variant's clear condition holds: it vibrates, clears
     * the manager's isStart flag, posts a ClearOrOverRunnable and sets state to 3. Otherwise it
     * returns false with no side effects. The update paths call it after every down and up event.
     */
    public final boolean gameClear(){
        switch(screenId){
            case 0:
                return freecellGameClear();
            case 1:
                return freecellDoubleGameClear();
            default:
                return freecellTwoDecksGameClear();
        }
    }
    /**
     * Posts the variant's no-moves notice when its search finds no possible move. The update paths
     * call it only after gameClear has returned false.
     */
    public final void noMoreMoves(){
        switch(screenId){
            case 0:
                freecellNoMoreMoves();
                break;
            case 1:
                freecellDoubleNoMoreMoves();
                break;
            default:
                freecellTwoDecksNoMoreMoves();
                break;
        }
    }

    //추억의 프리셀 매니저
    private void freecellLayout(){
        // Positions come from the pile contents alone, so this can run at any time once the
        // manager's lists exist. Cards in cardwad, free cells and home cells sit on their slot's
        // rectangle, and column cards are stacked down from the column rectangle.
        FreecellGameManager freecellManager = (FreecellGameManager) this.gameManager;
        // The held cards go back onto moveBefore, which is then replaced by a fresh list, and move
        // starts empty. The layout below therefore runs with nothing in
        // hand, and no card keeps a drag position.
        if(!freecellManager.move.isEmpty()){
            freecellManager.moveBefore.addAll(freecellManager.move);
            freecellManager.moveBefore = new ArrayList();
            freecellManager.move=new ArrayList();
        }

        ArrayList cardwad=freecellManager.cardwad;
        ArrayList freecell=freecellManager.freecell;
        ArrayList homecell=freecellManager.homecell;
        ArrayList cardlist=freecellManager.cardlist;
        // Every cardwad card shares one rectangle. present draws a single card back there while
        // the list is non-empty.
        for(Iterator x=cardwad.iterator(); x.hasNext();){
            ((Card) x.next()).setRectangle(FreecellAssets.cardwadRectangle);
        }
        // Free cell i's cards all take freecellRectangle[i], so the rectangle array needs an entry
        // for every pile or the index throws.
        for(int i=0; i<freecell.size(); i++){
            for(Iterator x=((List) freecell.get(i)).iterator(); x.hasNext();){
                Card card=(Card)x.next();
                card.setRectangle(FreecellAssets.freecellRectangle[i]);
            }
        }
        // Home piles are stacked in place the same way. present draws only each pile's last card.
        for(int i=0; i<homecell.size(); i++){
            for(Iterator x=((List) homecell.get(i)).iterator(); x.hasNext();){
                Card card=(Card)x.next();
                card.setRectangle(FreecellAssets.homecellRectangle[i]);
            }
        }
        // Each column is rebuilt from its first card down. Empty columns are skipped and keep no
        // positions to fix.
        for(int i=0; i<cardlist.size(); i++){
            int size=((List) cardlist.get(i)).size();
            if(size>0){
                // faceCard counts the cards not marked isVerso. Only those cards are shifted by
                // the squeeze that follows.
                int faceCard=0;
                for(int j=0; j<size; j++){
                    Rectangle rectangle;
                    // The first card takes the column rectangle's left and top at the standard
                    // card size.
                    if(j==0){
                        rectangle=new Rectangle(FreecellAssets.cardlistRectangle[i].left,
                                FreecellAssets.cardlistRectangle[i].top, FreecellAssets.cardWidth, FreecellAssets.cardHeight);
                    }else{
                        // Each later card sits cardMargin below the card before it, which this
                        // loop placed one step earlier. Example: a top of 200 and a cardMargin of
                        // 30 place cards at 200, 230 and 260.
                        Card previousCard=((Card)((List) cardlist.get(i)).get(j-1));
                        rectangle=new Rectangle(previousCard.rectangle.left, previousCard.rectangle.top+FreecellAssets.cardMargin,
                                FreecellAssets.cardWidth, FreecellAssets.cardHeight);
                    }
                    if(!((Card)((List) cardlist.get(i)).get(j)).isVerso)faceCard++;
                    ((Card)((List) cardlist.get(i)).get(j)).setRectangle(rectangle);
                }
                // Cards are squeezed only when the last card's bottom runs past the screen bottom.
                // The overflow is negative here, so gap is negative. Example: an overflow of -120
                // with 4 non-verso cards gives gap -40, and those cards move up by 0, 40, 80 and
                // 120 in list order. isVerso cards keep their positions. With no non-verso cards
                // the loop below changes no card.
                if((FreecellAssets.screenRectangle.bottom-((Card)((List) cardlist.get(i)).get(size-1)).rectangle.bottom)<0){
                    float gap=(FreecellAssets.screenRectangle.bottom-((Card)((List) cardlist.get(i)).get(size-1)).rectangle.bottom)
                            /(faceCard-1);
                    int faceCardCount = 0;
                    for(Card card : (List<Card>)cardlist.get(i)){
                        if(!card.isVerso){
                            card.setRectangle(new Rectangle(card.rectangle.left, card.rectangle.top-faceCardCount*-gap,
                                    FreecellAssets.cardWidth, FreecellAssets.cardHeight));
                            faceCardCount++;
                        }
                    }
                }
            }
        }
        // Right-aligns the move counter: its text width is subtracted so the text ends at
        // moveCountX. Example: moveCountX 700 and a measured width of 120 give moveX 580.
        Score score = Move.score;
        score.moveX = FreecellAssets.moveCountX - score.paint.measureText(score.moveString);
        score.moveY = FreecellAssets.moveCountY;
    }

    //추억의 더블덱 매니저
    private void freecellDoubleLayout(){
        // Same layout rules as freecellLayout, using FreecellDoubleAssets.
        FreecellGameManager freecellDoubleManager=(FreecellGameManager) this.gameManager;
        // The hand is settled before any rectangle is set, so no card stays at its drag position
        // and the source pile is laid out with the cards returned to it.
        if(!freecellDoubleManager.move.isEmpty()){
            freecellDoubleManager.moveBefore.addAll(freecellDoubleManager.move);
            freecellDoubleManager.moveBefore = new ArrayList();
            freecellDoubleManager.move=new ArrayList();
        }

        ArrayList cardwad=freecellDoubleManager.cardwad;
        ArrayList freecell=freecellDoubleManager.freecell;
        ArrayList homecell=freecellDoubleManager.homecell;
        ArrayList cardlist=freecellDoubleManager.cardlist;
        for(Iterator x=cardwad.iterator(); x.hasNext();){
            ((Card) x.next()).setRectangle(FreecellDoubleAssets.cardwadRectangle);
        }
        for(int i=0; i<freecell.size(); i++){
            for(Iterator x=((List) freecell.get(i)).iterator(); x.hasNext();){
                Card card=(Card)x.next();
                card.setRectangle(FreecellDoubleAssets.freecellRectangle[i]);
            }
        }
        for(int i=0; i<homecell.size(); i++){
            for(Iterator x=((List) homecell.get(i)).iterator(); x.hasNext();){
                Card card=(Card)x.next();
                card.setRectangle(FreecellDoubleAssets.homecellRectangle[i]);
            }
        }
        // Columns here are stacked with FreecellDoubleAssets.cardMargin and squeezed against
        // FreecellDoubleAssets.screenRectangle, so the double-deck table can overflow and compress
        // differently from the single-deck one.
        for(int i=0; i<cardlist.size(); i++){
            int size=((List) cardlist.get(i)).size();
            if(size>0){
                int faceCard=0;
                for(int j=0; j<size; j++){
                    Rectangle rectangle;
                    if(j==0){
                        rectangle=new Rectangle(FreecellDoubleAssets.cardlistRectangle[i].left,
                                FreecellDoubleAssets.cardlistRectangle[i].top, FreecellDoubleAssets.cardWidth, FreecellDoubleAssets.cardHeight);
                    }else{
                        Card previousCard=((Card)((List) cardlist.get(i)).get(j-1));
                        rectangle=new Rectangle(previousCard.rectangle.left, previousCard.rectangle.top+FreecellDoubleAssets.cardMargin,
                                FreecellDoubleAssets.cardWidth, FreecellDoubleAssets.cardHeight);
                    }
                    if(!((Card)((List) cardlist.get(i)).get(j)).isVerso)faceCard++;
                    ((Card)((List) cardlist.get(i)).get(j)).setRectangle(rectangle);
                }
                // Only a last card whose bottom passes the screen bottom triggers the squeeze. The
                // negative overflow is spread over the gaps between the non-verso cards.
                if((FreecellDoubleAssets.screenRectangle.bottom-((Card)((List) cardlist.get(i)).get(size-1)).rectangle.bottom)<0){
                    float gap=(FreecellDoubleAssets.screenRectangle.bottom-((Card)((List) cardlist.get(i)).get(size-1)).rectangle.bottom)
                            /(faceCard-1);
                    int faceCardCount = 0;
                    for(Card card : (List<Card>)cardlist.get(i)){
                        if(!card.isVerso){
                            card.setRectangle(new Rectangle(card.rectangle.left, card.rectangle.top-faceCardCount*-gap,
                                    FreecellDoubleAssets.cardWidth, FreecellDoubleAssets.cardHeight));
                            faceCardCount++;
                        }
                    }
                }
            }
        }
        // Uses the double-deck Move.score, not the single-deck Move of this package.
        Score score = com.zalnetix.Freecell.FreecellDouble.Move.score;
        // Right-aligns this mode's counter at FreecellDoubleAssets.moveCountX, using the
        // double-deck Score's own paint and text.
        score.moveX = FreecellDoubleAssets.moveCountX - score.paint.measureText(score.moveString);
        score.moveY = FreecellDoubleAssets.moveCountY;
    }

    //추억의 투덱 매니저
    private void freecellTwoDecksLayout(){
        // Same layout rules as freecellLayout, using FreecellTwoDecksAssets.
        FreecellGameManager freecellTwoDecksManager = (FreecellGameManager) this.gameManager;
        // As in the other layouts, held cards return to moveBefore before positions are computed.
        if(!freecellTwoDecksManager.move.isEmpty()){
            freecellTwoDecksManager.moveBefore.addAll(freecellTwoDecksManager.move);
            freecellTwoDecksManager.moveBefore = new ArrayList();
            freecellTwoDecksManager.move=new ArrayList();
        }

        ArrayList cardwad=freecellTwoDecksManager.cardwad;
        ArrayList freecell=freecellTwoDecksManager.freecell;
        ArrayList homecell=freecellTwoDecksManager.homecell;
        ArrayList cardlist=freecellTwoDecksManager.cardlist;
        for(Iterator x=cardwad.iterator(); x.hasNext();){
            ((Card) x.next()).setRectangle(FreecellTwoDecksAssets.cardwadRectangle);
        }
        for(int i=0; i<freecell.size(); i++){
            for(Iterator x=((List) freecell.get(i)).iterator(); x.hasNext();){
                Card card=(Card)x.next();
                card.setRectangle(FreecellTwoDecksAssets.freecellRectangle[i]);
            }
        }
        for(int i=0; i<homecell.size(); i++){
            for(Iterator x=((List) homecell.get(i)).iterator(); x.hasNext();){
                Card card=(Card)x.next();
                card.setRectangle(FreecellTwoDecksAssets.homecellRectangle[i]);
            }
        }
        // Columns use FreecellTwoDecksAssets for the start point, the margin and the card size, so
        // column rectangles and the asset set must stay the same length.
        for(int i=0; i<cardlist.size(); i++){
            int size=((List) cardlist.get(i)).size();
            if(size>0){
                int faceCard=0;
                for(int j=0; j<size; j++){
                    Rectangle rectangle;
                    if(j==0){
                        rectangle=new Rectangle(FreecellTwoDecksAssets.cardlistRectangle[i].left,
                                FreecellTwoDecksAssets.cardlistRectangle[i].top, FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight);
                    }else{
                        Card previousCard=((Card)((List) cardlist.get(i)).get(j-1));
                        rectangle=new Rectangle(previousCard.rectangle.left, previousCard.rectangle.top+FreecellTwoDecksAssets.cardMargin,
                                FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight);
                    }
                    if(!((Card)((List) cardlist.get(i)).get(j)).isVerso)faceCard++;
                    ((Card)((List) cardlist.get(i)).get(j)).setRectangle(rectangle);
                }
                // The squeeze uses the two-deck screen bottom. A column that fits leaves every
                // card at its margin step.
                if((FreecellTwoDecksAssets.screenRectangle.bottom-((Card)((List) cardlist.get(i)).get(size-1)).rectangle.bottom)<0){
                    float gap=(FreecellTwoDecksAssets.screenRectangle.bottom-((Card)((List) cardlist.get(i)).get(size-1)).rectangle.bottom)
                            /(faceCard-1);
                    int faceCardCount = 0;
                    for(Card card : (List<Card>)cardlist.get(i)){
                        if(!card.isVerso){
                            card.setRectangle(new Rectangle(card.rectangle.left, card.rectangle.top-faceCardCount*-gap,
                                    FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight));
                            faceCardCount++;
                        }
                    }
                }
            }
        }
        // The counter comes from the FreecellTwoDecks Move class, the same one
        // freecellTwoDecksPresent draws.
        Score score = com.zalnetix.Freecell.FreecellTwoDecks.Move.score;
        score.moveX = FreecellTwoDecksAssets.moveCountX - score.paint.measureText(score.moveString);
        score.moveY = FreecellTwoDecksAssets.moveCountY;
    }

    //페이스 카드의 배치
    private void freecellPresent(){
        // Draws one frame of the single-deck table in layers: background, empty-slot pixmaps, pile
        // contents, the move counter, the held cards, then animations. Each later layer paints
        // over the earlier ones, so the hand and moving cards appear on top.
        FreecellGameManager freecellManager = (FreecellGameManager) this.gameManager;
        try{
            // An exception not handled by an inner block ends the frame silently through the outer
            // catch.
            AndroidGraphics graphics=((Game) game).getGraphics();
            int i;
            graphics.canvas.drawBitmap(FreecellAssets.background.bitmap, 0, 0, null);
            for(i=0; i<FreecellAssets.freecellRectangle.length; i++){
                // A slot whose hint flag is set uses the hint pixmap. isHintFreecell,
                // isHintHomecell and isHintEmpty must each be at least as long as their rectangle
                // array.
                AndroidPixmap pixmap=freecellManager.isHintFreecell[i]?FreecellAssets.hintFreecell:FreecellAssets.freecell;
                graphics.drawPixmap(pixmap, FreecellAssets.freecellRectangle[i].left, FreecellAssets.freecellRectangle[i].top);
            }
            for(i=0; i<FreecellAssets.homecellRectangle.length; i++){
                AndroidPixmap pixmap=freecellManager.isHintHomecell[i]?FreecellAssets.hintHomecell:FreecellAssets.homecell;
                graphics.drawPixmap(pixmap, FreecellAssets.homecellRectangle[i].left, FreecellAssets.homecellRectangle[i].top);
            }
            for(i=0; i<FreecellAssets.cardlistRectangle.length; i++){
                // Column slots reuse the free cell pixmaps, so an empty column looks like an empty
                // free cell. When a column has cards, they are drawn over its slot later in the
                // frame.
                AndroidPixmap pixmap=freecellManager.isHintEmpty[i]?FreecellAssets.hintFreecell:FreecellAssets.freecell;
                graphics.drawPixmap(pixmap, FreecellAssets.cardlistRectangle[i].left, FreecellAssets.cardlistRectangle[i].top);
            }

            ArrayList cardwad=freecellManager.cardwad;
            ArrayList homecell = freecellManager.homecell;
            ArrayList cardlist = freecellManager.cardlist;
            ArrayList freecell=freecellManager.freecell;
            ArrayList move=freecellManager.move;

            // A non-empty cardwad shows a single card back, whatever its size.
            if(!cardwad.isEmpty()){
                graphics.drawPixmap(FreecellAssets.cardVerso, FreecellAssets.cardwadRectangle.left, FreecellAssets.cardwadRectangle.top);
            }

            // Only the last card of each home pile is drawn, because the pile's cards share one
            // rectangle.
            for(List cards:(List<List>)homecell){
                int last=cards.size()-1;
                if(last<0)continue;
                Card card=(Card)cards.get(last);
                int number=card.number, kind=card.kind;
                try{
                    // Cards flagged isAnimation are left out here. The animation loop at the end
                    // draws the cards held in Move.animation.
                    if(!card.isAnimation){
                        if(card.isHint){
                            graphics.drawPixmap(FreecellAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);
                        }else{
                            graphics.drawPixmap(FreecellAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                        }
                    }
                }catch(Exception e) {
                    // A failing draw, such as an index outside the pixmap arrays, ends the whole
                    // frame here rather than skipping just this card.
                    return;
                }
            }
            int cardlistPosition;
            for(List cards:(List<List>)cardlist){
                // The run start is computed once per column. It is -1 for an empty column, so no
                // card there takes the dark branch.
                cardlistPosition=checkedLightPosition(cards);
                for(i=0; i<cards.size(); i++){
                    Card card=(Card) cards.get(i);
                    int number=card.number, kind=card.kind;
                    try{
                        if (!card.isAnimation) {
                            // A hint overrides both the light and the dark shading.
                            if (card.isHint) {
                                graphics.drawPixmap(FreecellAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);
                            } else if (i < cardlistPosition) {
                                // Cards before the trailing run are drawn dark, unless they could
                                // go to a home pile now, in which case the light pixmap wins.
                                if (checkedLight(card, homecell)) {
                                    graphics.drawPixmap(FreecellAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                                } else {
                                    graphics.drawPixmap(FreecellAssets.darkCard[kind][number], card.rectangle.left, card.rectangle.top);
                                }
                            } else {
                                // Cards inside the run are drawn light when they fit a home pile
                                // and plain otherwise.
                                if (checkedLight(card, homecell)) {
                                    graphics.drawPixmap(FreecellAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                                } else {
                                    graphics.drawPixmap(FreecellAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                                }
                            }
                        }
                    }catch(Exception e){
                        // As for home piles, a draw failure in any column ends the frame.
                        return;
                    }
                }
            }
            // A free cell shows its first card only. Free cell cards are never dark, because the
            // run test applies to columns alone.
            for(List cards:(List<List>)freecell){
                if(cards.isEmpty())continue;
                Card card=(Card)cards.get(0);
                int number=card.number, kind=card.kind;
                try{
                    if(!card.isAnimation){
                        if(card.isHint){
                            graphics.drawPixmap(FreecellAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);
                        }else if(checkedLight(card, homecell)){
                            graphics.drawPixmap(FreecellAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                        }else{
                            graphics.drawPixmap(FreecellAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                        }
                    }
                }catch(Exception e) {
                    return;
                }
            }

            // The counter is drawn after the piles and before the hand, at Move.score's moveX and
            // moveY, which freecellLayout right-aligns.
            graphics.canvas.drawText(Move.score.moveString, Move.score.moveX, Move.score.moveY, Move.score.paint);
            // Held cards follow the drag point: the first at moveX and moveY, each next one
            // cardMargin lower, using the move pixmaps. Example: a cardMargin of 30 puts the third
            // held card at moveY + 60.
            for(i=0; i<move.size(); i++){
                Card card=(Card)move.get(i);
                float spacing=0;
                if(i>0)spacing+=FreecellAssets.cardMargin*i;
                graphics.drawPixmap(card.isVerso?FreecellAssets.moveCardVerso:FreecellAssets.moveCard[card.kind][card.number], freecellManager.moveX, freecellManager.moveY+spacing);
            }
            //무브에니메이션
            for(i=0; i<Move.animation.size(); i++){
                for(int j=0; j<Move.animation.get(i).card.size(); j++){
                    Card card=Move.animation.get(i).card.get(j);
                    AndroidPixmap pixmap=card.isVerso?FreecellAssets.cardVerso:FreecellAssets.card[card.kind][card.number];
                    graphics.drawPixmap(pixmap, Move.animation.get(i).x,
                            Move.animation.get(i).y+FreecellAssets.cardMargin*j);
                }
            }
        }catch(Exception e){}
    }

    //페이스 카드의 배치
    private void freecellDoublePresent(){
        // Draws with the same layer order as freecellPresent, using FreecellDoubleAssets. Shading
        // uses checkedLightPositionDouble for the run and checkedLightDouble, with its wrap and
        // one-pile-per-kind rule, for the light pixmap.
        FreecellGameManager freecellDoubleManager = (FreecellGameManager) this.gameManager;
        try{
            AndroidGraphics graphics=((Game) game).getGraphics();
            graphics.canvas.drawBitmap(FreecellDoubleAssets.background.bitmap, 0, 0, null);
            for(int i=0; i<FreecellDoubleAssets.freecellRectangle.length; i++){
                AndroidPixmap pixmap=freecellDoubleManager.isHintFreecell[i]?FreecellDoubleAssets.hintFreecell:FreecellDoubleAssets.freecell;
                graphics.drawPixmap(pixmap, FreecellDoubleAssets.freecellRectangle[i].left, FreecellDoubleAssets.freecellRectangle[i].top);
            }
            for(int i=0; i<FreecellDoubleAssets.homecellRectangle.length; i++){
                AndroidPixmap pixmap=freecellDoubleManager.isHintHomecell[i]?FreecellDoubleAssets.hintHomecell:FreecellDoubleAssets.homecell;
                graphics.drawPixmap(pixmap, FreecellDoubleAssets.homecellRectangle[i].left, FreecellDoubleAssets.homecellRectangle[i].top);
            }
            // Empty double-deck columns also show the free cell pixmaps, switched to the hint
            // version by isHintEmpty.
            for(int i=0; i<FreecellDoubleAssets.cardlistRectangle.length; i++){
                AndroidPixmap pixmap=freecellDoubleManager.isHintEmpty[i]?FreecellDoubleAssets.hintFreecell:FreecellDoubleAssets.freecell;
                graphics.drawPixmap(pixmap, FreecellDoubleAssets.cardlistRectangle[i].left, FreecellDoubleAssets.cardlistRectangle[i].top);
            }

            ArrayList cardwad=freecellDoubleManager.cardwad;
            ArrayList homecell = freecellDoubleManager.homecell;
            ArrayList cardlist = freecellDoubleManager.cardlist;
            ArrayList freecell=freecellDoubleManager.freecell;
            ArrayList move=freecellDoubleManager.move;

            if(!cardwad.isEmpty()){
                graphics.drawPixmap(FreecellDoubleAssets.cardVerso, FreecellDoubleAssets.cardwadRectangle.left, FreecellDoubleAssets.cardwadRectangle.top);
            }

            // Only each home pile's last card is visible. With the wrap, a pile can hold more than
            // one card of the same number, and the top one is what shows.
            for(List cards:(List<List>)homecell){
                int last=cards.size()-1;
                if(last<0)continue;
                Card card=(Card)cards.get(last);
                int number=card.number, kind=card.kind;
                try{
                    if(!card.isAnimation){
                        if(card.isHint){
                            graphics.drawPixmap(FreecellDoubleAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);
                        }else{
                            graphics.drawPixmap(FreecellDoubleAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                        }
                    }
                }catch(Exception e) {
                    return;
                }
            }
            // The run start is recomputed per column with the double-deck helper, and cards before
            // it are drawn dark unless they fit a home pile.
            int cardlistPosition;
            for(List cards:(List<List>)cardlist){
                cardlistPosition=checkedLightPositionDouble(cards);
                for(int i=0; i<cards.size(); i++){
                    Card card=(Card) cards.get(i);
                    int number=card.number, kind=card.kind;
                    try{
                        if (!card.isAnimation) {
                            if (card.isHint) {
                                graphics.drawPixmap(FreecellDoubleAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);
                            } else if (i < cardlistPosition) {
                                // A card's light state follows checkedLightDouble, so a 0 is not
                                // lit while another pile already ends in its kind.
                                if (checkedLightDouble(card, homecell)) {
                                    graphics.drawPixmap(FreecellDoubleAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                                } else {
                                    graphics.drawPixmap(FreecellDoubleAssets.darkCard[kind][number], card.rectangle.left, card.rectangle.top);
                                }
                            } else {
                                if (checkedLightDouble(card, homecell)) {
                                    graphics.drawPixmap(FreecellDoubleAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                                } else {
                                    graphics.drawPixmap(FreecellDoubleAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                                }
                            }
                        }
                    }catch(Exception e){
                        // A draw failure in any column ends the frame here, as in the single-deck
                        // drawing.
                        return;
                    }
                }
            }
            // Free cell cards use hint or light shading only, checked against the double-deck home
            // rule.
            for(List cards:(List<List>)freecell){
                if(cards.isEmpty())continue;
                Card card=(Card)cards.get(0);
                int number=card.number, kind=card.kind;
                try{
                    if(!card.isAnimation){
                        // The hint pixmap takes priority, then the light one, then the plain card.
                        if(card.isHint){
                            graphics.drawPixmap(FreecellDoubleAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);
                        }else if(checkedLightDouble(card, homecell)){
                            graphics.drawPixmap(FreecellDoubleAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                        }else{
                            graphics.drawPixmap(FreecellDoubleAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                        }
                    }
                }catch(Exception e) {
                    return;
                }
            }

            // The counter and the animations below come from the FreecellDouble Move class,
            // matching freecellDoubleLayout and freecellDoubleUpdate.
            Score score = com.zalnetix.Freecell.FreecellDouble.Move.score;
            graphics.canvas.drawText(score.moveString, score.moveX, score.moveY, score.paint);
            // The held cards are drawn at the manager's moveX and moveY, stepping down by
            // FreecellDoubleAssets.cardMargin per card.
            for(int i=0; i<move.size(); i++){
                Card card=(Card)move.get(i);
                float spacing=0;
                if(i>0)spacing+=FreecellDoubleAssets.cardMargin*i;
                graphics.drawPixmap(card.isVerso?FreecellDoubleAssets.moveCardVerso:FreecellDoubleAssets.moveCard[card.kind][card.number], freecellDoubleManager.moveX, freecellDoubleManager.moveY+spacing);
            }
            //무브에니메이션
            ArrayList animation = com.zalnetix.Freecell.FreecellDouble.Move.animation;
            // The list is read through a raw ArrayList, so each entry is cast to Animation. Its
            // cards are drawn cardMargin apart from its current position.
            for(int i=0; i<animation.size(); i++){
                for(int j=0; j<((Animation)animation.get(i)).card.size(); j++){
                    Card card=((Animation)animation.get(i)).card.get(j);
                    AndroidPixmap pixmap=card.isVerso?FreecellDoubleAssets.cardVerso:FreecellDoubleAssets.card[card.kind][card.number];
                    graphics.drawPixmap(pixmap, ((Animation)animation.get(i)).x,
                            ((Animation)animation.get(i)).y+FreecellDoubleAssets.cardMargin*j);
                }
            }
        }catch(Exception e){}
    }

    //페이스 카드의 배치
    private void freecellTwoDecksPresent(){
        // Draws with the same layer order again, using FreecellTwoDecksAssets and the two-deck
        // helpers, whose home rule has no wrap.
        FreecellGameManager freecellTwoDecksManager = (FreecellGameManager) this.gameManager;
        try{
            AndroidGraphics graphics=((Game) game).getGraphics();
            int i;
            // The background is drawn first and unscaled at 0, 0, covering the previous frame.
            graphics.canvas.drawBitmap(FreecellTwoDecksAssets.background.bitmap, 0, 0, null);
            for(i=0; i<FreecellTwoDecksAssets.freecellRectangle.length; i++){
                AndroidPixmap pixmap=freecellTwoDecksManager.isHintFreecell[i]?FreecellTwoDecksAssets.hintFreecell:FreecellTwoDecksAssets.freecell;
                graphics.drawPixmap(pixmap, FreecellTwoDecksAssets.freecellRectangle[i].left, FreecellTwoDecksAssets.freecellRectangle[i].top);
            }
            for(i=0; i<FreecellTwoDecksAssets.homecellRectangle.length; i++){
                AndroidPixmap pixmap=freecellTwoDecksManager.isHintHomecell[i]?FreecellTwoDecksAssets.hintHomecell:FreecellTwoDecksAssets.homecell;
                graphics.drawPixmap(pixmap, FreecellTwoDecksAssets.homecellRectangle[i].left, FreecellTwoDecksAssets.homecellRectangle[i].top);
            }
            // Empty two-deck columns take the free cell pixmaps, with the hint version when
            // isHintEmpty is set.
            for(i=0; i<FreecellTwoDecksAssets.cardlistRectangle.length; i++){
                AndroidPixmap pixmap=freecellTwoDecksManager.isHintEmpty[i]?FreecellTwoDecksAssets.hintFreecell:FreecellTwoDecksAssets.freecell;
                graphics.drawPixmap(pixmap, FreecellTwoDecksAssets.cardlistRectangle[i].left, FreecellTwoDecksAssets.cardlistRectangle[i].top);
            }

            ArrayList cardwad=freecellTwoDecksManager.cardwad;
            ArrayList homecell = freecellTwoDecksManager.homecell;
            ArrayList cardlist = freecellTwoDecksManager.cardlist;
            ArrayList freecell=freecellTwoDecksManager.freecell;
            ArrayList move=freecellTwoDecksManager.move;

            if(!cardwad.isEmpty()){
                graphics.drawPixmap(FreecellTwoDecksAssets.cardVerso, FreecellTwoDecksAssets.cardwadRectangle.left, FreecellTwoDecksAssets.cardwadRectangle.top);
            }

            // As in the other modes, only the last card of a home pile is drawn, and animating
            // cards are skipped.
            for(List cards:(List<List>)homecell){
                int last=cards.size()-1;
                if(last<0)continue;
                Card card=(Card)cards.get(last);
                int number=card.number, kind=card.kind;
                try{
                    if(!card.isAnimation){
                        if(card.isHint){
                            graphics.drawPixmap(FreecellTwoDecksAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);
                        }else{
                            graphics.drawPixmap(FreecellTwoDecksAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                        }
                    }
                }catch(Exception e){
                    return;
                }
            }
            int cardlistPosition;
            for(List cards:(List<List>)cardlist){
                // Computes the run start for this column with checkedLightPositionTwoDecks. An
                // empty column gives -1, so no card there goes dark.
                cardlistPosition= checkedLightPositionTwoDecks(cards);
                for(i=0; i<cards.size(); i++){
                    Card card=(Card) cards.get(i);
                    int number=card.number, kind=card.kind;
                    try{
                        if(!card.isAnimation){
                            if(card.isHint){
                                graphics.drawPixmap(FreecellTwoDecksAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);
                            }else if(i<cardlistPosition){
                                // Out-of-run cards that fit a home pile are lit, and the rest are
                                // drawn dark.
                                if(checkedLightTwoDecks(card, homecell)){
                                    graphics.drawPixmap(FreecellTwoDecksAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                                }else{
                                    graphics.drawPixmap(FreecellTwoDecksAssets.darkCard[kind][number], card.rectangle.left, card.rectangle.top);
                                }
                            }else{
                                if(checkedLightTwoDecks(card, homecell)){
                                    graphics.drawPixmap(FreecellTwoDecksAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                                }else{
                                    graphics.drawPixmap(FreecellTwoDecksAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                                }
                            }
                        }
                    }catch(Exception e){
                        return;
                    }
                }
            }
            // A free cell shows only its first card, lit when it fits a home pile under the
            // two-deck rule.
            for(List cards:(List<List>)freecell){
                if(cards.isEmpty())continue;
                Card card=(Card)cards.get(0);
                int number=card.number, kind=card.kind;
                try{
                    if(!card.isAnimation){
                        if(card.isHint){
                            graphics.drawPixmap(FreecellTwoDecksAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);
                        }else if(checkedLightTwoDecks(card, homecell)){
                            graphics.drawPixmap(FreecellTwoDecksAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                        }else{
                            graphics.drawPixmap(FreecellTwoDecksAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                        }
                    }
                }catch(Exception e) {
                    return;
                }
            }

            // The counter text uses the two-deck Score's position and paint.
            Score score = com.zalnetix.Freecell.FreecellTwoDecks.Move.score;
            graphics.canvas.drawText(score.moveString, score.moveX, score.moveY, score.paint);
            // The hand is drawn last among the pile layers, so the dragged cards cover any pile
            // they pass over.
            for(i=0; i<move.size(); i++){
                Card card=(Card)move.get(i);
                float spacing=0;
                if(i>0)spacing+=FreecellTwoDecksAssets.cardMargin*i;
                graphics.drawPixmap(card.isVerso?FreecellTwoDecksAssets.moveCardVerso:FreecellTwoDecksAssets.moveCard[card.kind][card.number], freecellTwoDecksManager.moveX, freecellTwoDecksManager.moveY+spacing);
            }
            //무브에니메이션
            ArrayList animation = com.zalnetix.Freecell.FreecellTwoDecks.Move.animation;
            // Animations come from the FreecellTwoDecks Move list, the one freecellTwoDecksUpdate
            // advances and prunes.
            for(i=0; i<animation.size(); i++){
                for(int j=0; j<((Animation)animation.get(i)).card.size(); j++){
                    Card card=((Animation)animation.get(i)).card.get(j);
                    AndroidPixmap pixmap=card.isVerso?FreecellTwoDecksAssets.cardVerso:FreecellTwoDecksAssets.card[card.kind][card.number];
                    graphics.drawPixmap(pixmap, ((Animation)animation.get(i)).x,
                            ((Animation)animation.get(i)).y+FreecellTwoDecksAssets.cardMargin*j);
                }
            }
        }catch(Exception e){}
    }

    // 추억의 프리셀 업데이트
    private void freecellUpdate(float deltaTime) {
        // Handles this frame's touch events for the single-deck table while state is 1, then
        // advances animations in any state. A down picks up a run from a column or a card from a
        // free cell, or places a hand already held. A drag moves the hand. An up drops the hand on
        // a column, home cell or free cell, or else animates it back. Two taps on the same card
        // within the tap window send that card to a free cell or a home pile.
        Game game = (Game) this.game;
        // Touch events are taken from the framework input once per update and handled in the order
        // they arrived.
        ArrayList<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();
        FreecellGameManager freecellManager = (FreecellGameManager) gameManager;
        // Touches are ignored unless state is 1, so a paused game at 2 or a cleared one at 3 takes
        // no input, and touchTime does not advance.
        if (state == 1) {
            int i;
            int j;
            // j holds the event count, so the loop reads each event once in arrival order.
            for (i = 0, j = touchEvents.size(); i < j; i++) {
                Input.TouchEvent event = touchEvents.get(i);
                // Down event, type 0. A column under the point is tried first, and the free cells
                // are tried only if no column took the touch.
                if (event.type == 0) {
                    float touchX = event.x;
                    float touchY = event.y;
                    boolean isMove = false;
                    boolean isClick = false;

                    // Columns are hit-tested by their slot rectangle. The first column containing
                    // the point handles the down, and the loop ends there.
                    for (int k = 0; k < freecellManager.cardlist.size(); k++) {
                        if (OverlapTester.pointInRectangle(FreecellAssets.cardlistRectangle[k], touchX, touchY)) {
                            // With an empty hand the down picks up. With cards held, it instead
                            // tries to place them on this column.
                            if (freecellManager.move.isEmpty()) {
                                freecellManager.listState = 1;
                                // 리스트에 있는 카드중 현재 클릭한 위치에 있는 카드를 기준으로 위쪽으로 된 리스트 (checkSequence: 현재 선택한 카드부터 맨 위까지의 카드)
                                ArrayList checkSequence = new ArrayList();
                                // Walks from the last card back, prepending each card to
                                // checkSequence. When a card under the point is found, the list
                                // holds that card and every card after it, in column order.
                                // Scanning from the end makes the latest-drawn card win where
                                // cards overlap.
                                for (int l = ((List) freecellManager.cardlist.get(k)).size() - 1; l >= 0; l--) {
                                    checkSequence.add(0, (Card) ((List) freecellManager.cardlist.get(k)).get(l));
                                    if (OverlapTester.pointInRectangle(((Card) ((List) freecellManager.cardlist.get(k)).get(l)).rectangle, touchX, touchY)) {
                                        boolean isWrongSequence = false;
                                        // A single card is always a valid pick-up. Longer runs are
                                        // checked pair by pair.
                                        if (checkSequence.size() > 1) {
                                            // checkSequence 의 이웃한 카드끼리 색과 순서가 맞는지 체크 후 이상한 순서면 isWrongSequence 가 true
                                            for (int m = 1; m < checkSequence.size(); m++) {
                                                int kind = ((Card) checkSequence.get(m)).kind;
                                                // Each pair must step down by one, and the later
                                                // card's kind must be in the other group: 1 or 3
                                                // after an even kind, 0 or 2 after an odd one. The
                                                // loop does not stop early, and any bad pair sets
                                                // the flag.
                                                if (((Card) checkSequence.get(m - 1)).number - ((Card) checkSequence.get(m)).number == 1 &&
                                                        (((Card) checkSequence.get(m - 1)).kind % 2 == 0 ? kind != 0 && kind != 2 : kind != 3 && kind != 1))
                                                    continue;
                                                isWrongSequence = true;
                                            }
                                        }
                                        // A bad run is refused with a TipsRunnable, an error sound
                                        // and a vibration. Nothing leaves the column, and the
                                        // break exits the card loop with isMove still false.
                                        if (isWrongSequence) {
                                            FreecellGame freecellGame = (FreecellGame) freecellManager.freecellGame;
                                            freecellGame.handler.post(new TipsRunnable(7, freecellGame, 1));
                                            FreecellAssets.playSound(FreecellAssets.cardUpError);
                                            FreecellAssets.playVibrator(30);
                                            break;
                                        }
                                        // spacing keeps the grip offset: the hand is later drawn
                                        // at the touch point minus this offset. Example: a first
                                        // card at left 100 and a touch at x 130 give spacingX 30,
                                        // and a drag to x 250 then puts moveX at 220.
                                        freecellManager.spacingX = touchX - ((Card) checkSequence.get(0)).rectangle.left;
                                        freecellManager.spacingY = touchY - ((Card) checkSequence.get(0)).rectangle.top;
                                        freecellManager.moveX = ((Card) checkSequence.get(0)).rectangle.left;
                                        freecellManager.moveY = ((Card) checkSequence.get(0)).rectangle.top;
                                        // The run moves into the hand and is then removed from the
                                        // column. From here until it is placed or settled, the
                                        // cards exist only in move.
                                        freecellManager.move.addAll(checkSequence);
                                        ((List) freecellManager.cardlist.get(k)).removeAll(checkSequence);
                                        // moveBefore remembers the source pile. Failed drops, undo
                                        // and layout all put the hand back onto it.
                                        freecellManager.moveBefore = freecellManager.cardlist.get(k);
                                        FreecellAssets.playSound(FreecellAssets.cardDown);
                                        isMove = true;
                                        break;
                                    }
                                }
                                // Recorded even when no card was under the point or the run was
                                // refused. While cards are held, a later down on this same column
                                // does not call moveCardToList.
                                freecellManager.downCardlistPosition = k;
                                freecellManager.downFreecellPosition = -1;
                                // isClick keeps the free cell search below from also handling this
                                // down.
                                isClick = true;
                                break;
                            }
                            // A down back on the source column places nothing. isMove stays false,
                            // so the settle below returns the hand to this column.
                            if (freecellManager.downCardlistPosition == k) {
                                break;
                            }

                            // k 번째 컬럼리스트로 무브한 카드있는지 체크하는 메서드
                            isMove = freecellManager.moveCardToList(k, touchX, touchY, true);
                            // A successful placement ends the column search with isMove true, so
                            // the settle and automatic moves below are skipped. The true argument
                            // marks a down-event call, and the up handler passes false.
                            if (isMove) break;
                            // Placement failed: the held cards go back onto moveBefore, and the
                            // hand is emptied.
                            freecellManager.moveBefore.addAll(freecellManager.move);
                            freecellManager.moveBefore = new ArrayList();
                            freecellManager.move = new ArrayList();
                            isClick = true;
                            break;
                        }
                    }

                    // The hand size after the column step, which may have picked up, placed or
                    // settled cards.
                    int moveSize = freecellManager.move.size();

                    // Free cells are tested only when no column claimed the point.
                    if (!isClick) {
                        // This loop tests four free cells by index, so
                        // FreecellAssets.freecellRectangle and the manager's freecell list need at
                        // least four entries.
                        for (int k = 0; k < 4; k++) {
                            if (OverlapTester.pointInRectangle(FreecellAssets.freecellRectangle[k], touchX, touchY)) {
                                // Holding exactly one card: place it in cell k, unless k is the
                                // cell it came from.
                                if (moveSize == 1) {
                                    // A down on the source cell breaks with isMove false, so the
                                    // settle below puts the card back into that cell.
                                    if (freecellManager.downFreecellPosition == k) {
                                        break;
                                    }
                                    // moveCardToFreecell reports whether the card was placed. On
                                    // failure the hand goes back to its source and the search
                                    // ends.
                                    isMove = freecellManager.moveCardToFreecell(k, true);
                                    if (isMove) break;
                                    freecellManager.moveBefore.addAll(freecellManager.move);
                                    freecellManager.moveBefore = new ArrayList();
                                    freecellManager.move = new ArrayList();
                                    break;
                                }
                                // With nothing held, the touch picks up the free cell's last card;
                                // a held run is settled back below.
                                // listState 3 marks a free cell source, 1 a column source.
                                freecellManager.listState = 3;
                                int l = ((List) freecellManager.freecell.get(k)).size() - 1;
                                // Picks up only with an empty hand. A down on an empty cell, or
                                // with several cards held, leaves isMove false and falls to the
                                // settle.
                                if (l >= 0 && moveSize == 0) {
                                    freecellManager.spacingX = touchX - ((Card) ((List) freecellManager.freecell.get(k)).get(l)).rectangle.left;
                                    freecellManager.spacingY = touchY - ((Card) ((List) freecellManager.freecell.get(k)).get(l)).rectangle.top;
                                    freecellManager.moveX = ((Card) ((List) freecellManager.freecell.get(k)).get(l)).rectangle.left;
                                    freecellManager.moveY = ((Card) ((List) freecellManager.freecell.get(k)).get(l)).rectangle.top;
                                    freecellManager.move.add((Card) ((List) freecellManager.freecell.get(k)).get(l));
                                    ((List) freecellManager.freecell.get(k)).remove(l);
                                    // The free cell list becomes the source, so a failed drop
                                    // later returns the card to this cell.
                                    freecellManager.moveBefore = freecellManager.freecell.get(k);
                                    FreecellAssets.playSound(FreecellAssets.cardDown);
                                    isMove = true;
                                } else {
                                    isMove = false;
                                }
                                // The cell is recorded so that the next down on it while the card
                                // is held counts as putting the card back.
                                freecellManager.downFreecellPosition = k;
                                freecellManager.downCardlistPosition = -1;
                                break;
                            }
                        }
                    }

                    // Any down that neither picked up nor placed cards settles the hand first.
                    // This way moveFreecellToHomecell and moveCardlistToHomecell(0) always run
                    // with nothing held.
                    if (!isMove) {
                        freecellManager.moveBefore.addAll(freecellManager.move);
                        freecellManager.moveBefore = new ArrayList();
                        freecellManager.move = new ArrayList();
                        freecellManager.moveFreecellToHomecell();
                        freecellManager.moveCardlistToHomecell(0);
                    }

                    // Sets up the tap box: 50 by 50 centred on the down point. Example: a down at
                    // (300, 400) gives left 275 and top 375, so an up within 25 of the point on
                    // each axis counts as a tap.
                    downRectangle = new Rectangle(event.x - 25, event.y - 25, 50, 50);
                    FreecellGame freecellGame = (FreecellGame) this.freecellGame;
                    // While the activity's mVisible flag is set, each down pushes mHideRunnable
                    // back to 300 ms from now. removeCallbacks runs first so only one post stays
                    // pending.
                    if (freecellGame.mVisible) {
                        freecellGame.mHideHandler.removeCallbacks(freecellGame.mHideRunnable);
                        freecellGame.mHideHandler.postDelayed(freecellGame.mHideRunnable, 300);
                    }
                    // The clear check comes before the no-moves check, so a finished game never
                    // reports that no moves remain.
                    if (!gameClear()) {
                        noMoreMoves();
                    }
                } else if (event.type == 2) {
                    // Drag event, type 2. The held cards follow the finger and keep the grip
                    // offset taken at pick-up. With an empty hand nothing changes.
                    float touchX = event.x;
                    float touchY = event.y;
                    if (!freecellManager.move.isEmpty()) {
                        freecellManager.moveX = touchX - freecellManager.spacingX;
                        freecellManager.moveY = touchY - freecellManager.spacingY;
                    }
                } else if (event.type == 1) {
                    // Up event, type 1. A held hand is dropped first, and tap counting runs
                    // afterwards whether or not a drop happened.
                    float touchX = event.x;
                    float touchY = event.y;
                    boolean isMove = false;
                    boolean isClick = false;
                    // The size is read at the start of the up, because the placement calls below
                    // may replace move.
                    int moveSize = freecellManager.move.size();

                    if (moveSize > 0) {
                        int k;
                        // A drop on any column goes to moveCardToList with false. isClick is set
                        // even when that fails, which skips the home and free cell tests.
                        for (k = 0; k < freecellManager.cardlist.size(); k++) {
                            if (OverlapTester.pointInRectangle(FreecellAssets.cardlistRectangle[k], touchX, touchY)) {
                                isClick = true;
                                isMove = freecellManager.moveCardToList(k, touchX, touchY, false);
                                break;
                            }
                        }

                        // Home and free cells take a single card only. A larger hand dropped
                        // outside the columns falls straight to the return animation.
                        if (moveSize == 1) {
                            if (!isClick && !isMove) {
                                for (k = 0; k < freecellManager.homecell.size(); k++) {
                                    // The first home cell under the point decides the drop, and
                                    // isClick ends the loop whatever the result.
                                    if (OverlapTester.pointInRectangle(FreecellAssets.homecellRectangle[k], touchX, touchY)) {
                                        FreecellGame freecellGame = (FreecellGame) freecellManager.freecellGame;
                                        int l = ((List) freecellManager.homecell.get(k)).size() - 1;
                                        // A non-empty pile needs the same kind and a number
                                        // exactly one higher than its last card. Example: on a
                                        // last card of 3, a held 4 of that kind is accepted. A
                                        // held 5 gets a tip with error sound and vibration, and
                                        // another kind gets a different tip with sound only.
                                        if (l >= 0) {
                                            if (freecellManager.move.get(0).kind == ((Card) ((List) freecellManager.homecell.get(k)).get(l)).kind) {
                                                if (freecellManager.move.get(0).number - ((Card) ((List) freecellManager.homecell.get(k)).get(l)).number == 1) {
                                                    // The move goes through commandStack.execute so that
                                                    // undo can reverse it. The command receives the
                                                    // hand, its source pile, the target pile and index,
                                                    // the recorded down positions, and listState.
                                                    freecellManager.commandStack.execute(new CardToHomecell(
                                                            freecellManager.move,
                                                            freecellManager.moveBefore,
                                                            (List) freecellManager.homecell.get(k),
                                                            k,
                                                            freecellManager.downCardlistPosition,
                                                            freecellManager.downFreecellPosition,
                                                            freecellManager.listState
                                                    ));
                                                    freecellManager.isStart = true;
                                                    freecellManager.hintRemove();
                                                    FreecellAssets.playSound(FreecellAssets.cardAUp);
                                                    // Unlike a failed drop, nothing is added back to
                                                    // moveBefore here. The hand and its source reference
                                                    // are simply replaced after the command has run.
                                                    freecellManager.moveBefore = new ArrayList();
                                                    freecellManager.move = new ArrayList();
                                                    // The tip is posted only while isACard is set, and
                                                    // the flag is then cleared so the tip does not
                                                    // repeat.
                                                    if (freecellManager.isACard) {
                                                        freecellGame.handler.post(new TipsRunnable(freecellGame, 0, '\0'));
                                                        freecellManager.isACard = false;
                                                    }
                                                    isMove = true;
                                                } else {
                                                    freecellGame.handler.post(new TipsRunnable(1, freecellGame, 1));
                                                    FreecellAssets.playSound(FreecellAssets.cardUpError);
                                                    FreecellAssets.playVibrator(30);
                                                }
                                            } else {
                                                freecellGame.handler.post(new TipsRunnable(0, freecellGame, 1));
                                                FreecellAssets.playSound(FreecellAssets.cardUpError);
                                            }
                                        } else if (freecellManager.move.get(0).number == 0) {
                                            // An empty home pile takes only a 0, through the same
                                            // command and bookkeeping as the non-empty case.
                                            freecellManager.commandStack.execute(new CardToHomecell(
                                                    freecellManager.move,
                                                    freecellManager.moveBefore,
                                                    (List) freecellManager.homecell.get(k),
                                                    k,
                                                    freecellManager.downCardlistPosition,
                                                    freecellManager.downFreecellPosition,
                                                    freecellManager.listState
                                            ));
                                            freecellManager.isStart = true;
                                            freecellManager.hintRemove();
                                            FreecellAssets.playSound(FreecellAssets.cardAUp);
                                            freecellManager.moveBefore = new ArrayList();
                                            freecellManager.move = new ArrayList();
                                            if (freecellManager.isACard) {
                                                freecellGame.handler.post(new TipsRunnable(freecellGame, 0, '\0'));
                                                freecellManager.isACard = false;
                                            }
                                            isMove = true;
                                        } else {
                                            // Any other card on an empty pile gets a tip with
                                            // error sound and vibration, and the hand goes back by
                                            // animation.
                                            freecellGame.handler.post(new TipsRunnable(2, freecellGame, 1));
                                            FreecellAssets.playSound(FreecellAssets.cardUpError);
                                            FreecellAssets.playVibrator(30);
                                        }
                                        isClick = true;
                                        break;
                                    }
                                }
                                // The last try for a single card is the free cell under the point,
                                // using moveCardToFreecell with false.
                                if (!isClick && !isMove) {
                                    for (k = 0; k < freecellManager.freecell.size(); k++) {
                                        if (OverlapTester.pointInRectangle(FreecellAssets.freecellRectangle[k], touchX, touchY)) {
                                            isMove = freecellManager.moveCardToFreecell(k, false);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Failed drop. The cards animate from the drag point back to the first
                        // card's rectangle, which still holds its position from before the
                        // pick-up. The Animation is built before move is replaced, so it receives
                        // the held list itself, and the hand is then put back onto moveBefore.
                        if (!isMove) {
                            Move.animation.add(new Animation(freecellManager.move,
                                    freecellManager.moveX, freecellManager.moveY, freecellManager.move.get(0).rectangle.left,
                                    freecellManager.move.get(0).rectangle.top));
                            freecellManager.moveBefore.addAll(freecellManager.move);
                            freecellManager.moveBefore = new ArrayList();
                            freecellManager.move = new ArrayList();
                        }
                    }
                    // Tap counting: an up inside the last down's box counts as a tap even if a
                    // drop just happened, and an up outside it resets the count.
                    if (OverlapTester.pointInRectangle(downRectangle, event.x, event.y)) {
                        touchCount++;
                        // On the second tap the action runs only if this up is also inside
                        // upRectangle, the card-sized box set by the first tap. The count is reset
                        // either way.
                        if (touchCount == 2) {
                            // Passing this test puts both taps within one card's area around the
                            // first tap's down point.
                            if (OverlapTester.pointInRectangle(upRectangle, event.x, event.y)) {
                                touchX = event.x;
                                touchY = event.y;
                                // The hand is settled first, so the double-tap moves work on the
                                // piles alone.
                                if (!freecellManager.move.isEmpty()) {
                                    freecellManager.moveBefore.addAll(freecellManager.move);
                                    freecellManager.moveBefore = new ArrayList();
                                    freecellManager.move = new ArrayList();
                                }
                                // Free cell double tap: if the point is on the cell's card, the
                                // card goes to the first home pile that accepts it. The loop ends
                                // at the first cell under the point, even when nothing moved.
                                for (int k = 0; k < freecellManager.freecell.size(); k++) {
                                    if (OverlapTester.pointInRectangle(FreecellAssets.freecellRectangle[k], touchX, touchY)) {
                                        // The touch must be on the card itself, not just the cell
                                        // rectangle, and the cell must be non-empty.
                                        if (!((List) freecellManager.freecell.get(k)).isEmpty() && OverlapTester.pointInRectangle(((Card) ((List) freecellManager.freecell.get(k)).get(0)).rectangle, touchX, touchY)) {
                                            Card card = (Card) ((List) freecellManager.freecell.get(k)).get(0);
                                            List freecell = (List) freecellManager.freecell.get(k);
                                            for (int l = 0; l < freecellManager.homecell.size(); l++) {
                                                int m = ((List) freecellManager.homecell.get(l)).size() - 1;
                                                // Accepts a 0 onto an empty pile, or a higher card
                                                // onto a pile ending one lower in the same kind.
                                                // Example: a free cell 6 of kind 2 fits a pile
                                                // ending in 5 of kind 2.
                                                if ((card.number == 0 && m == -1) ||
                                                        (card.number > 0 && m > -1 && card.number - ((Card) ((List) freecellManager.homecell.get(l)).get(m)).number == 1 &&
                                                                card.kind == ((Card) ((List) freecellManager.homecell.get(l)).get(m)).kind)) {
                                                    // Built from the single card rather than the hand,
                                                    // with the free cell list as source and k as the
                                                    // free cell position.
                                                    freecellManager.commandStack.execute(new CardToHomecell(
                                                            card,
                                                            freecell,
                                                            (List) freecellManager.homecell.get(l),
                                                            l,
                                                            freecellManager.downCardlistPosition,
                                                            k,
                                                            3
                                                    ));
                                                    freecellManager.isStart = true;
                                                    // isACard is cleared here without posting its tip.
                                                    freecellManager.isACard = false;
                                                    freecellManager.hintRemove();
                                                    FreecellAssets.playSound(FreecellAssets.cardAUp);
                                                    // After the move, the automatic home moves run, and
                                                    // the search stops at this pile.
                                                    freecellManager.moveFreecellToHomecell();
                                                    freecellManager.moveCardlistToHomecell(0);
                                                    break;
                                                }
                                            }
                                        }
                                        // Ends the free cell scan whether or not the card moved.
                                        // The column scan below still runs, but a point on a free
                                        // cell normally lies in no column rectangle.
                                        break;
                                    }
                                }

                                // Column double tap, on the column's last card only. The card goes
                                // to the first empty free cell, and when none is empty, to the
                                // first home pile that accepts it. After either move,
                                // moveCardlistToHomecell(k) runs.
                                for (int k = 0; k < freecellManager.cardlist.size(); k++) {
                                    if (OverlapTester.pointInRectangle(FreecellAssets.cardlistRectangle[k], touchX, touchY)) {
                                        int l = ((List) freecellManager.cardlist.get(k)).size() - 1;
                                        // A tap on any card other than the last does nothing here.
                                        if (l >= 0 && OverlapTester.pointInRectangle(((Card) ((List) freecellManager.cardlist.get(k)).get(l)).rectangle, touchX, touchY)) {
                                            Card card = (Card) ((List) freecellManager.cardlist.get(k)).get(l);
                                            List cardlist = (List) freecellManager.cardlist.get(k);
                                            isMove = false;
                                            // Free cells are searched in order, and the
                                            // lowest-index empty cell receives the card.
                                            for (int m = 0; m < freecellManager.freecell.size(); m++) {
                                                if (((List) freecellManager.freecell.get(m)).isEmpty()) {
                                                    // CardToFreecell is set up through its fields before
                                                    // execute: afterPosition is the target cell m,
                                                    // beforeListPosition the column k, and isDoubleTouch
                                                    // is set true on this path.
                                                    CardToFreecell cardToFreecell = new CardToFreecell(
                                                            card,
                                                            cardlist,
                                                            (List) freecellManager.freecell.get(m)
                                                    );
                                                    cardToFreecell.isUndo = false;
                                                    cardToFreecell.plusMove = 0;
                                                    cardToFreecell.afterPosition = m;
                                                    cardToFreecell.beforeListPosition = k;
                                                    cardToFreecell.beforeFreecellPosition = freecellManager.downFreecellPosition;
                                                    // listState 1 is passed for the column source, as on
                                                    // the down-event pick-up from a column.
                                                    cardToFreecell.listState = 1;
                                                    cardToFreecell.isDoubleTouch = true;
                                                    freecellManager.commandStack.execute(cardToFreecell);
                                                    freecellManager.isStart = true;
                                                    freecellManager.hintRemove();
                                                    FreecellAssets.playSound(FreecellAssets.cardUp);
                                                    isMove = true;
                                                    break;
                                                }
                                            }
                                            // With no empty free cell, the home piles are tried
                                            // with the same acceptance rule as the free cell case.
                                            if (!isMove) {
                                                for (int m = 0; m < freecellManager.homecell.size(); m++) {
                                                    l = ((List) freecellManager.homecell.get(m)).size() - 1;
                                                    if ((card.number == 0 && l == -1) || (card.number > 0 && l > -1 && card.number - ((Card) ((List) freecellManager.homecell.get(m)).get(l)).number == 1 &&
                                                            card.kind == ((Card) ((List) freecellManager.homecell.get(m)).get(l)).kind)) {
                                                        freecellManager.commandStack.execute(new CardToHomecell(
                                                                card,
                                                                cardlist,
                                                                (List) freecellManager.homecell.get(m),
                                                                m,
                                                                k,
                                                                freecellManager.downFreecellPosition,
                                                                1
                                                        ));
                                                        freecellManager.isStart = true;
                                                        freecellManager.isACard = false;
                                                        freecellManager.hintRemove();
                                                        FreecellAssets.playSound(FreecellAssets.cardAUp);
                                                        isMove = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            // The column's follow-up home moves run only after a
                                            // successful double-tap move.
                                            if (isMove) {
                                                freecellManager.moveCardlistToHomecell(k);
                                            }
                                        }
                                        // Only the first column under the point is handled.
                                        break;
                                    }
                                }
                            }
                            // Reset after any second tap, matched or not, so a third tap starts a
                            // new pair.
                            touchCount = 0;
                        } else {
                            // First tap: upRectangle becomes a card-sized box centred on the down
                            // box. Example: a centre of (300, 400) with cards 120 by 160 gives
                            // left 240 and top 320.
                            float left = downRectangle.centerX - FreecellAssets.cardWidth / 2.0F;
                            float top = downRectangle.centerY - FreecellAssets.cardHeight / 2.0F;
                            upRectangle = new Rectangle(left, top, FreecellAssets.cardWidth, FreecellAssets.cardHeight);
                        }
                    } else {
                        // An up away from the down point is not a tap, and any count so far is
                        // dropped.
                        touchCount = 0;
                    }
                    // As after a down, a clear is checked first, and no-moves only when the game
                    // is not cleared.
                    if (!gameClear()) {
                        noMoreMoves();
                    }
                }
            }
            // touchTime counts from its last reset, not from the first tap. The count is therefore
            // cleared whenever the total passes 2, even in the middle of a pair.
            touchTime += deltaTime;
            if (touchTime > 2) {
                touchCount = 0;
                touchTime = 0;
            }
        }

        try {
            // Animations advance in every state. Walking from the end lets remove(i) drop an entry
            // without skipping the next one. An entry is removed when move returns false, and any
            // exception silently ends this frame's pass.
            for (int i = Move.animation.size() - 1; i >= 0; i--) {
                if (!Move.animation.get(i).move(deltaTime))
                    Move.animation.remove(i);
            }
        } catch (Exception e) {
        }
    }

    // 추억의 더블덱 업데이트
    private void freecellDoubleUpdate(float deltaTime) {
        // Handles events the same way as freecellUpdate, using the double-deck assets and this
        // mode's home rules. An up on a home pile accepts a card one higher, or a 0 onto a 12 of
        // the same kind. An empty pile takes a 0 only while no pile ends in that kind. Free cells
        // are tested up to freecell.size() rather than a fixed count.
        Game game = (Game) this.game;
        ArrayList<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();
        FreecellGameManager freecellDoubleManager = (FreecellGameManager) gameManager;
        if (state == 1) {
            int i;
            int j;
            // Events are handled in arrival order, and only while state is 1.
            for (i = 0, j = touchEvents.size(); i < j; i++) {
                Input.TouchEvent event = touchEvents.get(i);
                if (event.type == 0) {
                    float touchX = event.x;
                    float touchY = event.y;
                    boolean isMove = false;
                    boolean isClick = false;

                    // Down event, type 0. The first column whose slot rectangle contains the point
                    // handles it.
                    for (int k = 0; k < freecellDoubleManager.cardlist.size(); k++) {
                        if (OverlapTester.pointInRectangle(FreecellDoubleAssets.cardlistRectangle[k], touchX, touchY)) {
                            if (freecellDoubleManager.move.isEmpty()) {
                                freecellDoubleManager.listState = 1;
                                // 리스트에 있는 카드중 현재 클릭한 위치에 있는 카드를 기준으로 위쪽으로 된 리스트 (checkSequence: 현재 선택한 카드부터 맨 위까지의 카드)
                                ArrayList checkSequence = new ArrayList();
                                // Builds the run from the touched card to the end of the column.
                                // The latest card in the list wins where rectangles overlap.
                                for (int l = ((List) freecellDoubleManager.cardlist.get(k)).size() - 1; l >= 0; l--) {
                                    checkSequence.add(0, (Card) ((List) freecellDoubleManager.cardlist.get(k)).get(l));
                                    if (OverlapTester.pointInRectangle(((Card) ((List) freecellDoubleManager.cardlist.get(k)).get(l)).rectangle, touchX, touchY)) {
                                        boolean isWrongSequence = false;
                                        if (checkSequence.size() > 1) {
                                            // checkSequence 의 이웃한 카드끼리 색과 순서가 맞는지 체크 후 이상한 순서면 isWrongSequence 가 true
                                            for (int m = 1; m < checkSequence.size(); m++) {
                                                int kind = ((Card) checkSequence.get(m)).kind;
                                                if (((Card) checkSequence.get(m - 1)).number - ((Card) checkSequence.get(m)).number == 1 &&
                                                        (((Card) checkSequence.get(m - 1)).kind % 2 == 0 ? kind != 0 && kind != 2 : kind != 3 && kind != 1))
                                                    continue;
                                                isWrongSequence = true;
                                            }
                                        }
                                        // A broken run is refused with a tip, a sound and a
                                        // vibration from the double-deck assets. The column keeps
                                        // its cards.
                                        if (isWrongSequence) {
                                            FreecellDoubleGame freecellGame = (FreecellDoubleGame) freecellDoubleManager.freecellGame;
                                            freecellGame.handler.post(new TipsRunnable(7, freecellGame, 2));
                                            FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardUpError);
                                            FreecellDoubleAssets.playVibrator(30);
                                            break;
                                        }
                                        // Stores the grip offset and start position, moves the run
                                        // into the hand, and records the column as its source.
                                        freecellDoubleManager.spacingX = touchX - ((Card) checkSequence.get(0)).rectangle.left;
                                        freecellDoubleManager.spacingY = touchY - ((Card) checkSequence.get(0)).rectangle.top;
                                        freecellDoubleManager.moveX = ((Card) checkSequence.get(0)).rectangle.left;
                                        freecellDoubleManager.moveY = ((Card) checkSequence.get(0)).rectangle.top;
                                        freecellDoubleManager.move.addAll(checkSequence);
                                        ((List) freecellDoubleManager.cardlist.get(k)).removeAll(checkSequence);
                                        // moveBefore points at the column itself, so a failed drop
                                        // or an undo adds the cards back to it.
                                        freecellDoubleManager.moveBefore = freecellDoubleManager.cardlist.get(k);
                                        FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardDown);
                                        isMove = true;
                                        break;
                                    }
                                }
                                freecellDoubleManager.downCardlistPosition = k;
                                freecellDoubleManager.downFreecellPosition = -1;
                                isClick = true;
                                break;
                            }
                            // A down on the source column while holding cards is a put-back.
                            // isMove stays false, so the settle below returns the hand.
                            if (freecellDoubleManager.downCardlistPosition == k) break;

                            // k 번째 컬럼리스트로 무브한 카드있는지 체크하는 메서드
                            isMove = freecellDoubleManager.moveCardToList(k, touchX, touchY, true);
                            // A placement ends the search. Otherwise the hand returns to its
                            // source and isClick skips the free cells.
                            if (isMove) break;
                            freecellDoubleManager.moveBefore.addAll(freecellDoubleManager.move);
                            freecellDoubleManager.moveBefore = new ArrayList();
                            freecellDoubleManager.move = new ArrayList();
                            isClick = true;
                            break;
                        }
                    }

                    // The hand size after the column step decides between placing into a free cell
                    // and picking up from one.
                    int moveSize = freecellDoubleManager.move.size();

                    if (!isClick) {
                        // Every free cell is tested, using the manager's freecell.size().
                        for (int k = 0; k < freecellDoubleManager.freecell.size(); k++) {
                            if (OverlapTester.pointInRectangle(FreecellDoubleAssets.freecellRectangle[k], touchX, touchY)) {
                                // A single held card goes into cell k, unless this is its own
                                // source cell.
                                if (moveSize == 1) {
                                    if (freecellDoubleManager.downFreecellPosition == k)
                                        break;
                                    isMove = freecellDoubleManager.moveCardToFreecell(k, true);
                                    if (isMove) break;
                                    freecellDoubleManager.moveBefore.addAll(freecellDoubleManager.move);
                                    freecellDoubleManager.moveBefore = new ArrayList();
                                    freecellDoubleManager.move = new ArrayList();
                                    break;
                                }
                                // Picking up from a free cell takes its last card and marks the
                                // source with listState 3.
                                freecellDoubleManager.listState = 3;
                                int l = ((List) freecellDoubleManager.freecell.get(k)).size() - 1;
                                if (l >= 0 && moveSize == 0) {
                                    freecellDoubleManager.spacingX = touchX - ((Card) ((List) freecellDoubleManager.freecell.get(k)).get(l)).rectangle.left;
                                    freecellDoubleManager.spacingY = touchY - ((Card) ((List) freecellDoubleManager.freecell.get(k)).get(l)).rectangle.top;
                                    freecellDoubleManager.moveX = ((Card) ((List) freecellDoubleManager.freecell.get(k)).get(l)).rectangle.left;
                                    freecellDoubleManager.moveY = ((Card) ((List) freecellDoubleManager.freecell.get(k)).get(l)).rectangle.top;
                                    freecellDoubleManager.move.add((Card) ((List) freecellDoubleManager.freecell.get(k)).get(l));
                                    ((List) freecellDoubleManager.freecell.get(k)).remove(l);
                                    freecellDoubleManager.moveBefore = freecellDoubleManager.freecell.get(k);
                                    FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardDown);
                                    isMove = true;
                                } else {
                                    isMove = false;
                                }
                                freecellDoubleManager.downFreecellPosition = k;
                                freecellDoubleManager.downCardlistPosition = -1;
                                break;
                            }
                        }
                    }

                    // Any down that neither picked up nor placed cards settles the hand, then runs
                    // the manager's automatic home moves.
                    if (!isMove) {
                        freecellDoubleManager.moveBefore.addAll(freecellDoubleManager.move);
                        freecellDoubleManager.moveBefore = new ArrayList();
                        freecellDoubleManager.move = new ArrayList();
                        freecellDoubleManager.moveFreecellToHomecell();
                        freecellDoubleManager.moveCardlistToHomecell(0);
                    }

                    // The tap box is 50 by 50 around the down point, as in the single-deck path.
                    downRectangle = new Rectangle(event.x - 25, event.y - 25, 50, 50);
                    FreecellDoubleGame freecellGame = (FreecellDoubleGame) this.freecellGame;
                    if (freecellGame.mVisible) {
                        freecellGame.mHideHandler.removeCallbacks(freecellGame.mHideRunnable);
                        freecellGame.mHideHandler.postDelayed(freecellGame.mHideRunnable, 300);
                    }
                    // The clear check runs first, and the no-moves search runs only when the game
                    // continues.
                    if (!gameClear()) {
                        noMoreMoves();
                    }
                } else if (event.type == 2) {
                    // Drag event, type 2. The hand keeps its grip offset under the finger.
                    float touchX = event.x;
                    float touchY = event.y;
                    if (!freecellDoubleManager.move.isEmpty()) {
                        freecellDoubleManager.moveX = touchX - freecellDoubleManager.spacingX;
                        freecellDoubleManager.moveY = touchY - freecellDoubleManager.spacingY;
                    }
                } else if (event.type == 1) {
                    // Up event, type 1. Columns are tried first for any held hand, and home and
                    // free cells only for a single card.
                    float touchX = event.x;
                    float touchY = event.y;
                    boolean isMove = false;
                    boolean isClick = false;
                    int moveSize = freecellDoubleManager.move.size();

                    if (moveSize > 0) {
                        int k;
                        for (k = 0; k < freecellDoubleManager.cardlist.size(); k++) {
                            if (OverlapTester.pointInRectangle(FreecellDoubleAssets.cardlistRectangle[k], touchX, touchY)) {
                                isClick = true;
                                isMove = freecellDoubleManager.moveCardToList(k, touchX, touchY, false);
                                break;
                            }
                        }

                        // With one card held, the home piles come next, then the free cells.
                        if (moveSize == 1) {
                            if (!isClick && !isMove) {
                                for (k = 0; k < freecellDoubleManager.homecell.size(); k++) {
                                    // The first home pile under the point decides the drop,
                                    // whatever the outcome.
                                    if (OverlapTester.pointInRectangle(FreecellDoubleAssets.homecellRectangle[k], touchX, touchY)) {
                                        FreecellDoubleGame freecellGame = (FreecellDoubleGame) freecellDoubleManager.freecellGame;
                                        int l = ((List) freecellDoubleManager.homecell.get(k)).size() - 1;
                                        // A non-empty pile needs the same kind, and either a step
                                        // of one or the wrap from 12 to 0. Example: a held 0 on a
                                        // same-kind pile ending in 12 gives 0 - 12 = -12 and is
                                        // accepted.
                                        if (l >= 0) {
                                            if (freecellDoubleManager.move.get(0).kind == ((Card) ((List) freecellDoubleManager.homecell.get(k)).get(l)).kind) {
                                                // The accepted move uses the FreecellDouble
                                                // CardToHomecell command, so undo replays this
                                                // mode's logic.
                                                if (freecellDoubleManager.move.get(0).number - ((Card) ((List) freecellDoubleManager.homecell.get(k)).get(l)).number == 1 ||
                                                        (freecellDoubleManager.move.get(0).number - ((Card) ((List) freecellDoubleManager.homecell.get(k)).get(l)).number == -12)) {
                                                    freecellDoubleManager.commandStack.execute(new com.zalnetix.Freecell.FreecellDouble.CardToHomecell(
                                                            freecellDoubleManager.move,
                                                            freecellDoubleManager.moveBefore,
                                                            (List) freecellDoubleManager.homecell.get(k),
                                                            k,
                                                            freecellDoubleManager.downCardlistPosition,
                                                            freecellDoubleManager.downFreecellPosition,
                                                            freecellDoubleManager.listState
                                                    ));
                                                    freecellDoubleManager.isStart = true;
                                                    freecellDoubleManager.hintRemove();
                                                    FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardAUp);
                                                    freecellDoubleManager.moveBefore = new ArrayList();
                                                    freecellDoubleManager.move = new ArrayList();
                                                    // The tip for isACard is posted once, and the flag
                                                    // is then cleared.
                                                    if (freecellDoubleManager.isACard) {
                                                        freecellGame.handler.post(new TipsRunnable(freecellGame, 3, '\0'));
                                                        freecellDoubleManager.isACard = false;
                                                    }
                                                    isMove = true;
                                                } else {
                                                    freecellGame.handler.post(new TipsRunnable(1, freecellGame, 2));
                                                    FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardUpError);
                                                    FreecellDoubleAssets.playVibrator(30);
                                                }
                                            } else {
                                                freecellGame.handler.post(new TipsRunnable(0, freecellGame, 2));
                                                FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardUpError);
                                            }
                                        } else {
                                            // 같은 무늬의 홈셀이 이미 있으면 아무것도 하지 않음
                                            boolean sameKind = false;
                                            // Scans the piles for one whose last card has the same
                                            // kind as the held card. Empty piles are skipped.
                                            for (Iterator x = freecellDoubleManager.homecell.iterator(); x.hasNext(); ) {
                                                List list = (List) x.next();
                                                if (!list.isEmpty() && freecellDoubleManager.move.get(0).kind == ((Card) list.get(list.size() - 1)).kind) {
                                                    sameKind = true;
                                                    break;
                                                }
                                            }
                                            // When sameKind is true the drop ends here, with no
                                            // tip and no sound. isClick then sends the hand back
                                            // through the return animation.
                                            if (!sameKind) {
                                                // An empty pile takes only a 0. Any other number
                                                // gets a tip, an error sound and a vibration.
                                                if (freecellDoubleManager.move.get(0).number == 0) {
                                                    freecellDoubleManager.commandStack.execute(new com.zalnetix.Freecell.FreecellDouble.CardToHomecell(
                                                            freecellDoubleManager.move,
                                                            freecellDoubleManager.moveBefore,
                                                            (List) freecellDoubleManager.homecell.get(k),
                                                            k,
                                                            freecellDoubleManager.downCardlistPosition,
                                                            freecellDoubleManager.downFreecellPosition,
                                                            freecellDoubleManager.listState
                                                    ));
                                                    freecellDoubleManager.isStart = true;
                                                    freecellDoubleManager.hintRemove();
                                                    FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardAUp);
                                                    freecellDoubleManager.moveBefore = new ArrayList();
                                                    freecellDoubleManager.move = new ArrayList();
                                                    if (freecellDoubleManager.isACard) {
                                                        freecellGame.handler.post(new TipsRunnable(freecellGame, 3, '\0'));
                                                        freecellDoubleManager.isACard = false;
                                                    }
                                                    isMove = true;
                                                } else {
                                                    freecellGame.handler.post(new TipsRunnable(2, freecellGame, 2));
                                                    FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardUpError);
                                                    FreecellDoubleAssets.playVibrator(30);
                                                }
                                            }
                                        }
                                        isClick = true;
                                        break;
                                    }
                                }
                                // Last try for the single card: the free cell under the point.
                                if (!isClick && !isMove) {
                                    for (k = 0; k < freecellDoubleManager.freecell.size(); k++) {
                                        if (OverlapTester.pointInRectangle(FreecellDoubleAssets.freecellRectangle[k], touchX, touchY)) {
                                            isMove = freecellDoubleManager.moveCardToFreecell(k, false);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // A failed drop animates the cards back to the first card's old rectangle
                        // and returns the hand. The Animation goes into the FreecellDouble Move
                        // list that freecellDoublePresent draws.
                        if (!isMove) {
                            com.zalnetix.Freecell.FreecellDouble.Move.animation.add(new Animation(freecellDoubleManager.move,
                                    freecellDoubleManager.moveX, freecellDoubleManager.moveY, freecellDoubleManager.move.get(0).rectangle.left,
                                    freecellDoubleManager.move.get(0).rectangle.top));
                            freecellDoubleManager.moveBefore.addAll(freecellDoubleManager.move);
                            freecellDoubleManager.moveBefore = new ArrayList();
                            freecellDoubleManager.move = new ArrayList();
                        }
                    }
                    // Tap counting follows the single-deck rules: the up must fall inside the down
                    // box, and on the second tap inside upRectangle too.
                    if (OverlapTester.pointInRectangle(downRectangle, event.x, event.y)) {
                        touchCount++;
                        // The second tap acts and then resets the count.
                        if (touchCount == 2) {
                            if (OverlapTester.pointInRectangle(upRectangle, event.x, event.y)) {
                                touchX = event.x;
                                touchY = event.y;
                                if (!freecellDoubleManager.move.isEmpty()) {
                                    freecellDoubleManager.moveBefore.addAll(freecellDoubleManager.move);
                                    freecellDoubleManager.moveBefore = new ArrayList();
                                    freecellDoubleManager.move = new ArrayList();
                                }
                                // Free cell double tap. A 0 on an empty pile moves only if no pile
                                // ends in its kind. Otherwise the loop goes on, so a later pile
                                // ending in a 12 of that kind can still take the 0 through the -12
                                // test.
                                for (int k = 0; k < freecellDoubleManager.freecell.size(); k++) {
                                    if (OverlapTester.pointInRectangle(FreecellDoubleAssets.freecellRectangle[k], touchX, touchY)) {
                                        if (!((List) freecellDoubleManager.freecell.get(k)).isEmpty() && OverlapTester.pointInRectangle(((Card) ((List) freecellDoubleManager.freecell.get(k)).get(0)).rectangle, touchX, touchY)) {
                                            Card card = (Card) ((List) freecellDoubleManager.freecell.get(k)).get(0);
                                            List freecell = (List) freecellDoubleManager.freecell.get(k);
                                            for (int l = 0; l < freecellDoubleManager.homecell.size(); l++) {
                                                int m = ((List) freecellDoubleManager.homecell.get(l)).size() - 1;
                                                // An empty pile reached with any card other than 0
                                                // is passed over.
                                                if (m <= -1) {
                                                    if (card.number == 0) {
                                                        // 같은 무늬의 홈셀이 없을 때만 이동
                                                        boolean noSameKind = true;
                                                        for (Iterator x = freecellDoubleManager.homecell.iterator(); x.hasNext(); ) {
                                                            List list = (List) x.next();
                                                            if (list.isEmpty()) continue;
                                                            if (card.kind == ((Card) list.get(list.size() - 1)).kind) {
                                                                noSameKind = false;
                                                                break;
                                                            }
                                                        }
                                                        if (noSameKind) {
                                                            freecellDoubleManager.commandStack.execute(new com.zalnetix.Freecell.FreecellDouble.CardToHomecell(
                                                                    card,
                                                                    freecell,
                                                                    (List) freecellDoubleManager.homecell.get(l),
                                                                    l,
                                                                    freecellDoubleManager.downCardlistPosition,
                                                                    k,
                                                                    3
                                                            ));
                                                            freecellDoubleManager.isStart = true;
                                                            freecellDoubleManager.isACard = false;
                                                            freecellDoubleManager.hintRemove();
                                                            FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardAUp);
                                                            freecellDoubleManager.moveFreecellToHomecell();
                                                            freecellDoubleManager.moveCardlistToHomecell(0);
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    // A non-empty pile accepts a step of one or the
                                                    // 12-to-0 wrap, in the same kind.
                                                    if ((card.number - ((Card) ((List) freecellDoubleManager.homecell.get(l)).get(m)).number == 1 ||
                                                            card.number - ((Card) ((List) freecellDoubleManager.homecell.get(l)).get(m)).number == -12) &&
                                                            card.kind == ((Card) ((List) freecellDoubleManager.homecell.get(l)).get(m)).kind) {
                                                        freecellDoubleManager.commandStack.execute(new com.zalnetix.Freecell.FreecellDouble.CardToHomecell(
                                                                card,
                                                                freecell,
                                                                (List) freecellDoubleManager.homecell.get(l),
                                                                l,
                                                                freecellDoubleManager.downCardlistPosition,
                                                                k,
                                                                3
                                                        ));
                                                        freecellDoubleManager.isStart = true;
                                                        freecellDoubleManager.isACard = false;
                                                        freecellDoubleManager.hintRemove();
                                                        FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardAUp);
                                                        freecellDoubleManager.moveFreecellToHomecell();
                                                        freecellDoubleManager.moveCardlistToHomecell(0);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // The free cell scan stops at the first cell under the
                                        // point.
                                        break;
                                    }
                                }

                                // Column double tap on the last card: the first empty free cell is
                                // tried, then the home piles under this mode's rule.
                                for (int k = 0; k < freecellDoubleManager.cardlist.size(); k++) {
                                    if (OverlapTester.pointInRectangle(FreecellDoubleAssets.cardlistRectangle[k], touchX, touchY)) {
                                        int l = ((List) freecellDoubleManager.cardlist.get(k)).size() - 1;
                                        if (l >= 0 && OverlapTester.pointInRectangle(((Card) ((List) freecellDoubleManager.cardlist.get(k)).get(l)).rectangle, touchX, touchY)) {
                                            Card card = (Card) ((List) freecellDoubleManager.cardlist.get(k)).get(l);
                                            List cardlist = (List) freecellDoubleManager.cardlist.get(k);
                                            isMove = false;
                                            // Free cells are filled in index order, and the first
                                            // empty one takes the card.
                                            for (int m = 0; m < freecellDoubleManager.freecell.size(); m++) {
                                                if (((List) freecellDoubleManager.freecell.get(m)).isEmpty()) {
                                                    // The double-deck CardToFreecell command is set up
                                                    // through its fields, with isDoubleTouch true, then
                                                    // executed.
                                                    CardToFreecellDouble cardToFreecell = new CardToFreecellDouble(
                                                            card,
                                                            cardlist,
                                                            (List) freecellDoubleManager.freecell.get(m)
                                                    );
                                                    cardToFreecell.isUndo = false;
                                                    cardToFreecell.plusMove = 0;
                                                    cardToFreecell.afterPosition = m;
                                                    cardToFreecell.beforeListPosition = k;
                                                    cardToFreecell.beforeFreecellPosition = freecellDoubleManager.downFreecellPosition;
                                                    cardToFreecell.listState = 1;
                                                    cardToFreecell.isDoubleTouch = true;
                                                    freecellDoubleManager.commandStack.execute(cardToFreecell);
                                                    freecellDoubleManager.isStart = true;
                                                    freecellDoubleManager.hintRemove();
                                                    FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardUp);
                                                    isMove = true;
                                                    break;
                                                }
                                            }
                                            // With every free cell full, the home piles are tried
                                            // next.
                                            if (!isMove) {
                                                for (int m = 0; m < freecellDoubleManager.homecell.size(); m++) {
                                                    l = ((List) freecellDoubleManager.homecell.get(m)).size() - 1;
                                                    // An empty pile takes a 0 only while no pile ends in
                                                    // the same kind. Non-empty piles accept a step of
                                                    // one or the wrap, in the same kind.
                                                    if (l <= -1) {
                                                        if (card.number == 0) {
                                                            // 같은 무늬의 홈셀이 없을 때만 이동
                                                            boolean noSameKind = true;
                                                            for (Iterator x = freecellDoubleManager.homecell.iterator(); x.hasNext(); ) {
                                                                List list = (List) x.next();
                                                                if (list.isEmpty()) continue;
                                                                if (card.kind == ((Card) list.get(list.size() - 1)).kind) {
                                                                    noSameKind = false;
                                                                    break;
                                                                }
                                                            }
                                                            if (noSameKind) {
                                                                freecellDoubleManager.commandStack.execute(new com.zalnetix.Freecell.FreecellDouble.CardToHomecell(
                                                                        card,
                                                                        cardlist,
                                                                        (List) freecellDoubleManager.homecell.get(m),
                                                                        m,
                                                                        k,
                                                                        freecellDoubleManager.downFreecellPosition,
                                                                        1
                                                                ));
                                                                freecellDoubleManager.isStart = true;
                                                                freecellDoubleManager.isACard = false;
                                                                freecellDoubleManager.hintRemove();
                                                                FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardAUp);
                                                                isMove = true;
                                                                break;
                                                            }
                                                        }
                                                    } else {
                                                        if ((card.number - ((Card) ((List) freecellDoubleManager.homecell.get(m)).get(l)).number == 1 ||
                                                                card.number - ((Card) ((List) freecellDoubleManager.homecell.get(m)).get(l)).number == -12) &&
                                                                card.kind == ((Card) ((List) freecellDoubleManager.homecell.get(m)).get(l)).kind) {
                                                            freecellDoubleManager.commandStack.execute(new com.zalnetix.Freecell.FreecellDouble.CardToHomecell(
                                                                    card,
                                                                    cardlist,
                                                                    (List) freecellDoubleManager.homecell.get(m),
                                                                    m,
                                                                    k,
                                                                    freecellDoubleManager.downFreecellPosition,
                                                                    1
                                                            ));
                                                            freecellDoubleManager.isStart = true;
                                                            freecellDoubleManager.isACard = false;
                                                            freecellDoubleManager.hintRemove();
                                                            FreecellDoubleAssets.playSound(FreecellDoubleAssets.cardAUp);
                                                            isMove = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // Follow-up home moves run from this column only after
                                            // a card moved.
                                            if (isMove) {
                                                freecellDoubleManager.moveCardlistToHomecell(k);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            // Reset after the second tap whether or not it matched.
                            touchCount = 0;
                        } else {
                            // The first tap sets a card-sized upRectangle around the down point,
                            // using this mode's card size.
                            float left = downRectangle.centerX - FreecellDoubleAssets.cardWidth / 2.0F;
                            float top = downRectangle.centerY - FreecellDoubleAssets.cardHeight / 2.0F;
                            upRectangle = new Rectangle(left, top, FreecellDoubleAssets.cardWidth, FreecellDoubleAssets.cardHeight);
                        }
                    } else {
                        // An up outside the down box cancels the tap count.
                        touchCount = 0;
                    }
                    if (!gameClear()) {
                        noMoreMoves();
                    }
                }
            }
            // The tap window resets every time touchTime passes 2, independently of when the first
            // tap happened.
            touchTime += deltaTime;
            if (touchTime > 2) {
                touchCount = 0;
                touchTime = 0;
            }
        }

        try {
            // The FreecellDouble animations are advanced and pruned from the end, with exceptions
            // silently ending the pass.
            ArrayList animation = com.zalnetix.Freecell.FreecellDouble.Move.animation;
            for (int i = animation.size() - 1; i >= 0; i--) {
                if (!((Animation) animation.get(i)).move(deltaTime))
                    animation.remove(i);
            }
        } catch (Exception e) {
        }
    }

    //추억의 투덱 매니저 업데이트
    private void freecellTwoDecksUpdate(float deltaTime) {
        // Handles events the same way as freecellUpdate, using FreecellTwoDecksAssets and the
        // two-deck command classes. The home rule here has no wrap: an empty pile takes any 0, and
        // a non-empty pile takes the same kind one higher.
        Game game = (Game) this.game;
        ArrayList<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();
        FreecellGameManager freecellTwoDecksManager = (FreecellGameManager) gameManager;
        if (state == 1) {
            int i;
            int j;
            for (i = 0, j = touchEvents.size(); i < j; i++) {
                Input.TouchEvent event = touchEvents.get(i);
                if (event.type == 0) {
                    float touchX = event.x;
                    float touchY = event.y;
                    boolean isMove = false;
                    boolean isClick = false;

                    // Down event, type 0. The column under the point either gives up a checked run
                    // or receives the held hand.
                    for (int k = 0; k < freecellTwoDecksManager.cardlist.size(); k++) {
                        if (OverlapTester.pointInRectangle(FreecellTwoDecksAssets.cardlistRectangle[k], touchX, touchY)) {
                            if (freecellTwoDecksManager.move.isEmpty()) {
                                freecellTwoDecksManager.listState = 1;
                                // 리스트에 있는 카드중 현재 클릭한 위치에 있는 카드를 기준으로 위쪽으로 된 리스트 (checkSequence: 현재 선택한 카드부터 맨 위까지의 카드)
                                ArrayList checkSequence = new ArrayList();
                                // The run is built from the end of the column back to the touched
                                // card, so it is already in column order.
                                for (int l = ((List) freecellTwoDecksManager.cardlist.get(k)).size() - 1; l >= 0; l--) {
                                    checkSequence.add(0, (Card) ((List) freecellTwoDecksManager.cardlist.get(k)).get(l));
                                    if (OverlapTester.pointInRectangle(((Card) ((List) freecellTwoDecksManager.cardlist.get(k)).get(l)).rectangle, touchX, touchY)) {
                                        boolean isWrongSequence = false;
                                        if (checkSequence.size() > 1) {
                                            // checkSequence 의 이웃한 카드끼리 색과 순서가 맞는지 체크 후 이상한 순서면 isWrongSequence 가 true
                                            for (int m = 1; m < checkSequence.size(); m++) {
                                                int kind = ((Card) checkSequence.get(m)).kind;
                                                if (((Card) checkSequence.get(m - 1)).number - ((Card) checkSequence.get(m)).number == 1 &&
                                                        (((Card) checkSequence.get(m - 1)).kind % 2 == 0 ? kind != 0 && kind != 2 : kind != 3 && kind != 1))
                                                    continue;
                                                isWrongSequence = true;
                                            }
                                        }
                                        // A broken run posts a tip, plays the error sound and
                                        // vibrates. Nothing is picked up.
                                        if (isWrongSequence) {
                                            FreecellTwoDecksGame freecellGame = (FreecellTwoDecksGame) freecellTwoDecksManager.freecellGame;
                                            freecellGame.handler.post(new TipsRunnable(7, freecellGame, 4));
                                            FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardUpError);
                                            FreecellTwoDecksAssets.playVibrator(30);
                                            break;
                                        }
                                        // The grip offset and start position are kept for the
                                        // drag, and the column becomes moveBefore.
                                        freecellTwoDecksManager.spacingX = touchX - ((Card) checkSequence.get(0)).rectangle.left;
                                        freecellTwoDecksManager.spacingY = touchY - ((Card) checkSequence.get(0)).rectangle.top;
                                        freecellTwoDecksManager.moveX = ((Card) checkSequence.get(0)).rectangle.left;
                                        freecellTwoDecksManager.moveY = ((Card) checkSequence.get(0)).rectangle.top;
                                        freecellTwoDecksManager.move.addAll(checkSequence);
                                        ((List) freecellTwoDecksManager.cardlist.get(k)).removeAll(checkSequence);
                                        freecellTwoDecksManager.moveBefore = freecellTwoDecksManager.cardlist.get(k);
                                        FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardDown);
                                        isMove = true;
                                        break;
                                    }
                                }
                                freecellTwoDecksManager.downCardlistPosition = k;
                                freecellTwoDecksManager.downFreecellPosition = -1;
                                isClick = true;
                                break;
                            }
                            // A down on the source column while holding cards returns them through
                            // the settle below.
                            if (freecellTwoDecksManager.downCardlistPosition == k) break;

                            // k 번째 컬럼리스트로 무브한 카드있는지 체크하는 메서드
                            isMove = freecellTwoDecksManager.moveCardToList(k, touchX, touchY, true);
                            if (isMove) break;
                            freecellTwoDecksManager.moveBefore.addAll(freecellTwoDecksManager.move);
                            freecellTwoDecksManager.moveBefore = new ArrayList();
                            freecellTwoDecksManager.move = new ArrayList();
                            isClick = true;
                            break;
                        }
                    }

                    int moveSize = freecellTwoDecksManager.move.size();

                    if (!isClick) {
                        // Every free cell is tested by index up to freecell.size().
                        for (int k = 0; k < freecellTwoDecksManager.freecell.size(); k++) {
                            if (OverlapTester.pointInRectangle(FreecellTwoDecksAssets.freecellRectangle[k], touchX, touchY)) {
                                // A single held card is offered to cell k. Failure or a down on
                                // its own cell returns it to its source.
                                if (moveSize == 1) {
                                    if (freecellTwoDecksManager.downFreecellPosition == k) break;
                                    isMove = freecellTwoDecksManager.moveCardToFreecell(k, true);
                                    if (isMove) break;
                                    freecellTwoDecksManager.moveBefore.addAll(freecellTwoDecksManager.move);
                                    freecellTwoDecksManager.moveBefore = new ArrayList();
                                    freecellTwoDecksManager.move = new ArrayList();
                                    break;
                                }
                                // An empty hand picks up the cell's last card and marks listState
                                // 3.
                                freecellTwoDecksManager.listState = 3;
                                int l = ((List) freecellTwoDecksManager.freecell.get(k)).size() - 1;
                                if (l >= 0 && moveSize == 0) {
                                    freecellTwoDecksManager.spacingX = touchX - ((Card) ((List) freecellTwoDecksManager.freecell.get(k)).get(l)).rectangle.left;
                                    freecellTwoDecksManager.spacingY = touchY - ((Card) ((List) freecellTwoDecksManager.freecell.get(k)).get(l)).rectangle.top;
                                    freecellTwoDecksManager.moveX = ((Card) ((List) freecellTwoDecksManager.freecell.get(k)).get(l)).rectangle.left;
                                    freecellTwoDecksManager.moveY = ((Card) ((List) freecellTwoDecksManager.freecell.get(k)).get(l)).rectangle.top;
                                    freecellTwoDecksManager.move.add((Card) ((List) freecellTwoDecksManager.freecell.get(k)).get(l));
                                    ((List) freecellTwoDecksManager.freecell.get(k)).remove(l);
                                    freecellTwoDecksManager.moveBefore = freecellTwoDecksManager.freecell.get(k);
                                    FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardDown);
                                    isMove = true;
                                } else {
                                    isMove = false;
                                }
                                freecellTwoDecksManager.downFreecellPosition = k;
                                freecellTwoDecksManager.downCardlistPosition = -1;
                                break;
                            }
                        }
                    }

                    // The hand is settled when nothing was picked up or placed, and the automatic
                    // home moves then run with an empty hand.
                    if (!isMove) {
                        freecellTwoDecksManager.moveBefore.addAll(freecellTwoDecksManager.move);
                        freecellTwoDecksManager.moveBefore = new ArrayList();
                        freecellTwoDecksManager.move = new ArrayList();
                        freecellTwoDecksManager.moveFreecellToHomecell();
                        freecellTwoDecksManager.moveCardlistToHomecell(0);
                    }
                    // The tap box is recorded, and the activity's hide timer is pushed back while
                    // mVisible is set.
                    downRectangle = new Rectangle(event.x - 25, event.y - 25, 50, 50);
                    // freecellGame must be a FreecellTwoDecksGame here, or the cast throws.
                    FreecellTwoDecksGame freecellGame = (FreecellTwoDecksGame) this.freecellGame;
                    if (freecellGame.mVisible) {
                        freecellGame.mHideHandler.removeCallbacks(freecellGame.mHideRunnable);
                        freecellGame.mHideHandler.postDelayed(freecellGame.mHideRunnable, 300);
                    }
                    if (!gameClear()) {
                        noMoreMoves();
                    }
                } else if (event.type == 2) {
                    // Drag event, type 2. The hand follows the finger by the stored offset.
                    float touchX = event.x;
                    float touchY = event.y;
                    if (!freecellTwoDecksManager.move.isEmpty()) {
                        freecellTwoDecksManager.moveX = touchX - freecellTwoDecksManager.spacingX;
                        freecellTwoDecksManager.moveY = touchY - freecellTwoDecksManager.spacingY;
                    }
                } else if (event.type == 1) {
                    // Up event, type 1. A held hand is offered to the column under the point,
                    // then, when it is one card, to a home pile or a free cell.
                    float touchX = event.x;
                    float touchY = event.y;
                    boolean isMove = false;
                    boolean isClick = false;
                    int moveSize = freecellTwoDecksManager.move.size();

                    // No drop handling runs with an empty hand. Tap counting below still does.
                    if (moveSize > 0) {
                        int k;
                        for (k = 0; k < freecellTwoDecksManager.cardlist.size(); k++) {
                            if (OverlapTester.pointInRectangle(FreecellTwoDecksAssets.cardlistRectangle[k], touchX, touchY)) {
                                isClick = true;
                                isMove = freecellTwoDecksManager.moveCardToList(k, touchX, touchY, false);
                                break;
                            }
                        }

                        // Only a single card is tried on home piles and free cells.
                        if (moveSize == 1) {
                            if (!isClick && !isMove) {
                                for (k = 0; k < freecellTwoDecksManager.homecell.size(); k++) {
                                    if (OverlapTester.pointInRectangle(FreecellTwoDecksAssets.homecellRectangle[k], touchX, touchY)) {
                                        FreecellTwoDecksGame freecellGame = (FreecellTwoDecksGame) freecellTwoDecksManager.freecellGame;
                                        int l = ((List) freecellTwoDecksManager.homecell.get(k)).size() - 1;
                                        // A non-empty pile needs the same kind and exactly one
                                        // higher. A wrong number gets a vibration, and a wrong
                                        // kind gets sound only.
                                        if (l >= 0) {
                                            if (freecellTwoDecksManager.move.get(0).kind == ((Card) ((List) freecellTwoDecksManager.homecell.get(k)).get(l)).kind) {
                                                // There is no -12 case here, so a 0 never goes onto
                                                // a 12.
                                                if (freecellTwoDecksManager.move.get(0).number - ((Card) ((List) freecellTwoDecksManager.homecell.get(k)).get(l)).number == 1) {
                                                    freecellTwoDecksManager.commandStack.execute(new com.zalnetix.Freecell.FreecellTwoDecks.CardToHomecell(
                                                            freecellTwoDecksManager.move,
                                                            freecellTwoDecksManager.moveBefore,
                                                            (List) freecellTwoDecksManager.homecell.get(k),
                                                            k,
                                                            freecellTwoDecksManager.downCardlistPosition,
                                                            freecellTwoDecksManager.downFreecellPosition,
                                                            freecellTwoDecksManager.listState
                                                    ));
                                                    freecellTwoDecksManager.isStart = true;
                                                    freecellTwoDecksManager.hintRemove();
                                                    FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardAUp);
                                                    freecellTwoDecksManager.moveBefore = new ArrayList();
                                                    freecellTwoDecksManager.move = new ArrayList();
                                                    if (freecellTwoDecksManager.isACard) {
                                                        freecellGame.handler.post(new TipsRunnable(freecellGame, 5, '\0'));
                                                        freecellTwoDecksManager.isACard = false;
                                                    }
                                                    isMove = true;
                                                } else {
                                                    freecellGame.handler.post(new TipsRunnable(1, freecellGame, 4));
                                                    FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardUpError);
                                                    FreecellTwoDecksAssets.playVibrator(30);
                                                }
                                            } else {
                                                freecellGame.handler.post(new TipsRunnable(0, freecellGame, 4));
                                                FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardUpError);
                                            }
                                        } else {
                                            // An empty pile takes any 0, with no check for another
                                            // pile of the same kind.
                                            if (freecellTwoDecksManager.move.get(0).number == 0) {
                                                freecellTwoDecksManager.commandStack.execute(new com.zalnetix.Freecell.FreecellTwoDecks.CardToHomecell(
                                                        freecellTwoDecksManager.move,
                                                        freecellTwoDecksManager.moveBefore,
                                                        (List) freecellTwoDecksManager.homecell.get(k),
                                                        k,
                                                        freecellTwoDecksManager.downCardlistPosition,
                                                        freecellTwoDecksManager.downFreecellPosition,
                                                        freecellTwoDecksManager.listState
                                                ));
                                                freecellTwoDecksManager.isStart = true;
                                                freecellTwoDecksManager.hintRemove();
                                                FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardAUp);
                                                freecellTwoDecksManager.moveBefore = new ArrayList();
                                                freecellTwoDecksManager.move = new ArrayList();
                                                if (freecellTwoDecksManager.isACard) {
                                                    freecellGame.handler.post(new TipsRunnable(freecellGame, 5, '\0'));
                                                    freecellTwoDecksManager.isACard = false;
                                                }
                                                isMove = true;
                                            } else {
                                                freecellGame.handler.post(new TipsRunnable(2, freecellGame, 4));
                                                FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardUpError);
                                                FreecellTwoDecksAssets.playVibrator(30);
                                            }
                                        }
                                        isClick = true;
                                        break;
                                    }
                                }
                                if (!isClick && !isMove) {
                                    for (k = 0; k < freecellTwoDecksManager.freecell.size(); k++) {
                                        if (OverlapTester.pointInRectangle(FreecellTwoDecksAssets.freecellRectangle[k], touchX, touchY)) {
                                            isMove = freecellTwoDecksManager.moveCardToFreecell(k, false);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // A failed drop animates back through the FreecellTwoDecks Move list, then
                        // returns the hand to moveBefore.
                        if (!isMove) {
                            com.zalnetix.Freecell.FreecellTwoDecks.Move.animation.add(new Animation(freecellTwoDecksManager.move,
                                    freecellTwoDecksManager.moveX, freecellTwoDecksManager.moveY, freecellTwoDecksManager.move.get(0).rectangle.left,
                                    freecellTwoDecksManager.move.get(0).rectangle.top));
                            freecellTwoDecksManager.moveBefore.addAll(freecellTwoDecksManager.move);
                            freecellTwoDecksManager.moveBefore = new ArrayList();
                            freecellTwoDecksManager.move = new ArrayList();
                        }
                    }
                    // Tap counting follows the same rules as in the other modes.
                    if (OverlapTester.pointInRectangle(downRectangle, event.x, event.y)) {
                        touchCount++;
                        if (touchCount == 2) {
                            if (OverlapTester.pointInRectangle(upRectangle, event.x, event.y)) {
                                touchX = event.x;
                                touchY = event.y;
                                if (!freecellTwoDecksManager.move.isEmpty()) {
                                    freecellTwoDecksManager.moveBefore.addAll(freecellTwoDecksManager.move);
                                    freecellTwoDecksManager.moveBefore = new ArrayList();
                                    freecellTwoDecksManager.move = new ArrayList();
                                }
                                // Free cell double tap: only a touch on the cell's card counts,
                                // and the card goes to the first accepting home pile.
                                for (int k = 0; k < freecellTwoDecksManager.freecell.size(); k++) {
                                    if (OverlapTester.pointInRectangle(FreecellTwoDecksAssets.freecellRectangle[k], touchX, touchY)) {
                                        if (!((List) freecellTwoDecksManager.freecell.get(k)).isEmpty() && OverlapTester.pointInRectangle(((Card) ((List) freecellTwoDecksManager.freecell.get(k)).get(0)).rectangle, touchX, touchY)) {
                                            Card card = (Card) ((List) freecellTwoDecksManager.freecell.get(k)).get(0);
                                            List freecell = (List) freecellTwoDecksManager.freecell.get(k);
                                            for (int l = 0; l < freecellTwoDecksManager.homecell.size(); l++) {
                                                int m = ((List) freecellTwoDecksManager.homecell.get(l)).size() - 1;
                                                // Three-way branch: a 0 goes to an empty pile, a
                                                // higher card goes onto a non-empty pile ending one
                                                // lower in the same kind, and anything else moves on
                                                // to the next pile. Either move falls through to the
                                                // shared tail.
                                                if (card.number == 0 && m == -1) {
                                                    freecellTwoDecksManager.commandStack.execute(new com.zalnetix.Freecell.FreecellTwoDecks.CardToHomecell(
                                                            card,
                                                            freecell,
                                                            (List) freecellTwoDecksManager.homecell.get(l),
                                                            l,
                                                            freecellTwoDecksManager.downCardlistPosition,
                                                            k,
                                                            3
                                                    ));
                                                    freecellTwoDecksManager.isStart = true;
                                                    freecellTwoDecksManager.isACard = false;
                                                    freecellTwoDecksManager.hintRemove();
                                                    FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardAUp);
                                                } else if (card.number > 0 && m > -1 && card.number - ((Card) ((List) freecellTwoDecksManager.homecell.get(l)).get(m)).number == 1 &&
                                                        card.kind == ((Card) ((List) freecellTwoDecksManager.homecell.get(l)).get(m)).kind) {
                                                    freecellTwoDecksManager.commandStack.execute(new com.zalnetix.Freecell.FreecellTwoDecks.CardToHomecell(
                                                            card,
                                                            freecell,
                                                            (List) freecellTwoDecksManager.homecell.get(l),
                                                            l,
                                                            freecellTwoDecksManager.downCardlistPosition,
                                                            k,
                                                            3
                                                    ));
                                                    freecellTwoDecksManager.isStart = true;
                                                    freecellTwoDecksManager.isACard = false;
                                                    freecellTwoDecksManager.hintRemove();
                                                    FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardAUp);
                                                } else {
                                                    // A pile that does not accept the card skips the
                                                    // automatic moves and the break.
                                                    continue;
                                                }
                                                // Reached only after a move. The automatic home
                                                // moves run and the pile search ends.
                                                freecellTwoDecksManager.moveFreecellToHomecell();
                                                freecellTwoDecksManager.moveCardlistToHomecell(0);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }

                                // Column double tap on the last card, using the two-deck commands.
                                for (int k = 0; k < freecellTwoDecksManager.cardlist.size(); k++) {
                                    if (OverlapTester.pointInRectangle(FreecellTwoDecksAssets.cardlistRectangle[k], touchX, touchY)) {
                                        int l = ((List) freecellTwoDecksManager.cardlist.get(k)).size() - 1;
                                        if (l >= 0 && OverlapTester.pointInRectangle(((Card) ((List) freecellTwoDecksManager.cardlist.get(k)).get(l)).rectangle, touchX, touchY)) {
                                            Card card = (Card) ((List) freecellTwoDecksManager.cardlist.get(k)).get(l);
                                            List cardlist = (List) freecellTwoDecksManager.cardlist.get(k);
                                            // Column double tap: an empty free cell is tried
                                            // first, then a home cell; isDoubleTapMove records
                                            // either success.
                                            boolean isDoubleTapMove = false;
                                            // The first empty free cell takes the card through a
                                            // field-configured CardToFreecell command.
                                            for (int m = 0; m < freecellTwoDecksManager.freecell.size(); m++) {
                                                if (((List) freecellTwoDecksManager.freecell.get(m)).isEmpty()) {
                                                    com.zalnetix.Freecell.FreecellTwoDecks.CardToFreecell cardToFreecell = new com.zalnetix.Freecell.FreecellTwoDecks.CardToFreecell(
                                                            card,
                                                            cardlist,
                                                            (List) freecellTwoDecksManager.freecell.get(m)
                                                    );
                                                    cardToFreecell.isUndo = false;
                                                    cardToFreecell.plusMove = 0;
                                                    cardToFreecell.afterPosition = m;
                                                    cardToFreecell.beforeListPosition = k;
                                                    cardToFreecell.beforeFreecellPosition = freecellTwoDecksManager.downFreecellPosition;
                                                    cardToFreecell.listState = 1;
                                                    cardToFreecell.isDoubleTouch = true;
                                                    freecellTwoDecksManager.commandStack.execute(cardToFreecell);
                                                    freecellTwoDecksManager.isStart = true;
                                                    freecellTwoDecksManager.hintRemove();
                                                    FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardUp);
                                                    isDoubleTapMove = true;
                                                    break;
                                                }
                                            }
                                            // With no empty free cell, the first home pile that
                                            // accepts the card under the two-deck rule takes it.
                                            if (!isDoubleTapMove) {
                                                for (int m = 0; m < freecellTwoDecksManager.homecell.size(); m++) {
                                                    l = ((List) freecellTwoDecksManager.homecell.get(m)).size() - 1;
                                                    // An empty pile takes a 0. The next test handles a
                                                    // non-empty pile ending one lower in the same kind.
                                                    if (card.number == 0 && l == -1) {
                                                        freecellTwoDecksManager.commandStack.execute(new com.zalnetix.Freecell.FreecellTwoDecks.CardToHomecell(
                                                                card,
                                                                cardlist,
                                                                (List) freecellTwoDecksManager.homecell.get(m),
                                                                m,
                                                                k,
                                                                freecellTwoDecksManager.downFreecellPosition,
                                                                1
                                                        ));
                                                        freecellTwoDecksManager.isStart = true;
                                                        freecellTwoDecksManager.isACard = false;
                                                        freecellTwoDecksManager.hintRemove();
                                                        FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardAUp);
                                                        isDoubleTapMove = true;
                                                        break;
                                                    }
                                                    // Checked only when the empty-pile case did not move
                                                    // the card.
                                                    if (card.number > 0 && l > -1 && card.number - ((Card) ((List) freecellTwoDecksManager.homecell.get(m)).get(l)).number == 1 &&
                                                            card.kind == ((Card) ((List) freecellTwoDecksManager.homecell.get(m)).get(l)).kind) {
                                                        freecellTwoDecksManager.commandStack.execute(new com.zalnetix.Freecell.FreecellTwoDecks.CardToHomecell(
                                                                card,
                                                                cardlist,
                                                                (List) freecellTwoDecksManager.homecell.get(m),
                                                                m,
                                                                k,
                                                                freecellTwoDecksManager.downFreecellPosition,
                                                                1
                                                        ));
                                                        freecellTwoDecksManager.isStart = true;
                                                        freecellTwoDecksManager.isACard = false;
                                                        freecellTwoDecksManager.hintRemove();
                                                        FreecellTwoDecksAssets.playSound(FreecellTwoDecksAssets.cardAUp);
                                                        isDoubleTapMove = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            // After either move, moveCardlistToHomecell(k)
                                            // follows.
                                            if (isDoubleTapMove) {
                                                freecellTwoDecksManager.moveCardlistToHomecell(k);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            // Any second tap clears the count.
                            touchCount = 0;
                        } else {
                            // The first tap sets upRectangle to a card-sized box around the down
                            // point.
                            float left = downRectangle.centerX - FreecellTwoDecksAssets.cardWidth / 2.0F;
                            float top = downRectangle.centerY - FreecellTwoDecksAssets.cardHeight / 2.0F;
                            upRectangle = new Rectangle(left, top, FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight);
                        }
                    } else {
                        touchCount = 0;
                    }
                    if (!gameClear()) {
                        noMoreMoves();
                    }
                }
            }
            // The tap window resets after more than 2 accumulated seconds.
            touchTime += deltaTime;
            if (touchTime > 2) {
                touchCount = 0;
                touchTime = 0;
            }
        }

        // Two-deck animations advance in every state and are removed once their move call returns
        // false.
        try {
            ArrayList animation = com.zalnetix.Freecell.FreecellTwoDecks.Move.animation;
            for (int i = animation.size() - 1; i >= 0; i--) {
                if (!((Animation) animation.get(i)).move(deltaTime))
                    animation.remove(i);
            }
        } catch (Exception e) {
        }
    }

    //홈셀 카드가 가득차면 게임 종료
    private boolean freecellGameClear(){
        // Every home pile must hold at least 13 cards, and the first shorter pile returns false
        // with no side effects. With no home piles at all the loop passes and the game counts as
        // cleared.
        FreecellGameManager freecellManager = (FreecellGameManager) this.gameManager;
        for(int i=0; i<freecellManager.homecell.size(); i++){
            if(((List) freecellManager.homecell.get(i)).size()<13)
                return false;
        }
        // Clearing vibrates, clears isStart and posts a ClearOrOverRunnable to the activity's
        // handler.
        FreecellAssets.playVibrator(50);
        freecellManager.isStart=false;
        FreecellGame freecellGame = (FreecellGame) this.freecellGame;
        freecellGame.handler.post(new ClearOrOverRunnable(freecellGame, true, 4));
        // Setting state to 3 stops touch handling in update, and pause and resume leave it
        // unchanged. The tap counters start fresh.
        state=3;
        touchCount=0;
        touchTime=0;
        return true;
    }

    //홈셀 카드가 가득차고 카드리스트가 비면 게임 종료
    private boolean freecellDoubleGameClear(){
        // Each home pile needs at least 26 cards, and every column must also be empty. Either
        // check failing returns false at once.
        FreecellGameManager freecellDoubleManager = (FreecellGameManager) this.gameManager;
        for(Iterator x=freecellDoubleManager.homecell.iterator(); x.hasNext();){
            if(((List)x.next()).size()<26)
                return false;
        }

        // Even with full home piles, a card left in any column keeps the game going.
        for(Iterator x=freecellDoubleManager.cardlist.iterator(); x.hasNext();){
            if(!((List)x.next()).isEmpty())
                return false;
        }

        // The clear is posted with the double-deck activity, and state 3 then ends input.
        FreecellDoubleAssets.playVibrator(50);
        freecellDoubleManager.isStart=false;
        FreecellDoubleGame freecellGame = (FreecellDoubleGame) this.freecellGame;
        freecellGame.handler.post(new ClearOrOverRunnable(freecellGame, true, 5));
        state=3;
        touchCount=0;
        touchTime=0;
        return true;
    }

    //홈셀 카드가 가득차면 게임 종료
    private boolean freecellTwoDecksGameClear(){
        // Uses the single-deck condition: every home pile holds at least 13 cards. Columns are not
        // checked here.
        FreecellGameManager freecellTwoDecksManager = (FreecellGameManager) this.gameManager;
        for(int i=0; i<freecellTwoDecksManager.homecell.size(); i++){
            if(((List) freecellTwoDecksManager.homecell.get(i)).size()<13)
                return false;
        }
        // The clear vibrates, stops isStart, posts the clear runnable and sets state 3.
        FreecellTwoDecksAssets.playVibrator(50);
        freecellTwoDecksManager.isStart=false;
        FreecellTwoDecksGame freecellGame = (FreecellTwoDecksGame) this.freecellGame;
        freecellGame.handler.post(new ClearOrOverRunnable(freecellGame, true, 6));
        state=3;
        touchCount=0;
        touchTime=0;
        return true;
    }

    //프리셀 더이상 이동할 카드가 없으면 게임오버
    private void freecellNoMoreMoves(){
        // Returns quietly as soon as it finds a possible move, and only a full pass with none
        // found posts mNoMovesRunnable. Moves counted are: an empty free cell; with all cells
        // full, an empty column or a column whose last card is one higher than a free cell card
        // and in the other kind group; a column's last card that fits a home pile; and any card of
        // a column's trailing run that fits onto another column's last card.
        FreecellGameManager freecellManager = (FreecellGameManager) this.gameManager;
        // An index error anywhere in the search ends it without posting anything.
        try{
            // Cards left in cardwad or held in the hand count as possible moves, so the search
            // returns at once.
            if(!freecellManager.cardwad.isEmpty()||!freecellManager.move.isEmpty())
                return;
            // Free cells are checked in turn, and an empty one returns at once.
            for(int i=0; i<freecellManager.freecell.size(); i++){
                if(((List) freecellManager.freecell.get(i)).isEmpty()) return;
                Card freecellCard=(Card)((List) freecellManager.freecell.get(i)).get(0);
                // An empty column returns here, but only while a free cell card is being checked.
                // With no free cells at all, empty columns are not counted as a move.
                for(int k=0; k<freecellManager.cardlist.size(); k++){
                    int lastPosition=((List) freecellManager.cardlist.get(k)).size()-1;
                    if(lastPosition<0){
                        return;
                    }else{
                        Card lastCard=(Card)((List) freecellManager.cardlist.get(k)).get(lastPosition);
                        // Example: a free cell 6 of kind 0 can go onto a column ending in a 7 of
                        // kind 1 or 3.
                        if(lastCard.number-freecellCard.number==1){
                            if(freecellCard.kind%2==0){
                                if(lastCard.kind==3||lastCard.kind==1)
                                    return;
                            }else{
                                if(lastCard.kind==0||lastCard.kind==2)
                                    return;
                            }
                        }
                    }
                }
            }
            // Each column is read from its last card upward along its trailing run.
            for(int i=0; i<freecellManager.cardlist.size(); i++){
                int downcard=((List)freecellManager.cardlist.get(i)).size()-1;
                // downcard is -1 for an empty column, so that column's loop body never runs.
                for(int k=downcard; k>=0; k--){
                    Card updownCard=(Card)((List)freecellManager.cardlist.get(i)).get(k);
                    // For a card above the last one: a link with the card below it that is not one
                    // lower in the other kind group ends this column's scan. A valid link is no
                    // move by itself; the card falls through to the column test below.
                    if(k<((List)freecellManager.cardlist.get(i)).size()-1){
                        Card upCard=(Card)((List)freecellManager.cardlist.get(i)).get(k+1);
                        if(updownCard.number-upCard.number==1){
                            if(updownCard.kind%2==0){
                                if(upCard.kind!=3&&upCard.kind!=1)
                                    break;
                            }else{
                                if(upCard.kind!=0&&upCard.kind!=2)
                                    break;
                            }
                        }else{
                            break;
                        }
                    }else{
                        // The last card is a move if it is a 0 and any home pile is empty, or if
                        // it is one higher than a pile's last card of the same kind.
                        for(int j=0; j<freecellManager.homecell.size(); j++){
                            int lastPosition=((List)freecellManager.homecell.get(j)).size()-1;
                            if(lastPosition<0){
                                if(updownCard.number==0)
                                    return;
                            }else{
                                if(updownCard.number>0){
                                    if(updownCard.number-((Card)((List)freecellManager.homecell.get(j)).get(lastPosition)).number==1){
                                        if(updownCard.kind==((Card)((List)freecellManager.homecell.get(j)).get(lastPosition)).kind)
                                            return;
                                    }
                                }
                            }
                        }
                    }
                    // Any run card that is one lower than another column's last card, in the other
                    // kind group, is a move. Empty columns are skipped here.
                    for(int r=0; r<freecellManager.cardlist.size(); r++){
                        if(i==r)continue;
                        int lastPosition=((List)freecellManager.cardlist.get(r)).size()-1;
                        if(lastPosition<0) continue;
                        Card rCard=(Card)((List)freecellManager.cardlist.get(r)).get(lastPosition);
                        if(rCard.number-updownCard.number==1){
                            if(updownCard.kind%2==0){
                                if(rCard.kind==3||rCard.kind==1)
                                    return;
                            }else{
                                if(rCard.kind==0||rCard.kind==2)
                                    return;
                            }
                        }
                    }
                }
            }
            // No move was found: the device vibrates, mNoMovesRunnable is posted and the tap
            // counters reset. State is left unchanged, so input continues, and each later down or
            // up that finds no moves posts again.
            FreecellAssets.playVibrator(70);
            FreecellGame freecellGame = (FreecellGame) this.freecellGame;
            freecellGame.handler.post(freecellGame.mNoMovesRunnable);
            touchCount=0;
            touchTime=0;
        }catch(IndexOutOfBoundsException e){}
    }

    //프리셀더블덱 더이상 이동할 카드가 없으면 게임오버
    private void freecellDoubleNoMoreMoves(){
        // Same checks as freecellNoMoreMoves on the double-deck piles. The home cell test is this
        // mode's rule, checkedLightDouble, with the wrap from 12 to 0.
        FreecellGameManager freecellDoubleManager = (FreecellGameManager) this.gameManager;
        // An index error ends the search silently, as in the single-deck version.
        try{
            if(!freecellDoubleManager.cardwad.isEmpty()||!freecellDoubleManager.move.isEmpty())
                return;
            // An empty free cell is a move. With every cell full, an empty column or a column
            // whose last card takes a free cell card is a move.
            for(int i=0; i<freecellDoubleManager.freecell.size(); i++){
                if(((List) freecellDoubleManager.freecell.get(i)).isEmpty()) return;
                Card freecellCard=(Card)((List) freecellDoubleManager.freecell.get(i)).get(0);
                for(int k=0; k<freecellDoubleManager.cardlist.size(); k++){
                    int lastPosition=((List) freecellDoubleManager.cardlist.get(k)).size()-1;
                    if(lastPosition<0){
                        return;
                    }else{
                        Card lastCard=(Card)((List) freecellDoubleManager.cardlist.get(k)).get(lastPosition);
                        if(lastCard.number-freecellCard.number==1){
                            if(freecellCard.kind%2==0){
                                if(lastCard.kind==3||lastCard.kind==1)
                                    return;
                            }else{
                                if(lastCard.kind==0||lastCard.kind==2)
                                    return;
                            }
                        }
                    }
                }
            }
            // The run scan and the cross-column test are the same as in the single-deck search.
            // Only the home test allows the wrap.
            for(int i=0; i<freecellDoubleManager.cardlist.size(); i++){
                int downcard=((List)freecellDoubleManager.cardlist.get(i)).size()-1;
                for(int k=downcard; k>=0; k--){
                    Card updownCard=(Card)((List)freecellDoubleManager.cardlist.get(i)).get(k);
                    if(k<((List)freecellDoubleManager.cardlist.get(i)).size()-1){
                        Card upCard=(Card)((List)freecellDoubleManager.cardlist.get(i)).get(k+1);
                        if(updownCard.number-upCard.number==1){
                            if(updownCard.kind%2==0){
                                if(upCard.kind!=3&&upCard.kind!=1)
                                    break;
                            }else{
                                if(upCard.kind!=0&&upCard.kind!=2)
                                    break;
                            }
                        }else{
                            break;
                        }
                    }else{
                        // checkedLightDouble rejects a 0 while another pile ends in its kind, so
                        // such a card is not counted as a move here.
                        if(checkedLightDouble(updownCard, freecellDoubleManager.homecell))
                            return;
                    }
                    // Cross-column moves need a step of exactly one and the other kind group.
                    // There is no wrap between columns.
                    for(int r=0; r<freecellDoubleManager.cardlist.size(); r++){
                        if(i==r)continue;
                        int lastPosition=((List)freecellDoubleManager.cardlist.get(r)).size()-1;
                        if(lastPosition<0) continue;
                        Card rCard=(Card)((List)freecellDoubleManager.cardlist.get(r)).get(lastPosition);
                        if(rCard.number-updownCard.number==1){
                            if(updownCard.kind%2==0){
                                if(rCard.kind==3||rCard.kind==1)
                                    return;
                            }else{
                                if(rCard.kind==0||rCard.kind==2)
                                    return;
                            }
                        }
                    }
                }
            }
            // The no-moves runnable is posted with the double-deck activity. Input continues.
            FreecellDoubleAssets.playVibrator(70);
            FreecellDoubleGame freecellGame = (FreecellDoubleGame) this.freecellGame;
            freecellGame.handler.post(freecellGame.mNoMovesRunnable);
            touchCount=0;
            touchTime=0;
        }catch(IndexOutOfBoundsException e){}
    }

    //프리셀투덱 더이상 이동할 카드가 없으면 게임오버
    private void freecellTwoDecksNoMoreMoves(){
        // Uses the same search as the single-deck version on the two-deck piles, with the two-deck
        // home rule and no wrap.
        FreecellGameManager freecellTwoDecksManager = (FreecellGameManager) this.gameManager;
        try{
            // Cards left in cardwad or held in the hand end the search without posting.
            if(!freecellTwoDecksManager.cardwad.isEmpty()||!freecellTwoDecksManager.move.isEmpty())
                return;
            for(int i=0; i<freecellTwoDecksManager.freecell.size(); i++){
                if(((List) freecellTwoDecksManager.freecell.get(i)).isEmpty()) return;
                Card freecellCard=(Card)((List) freecellTwoDecksManager.freecell.get(i)).get(0);
                for(int k=0; k<freecellTwoDecksManager.cardlist.size(); k++){
                    int lastPosition=((List) freecellTwoDecksManager.cardlist.get(k)).size()-1;
                    if(lastPosition<0){
                        return;
                    }else{
                        Card lastCard=(Card)((List) freecellTwoDecksManager.cardlist.get(k)).get(lastPosition);
                        if(lastCard.number-freecellCard.number==1){
                            if(freecellCard.kind%2==0){
                                if(lastCard.kind==3||lastCard.kind==1)
                                    return;
                            }else{
                                if(lastCard.kind==0||lastCard.kind==2)
                                    return;
                            }
                        }
                    }
                }
            }
            // Each column's trailing run is walked upward, and the walk stops at the first broken
            // link.
            for(int i=0; i<freecellTwoDecksManager.cardlist.size(); i++){
                int downcard=((List)freecellTwoDecksManager.cardlist.get(i)).size()-1;
                for(int k=downcard; k>=0; k--){
                    Card updownCard=(Card)((List)freecellTwoDecksManager.cardlist.get(i)).get(k);
                    if(k<((List)freecellTwoDecksManager.cardlist.get(i)).size()-1){
                        Card upCard=(Card)((List)freecellTwoDecksManager.cardlist.get(i)).get(k+1);
                        if(updownCard.number-upCard.number==1){
                            if(updownCard.kind%2==0){
                                if(upCard.kind!=3&&upCard.kind!=1)
                                    break;
                            }else{
                                if(upCard.kind!=0&&upCard.kind!=2)
                                    break;
                            }
                        }else{
                            break;
                        }
                    }else{
                        // The last card is a move when it is a 0 and a home pile is empty, or when
                        // it is one higher than a pile's last card of the same kind.
                        for(int j=0; j<freecellTwoDecksManager.homecell.size(); j++){
                            int lastPosition=((List)freecellTwoDecksManager.homecell.get(j)).size()-1;
                            if(lastPosition<0){
                                if(updownCard.number==0)
                                    return;
                            }else{
                                if(updownCard.number>0){
                                    if(updownCard.number-((Card)((List)freecellTwoDecksManager.homecell.get(j)).get(lastPosition)).number==1){
                                        if(updownCard.kind==((Card)((List)freecellTwoDecksManager.homecell.get(j)).get(lastPosition)).kind)
                                            return;
                                    }
                                }
                            }
                        }
                    }
                    // Another column's last card one higher, in the other kind group, gives this
                    // run card a move.
                    for(int r=0; r<freecellTwoDecksManager.cardlist.size(); r++){
                        if(i==r)continue;
                        int lastPosition=((List)freecellTwoDecksManager.cardlist.get(r)).size()-1;
                        if(lastPosition<0) continue;
                        Card rCard=(Card)((List)freecellTwoDecksManager.cardlist.get(r)).get(lastPosition);
                        if(rCard.number-updownCard.number==1){
                            if(updownCard.kind%2==0){
                                if(rCard.kind==3||rCard.kind==1)
                                    return;
                            }else{
                                if(rCard.kind==0||rCard.kind==2)
                                    return;
                            }
                        }
                    }
                }
            }
            // Nothing can move: the device vibrates, the no-moves runnable is posted, and the tap
            // counters are cleared.
            FreecellTwoDecksAssets.playVibrator(70);
            FreecellTwoDecksGame freecellGame = (FreecellTwoDecksGame) this.freecellGame;
            freecellGame.handler.post(freecellGame.mNoMovesRunnable);
            touchCount=0;
            touchTime=0;
        }catch(IndexOutOfBoundsException e){}
    }
}
