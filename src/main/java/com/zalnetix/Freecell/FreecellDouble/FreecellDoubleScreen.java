/*
 * Runs the game screen: update turns touch events into calls on a FreecellGameManager, and present
 * draws that manager's piles, the held cards, the score text and the running animations. The field
 * state gates input: touches are handled only while it is 1, pause and resume switch it between 1
 * and 2, and a cleared game sets it to 3. Move.score and Move.animation are shared static state
 * read here. update advances and prunes the animations whatever the state. checkedLight and
 * checkedLightPosition feed present's choice of plain, light or dark card images.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.graphics.Canvas;
import android.os.Handler;

import androidx.work.impl.WorkerWrapper$Builder;

import com.galvira.myframework.Game;
import com.galvira.myframework.Input$TouchEvent;
import com.galvira.myframework.Screen;
import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.Freecell.FreecellGameManager;
import com.zalnetix.Freecell.Freecell.Score;

import io.grpc.CallOptions$1;
import io.grpc.internal.DelayedStream$13;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns$1$$ExternalSynthetic$IA0;

public final class FreecellDoubleScreen extends Screen {

    public final FreecellDoubleGame freecellDoubleGame;
    /**
     * Holds the piles and the move logic; built once in the constructor from the same game object.
     */
    public final FreecellGameManager gameManager;

    /**
     * 1 while touches are taken, 2 while paused and 3 once gameClear has fired; resume only leaves
     * 2, so it does not undo 3.
     */
    public int state = 1;
    /**
     * Taps counted toward a double tap; reset by an up outside downRectangle, by the second tap,
     * by touchTime passing 2, and in gameClear and noMoreMoves.
     */
    public int touchCount = 0;

    /**
     * Card-sized box centred on the first tap's down point; the second tap must also end inside it
     * to count as a double tap.
     */
    public Rectangle upRectangle = new Rectangle();
    /**
     * Box around the latest touch-down point; an up outside it is not a tap and resets touchCount.
     */
    public Rectangle downRectangle = new Rectangle();
    /**
     * Sum of frame deltas while state is 1; passing 2 drops a half-finished double tap.
     */
    public float touchTime;


    public FreecellDoubleScreen(FreecellDoubleGame freecellDoubleGame) {
        super(freecellDoubleGame);
        this.freecellDoubleGame = freecellDoubleGame;
        gameManager = new FreecellGameManager(freecellDoubleGame);
    }

    // Whether the card can go onto one of the given homecells.
    public final boolean checkedLight(Card card, List[] objects) {
        int otherKind;
        int kind = card.kind;
        int number = card.number;

        // Each list is checked in order and the method returns at the first decision.
        for (List list : objects) {
            if (list.size() > 0) {
                // A match needs the card to be one above the list's card and of the same kind; -12
                // lets number 0 follow 12. Example: kind 2 number 5 against kind 2 number 4 gives
                // 5 - 4 = 1 and returns true.
                if (number - ((Card) Dns$1$$ExternalSynthetic$IA0.m(list, 1)).number == 1 || number - ((Card) Dns$1$$ExternalSynthetic$IA0.m(list, 1)).number == -12) {
                    otherKind = ((Card) Dns$1$$ExternalSynthetic$IA0.m(list, 1)).kind;
                    if (kind == otherKind)
                        return true;
                }
            } else {
                // An empty list takes only number 0, and only when no nonempty list already ends
                // in that kind; the first empty list met settles the answer for a 0 card, so later
                // lists are not checked by the outer loop.
                if (number == 0) {
                    for(List cardList : objects) {
                        if (cardList.size() > 0) {
                            otherKind = ((Card) Dns$1$$ExternalSynthetic$IA0.m(cardList, 1)).kind;
                            if (kind == otherKind)
                                return false;
                        }
                    }
                    return true;
                }
            }
        }
        // Reached when no list accepts the card, including when objects is empty.
        return false;
    }

    // Index where the descending, alternating-colour run at the end of the column starts.
    public final int checkedLightPosition(List list) {
        int number;
        int size = list.size();
        // Stays -1 for an empty list, the only case that reaches the final return.
        int res = -1;

        if(size > 0) {
            // Walks up from the last card, comparing card i with the one above it at res; the
            // first pair that is not a one-step descent with alternating kind parity ends the run
            // at i. Example: numbers 9, 5, 4 with kinds 0, 1, 0 give 5 - 4 = 1 with alternating
            // kinds, then 9 - 5 = 4, so 1 is returned.
            for (int i = list.size()-1; i >= 0; i--) {
                res = i - 1;
                if (res >= 0) {
                    number = ((Card) list.get(res)).number - ((Card) list.get(i)).number;

                    if (number == 1) {
                        // Even and odd kinds act as the two colours: an even card i needs the card
                        // above to be kind 1 or 3, an odd card i needs kind 0 or 2, otherwise the
                        // run stops at i.
                        if ((((Card) list.get(i)).kind % 2) == 0) {
                            if(((Card) list.get(res)).kind != 3 && ((Card) list.get(res)).kind != 1)
                                return i;
                        } else {
                            if(((Card) list.get(res)).kind != 0 && ((Card) list.get(res)).kind != 2)
                                return i;
                        }
                    } else
                        return i;

                } else
                    return i;
            }
        }
        return res;
    }

    /**
     * Forwards the change to the manager and to the shared score.
     */
    public final void configurationChanged() {
        gameManager.configurationChanged();
        Move.score.configurationChanged();
    }

    public final boolean gameClear() {
        // When the manager reports a cleared game, posts a DelayedStream$13 built with 4 and this
        // game to the game's handler, sets state 3 so update stops taking touches, and clears the
        // double-tap counters.
        if(gameManager.gameClear()) {
            freecellDoubleGame.handler.post(new DelayedStream$13(4, freecellDoubleGame, true));
            state = 3;
            touchCount = 0;
            touchTime = 0;
            return true;
        } else
            return false;
    }

    public final void noMoreMoves() {
        // Posts mNoMovesRunnable when the manager finds no moves; unlike gameClear it leaves state
        // alone, so touches keep being handled.
        if(gameManager.noMoreMoves()) {
            freecellDoubleGame.handler.post(freecellDoubleGame.mNoMovesRunnable);
            touchCount = 0;
            touchTime = 0;
        }
    }

    public final void pause() {
        // Only a running screen pauses; a cleared screen keeps state 3.
        if(state == 1)
            state = 2;
    }

    public final void present() {
        int i, j;

        try {
            // All drawing goes through this object; its mWorkTaskExecutor is used as the Canvas
            // for the bitmap and text calls.
            WorkerWrapper$Builder graphics = ((Game) game).getGraphics();
            ((Canvas) graphics.mWorkTaskExecutor).drawBitmap(FreecellDoubleAssets.background.bitmap, 0, 0, null);


            // Slot frames go first so cards drawn later cover them; each frame uses its hint image
            // when the manager's matching hint flag is set, and empty columns reuse the freecell
            // frame images.
            for(i = 0; i < FreecellDoubleAssets.freecellRectangle.length; i++) {
                graphics.drawPixmap(gameManager.isHintFreecell[i] ? FreecellDoubleAssets.hintFreecell : FreecellDoubleAssets.freecell,
                        FreecellDoubleAssets.freecellRectangle[i].left,
                        FreecellDoubleAssets.freecellRectangle[i].top);
            }
            for(i = 0; i < FreecellDoubleAssets.homecellRectangle.length; i++) {
                graphics.drawPixmap(gameManager.isHintHomecell[i] ? FreecellDoubleAssets.hintHomecell : FreecellDoubleAssets.homecell,
                        FreecellDoubleAssets.homecellRectangle[i].left,
                        FreecellDoubleAssets.homecellRectangle[i].top);
            }
            for(i = 0; i < FreecellDoubleAssets.cardlistRectangle.length; i++) {
                graphics.drawPixmap(gameManager.isHintEmpty[i] ? FreecellDoubleAssets.hintFreecell : FreecellDoubleAssets.freecell,
                        FreecellDoubleAssets.cardlistRectangle[i].left,
                        FreecellDoubleAssets.cardlistRectangle[i].top);
            }

            ArrayList cardwad = gameManager.cardwad;
            List<Card>[] homecell = gameManager.homecell;
            List<Card>[] cardlist = gameManager.cardlist;
            List<Card>[] freecell = gameManager.freecell;
            ArrayList move = gameManager.move;

            // The deck back shows only while cardwad still has cards.
            if(cardwad.size() > 0) {
                graphics.drawPixmap(FreecellDoubleAssets.cardVerso,
                        FreecellDoubleAssets.cardwadRectangle.left,
                        FreecellDoubleAssets.cardwadRectangle.top);
            }

            // Only the top card of each homecell is drawn; cards flagged isAnimation are left to
            // the animation loop below so they are not drawn twice.
            for(i = 0; i < homecell.length; i++) {
                if(homecell[i].size()-1 >= 0) {
                    if(!homecell[i].get(homecell[i].size()-1).isAnimation) {
                        if(homecell[i].get(homecell[i].size()-1).isHint)
                            graphics.drawPixmap(FreecellDoubleAssets.hintCard[homecell[i].get(homecell[i].size()-1).kind][homecell[i].get(homecell[i].size()-1).number], homecell[i].get(homecell[i].size()-1).rectangle.left, homecell[i].get(homecell[i].size()-1).rectangle.top);
                        else
                            graphics.drawPixmap(FreecellDoubleAssets.card[homecell[i].get(homecell[i].size()-1).kind][homecell[i].get(homecell[i].size()-1).number], homecell[i].get(homecell[i].size()-1).rectangle.left, homecell[i].get(homecell[i].size()-1).rectangle.top);
                    }
                }
            }

            for(i = 0; i < cardlist.length; i++) {
                // Start of the column's last run; -1 for an empty column, where the inner loop
                // does not run.
                int position = checkedLightPosition(cardlist[i]);
                for(j = 0; j < cardlist[i].size(); j++) {
                    if(!cardlist[i].get(j).isAnimation) {
                        // A hint image wins over every other look; otherwise a card that
                        // checkedLight accepts is lit, cards above the run (j < position) are
                        // darkened, and run cards keep their plain face.
                        if(cardlist[i].get(j).isHint)
                            graphics.drawPixmap(FreecellDoubleAssets.hintCard[cardlist[i].get(j).kind][cardlist[i].get(j).number], cardlist[i].get(j).rectangle.left, cardlist[i].get(j).rectangle.top);
                        else {
                            if(j < position) {
                                if(checkedLight(cardlist[i].get(j), homecell))
                                    graphics.drawPixmap(FreecellDoubleAssets.lightCard[cardlist[i].get(j).kind][cardlist[i].get(j).number], cardlist[i].get(j).rectangle.left, cardlist[i].get(j).rectangle.top);
                                else
                                    graphics.drawPixmap(FreecellDoubleAssets.darkCard[cardlist[i].get(j).kind][cardlist[i].get(j).number], cardlist[i].get(j).rectangle.left, cardlist[i].get(j).rectangle.top);
                            } else {
                                if(checkedLight(cardlist[i].get(j), homecell))
                                    graphics.drawPixmap(FreecellDoubleAssets.lightCard[cardlist[i].get(j).kind][cardlist[i].get(j).number], cardlist[i].get(j).rectangle.left, cardlist[i].get(j).rectangle.top);
                                else
                                    graphics.drawPixmap(FreecellDoubleAssets.card[cardlist[i].get(j).kind][cardlist[i].get(j).number], cardlist[i].get(j).rectangle.left, cardlist[i].get(j).rectangle.top);
                            }

                        }
                    }
                }
            }

            for(i = 0; i < freecell.length; i++) {
                if(freecell[i].size() > 0) {
                    // A freecell's card sits at index 0; it is lit when checkedLight accepts it on
                    // a homecell.
                    if(!freecell[i].get(0).isAnimation) {
                        if(freecell[i].get(0).isHint)
                            graphics.drawPixmap(FreecellDoubleAssets.hintCard[freecell[i].get(0).kind][freecell[i].get(0).number], freecell[i].get(0).rectangle.left, freecell[i].get(0).rectangle.top);
                        else {
                            if (checkedLight(freecell[i].get(0), homecell))
                                graphics.drawPixmap(FreecellDoubleAssets.lightCard[freecell[i].get(0).kind][freecell[i].get(0).number], freecell[i].get(0).rectangle.left, freecell[i].get(0).rectangle.top);
                            else
                                graphics.drawPixmap(FreecellDoubleAssets.card[freecell[i].get(0).kind][freecell[i].get(0).number], freecell[i].get(0).rectangle.left, freecell[i].get(0).rectangle.top);
                        }
                    }
                }
            }

            Score score = Move.score;

            ((Canvas) graphics.mWorkTaskExecutor).drawText(score.moveString, score.moveX, score.moveY, score.paint);
            // Held cards are drawn at moveX and moveY, each lower by cardMargin; for i = 0 both
            // branches give moveY. Example: the third held card (i = 2) is drawn at moveY + 2 *
            // cardMargin.
            for(i = 0; i < move.size(); i++) {
                graphics.drawPixmap(
                        ((Card) move.get(i)).isVerso ? FreecellDoubleAssets.moveCardVerso : FreecellDoubleAssets.moveCard[((Card) move.get(i)).kind][((Card) move.get(i)).number],
                        gameManager.moveX,
                        i > 0 ? gameManager.moveY + FreecellDoubleAssets.cardMargin * i : gameManager.moveY);
            }

            // Animations are drawn last so moving cards pass over everything else; each stacks its
            // cards by cardMargin from its own x and y.
            for(i = 0; i < Move.animation.size(); i++) {
                for(j = 0; j < ((Animation) Move.animation.get(i)).card.size(); j++) {
                    graphics.drawPixmap(
                            ((Card) ((Animation) Move.animation.get(i)).card.get(j)).isVerso ? FreecellDoubleAssets.cardVerso : FreecellDoubleAssets.card[((Card) ((Animation) Move.animation.get(i)).card.get(j)).kind][((Card) ((Animation) Move.animation.get(i)).card.get(j)).number],
                            ((Animation) Move.animation.get(i)).x,
                            ((Animation) Move.animation.get(i)).y + FreecellDoubleAssets.cardMargin * j);
                }
            }
        } catch (Exception e) {
            // A failed frame is printed and the rest of it skipped instead of the exception
            // leaving present.
            e.printStackTrace();
        }
    }

    public final void resume() {
        // Only a paused screen resumes.
        if(state == 2)
            state = 1;
    }

    public final void undo() {
        if(gameManager.move.size() > 0) {
            // Any cards still held go through m into moveBefore and move becomes a new empty list
            // before the undo, so present draws no held cards afterward.
            gameManager.moveBefore = Dns$1$$ExternalSynthetic$IA0.m(gameManager.moveBefore, gameManager.move);
            gameManager.move = new ArrayList<>();
        }
        // The undo and hint clearing run even when nothing was held.
        gameManager.commandStack.undo();
        gameManager.hintRemove();
    }

    public final void update(float f) {
        // Touch events are read each frame; key events are fetched and not used here.
        ArrayList<Input$TouchEvent> touchEvents = ((Game) this.game).getInput().getTouchEvents();
        ((Game) this.game).getInput().getKeyEvents();
        int size = touchEvents.size();
        Input$TouchEvent event;
        int i;

        // Touches are acted on only while state is 1; events read in any other state are dropped.
        if (state == 1) {
            for(i = 0; i < size; i++) {
                event = touchEvents.get(i);
                switch (event.type) {
                    // Type 0 goes to touchDown, 1 to touchUp and 2 to touchDragged.
                    case 0:
                        gameManager.touchDown(event.x, event.y);
                        // Built from the down point less 25 on each axis with size 50, so the
                        // matching up must land close to where the finger went down to count as a
                        // tap.
                        downRectangle = new Rectangle(event.x - 25.0F, event.y - 25.0F, 50.0F, 50.0F);
                        // While mVisible, each touch down cancels the pending mHideRunnable and
                        // reposts it 300 ms out, restarting its countdown.
                        if(freecellDoubleGame.mVisible) {
                            Handler handler = freecellDoubleGame.mHideHandler;
                            StatsRunnable statsRunnable = freecellDoubleGame.mHideRunnable;
                            handler.removeCallbacks(statsRunnable);
                            handler.postDelayed(statsRunnable, 300);
                        }
                        // After every down and up a clear is checked first; noMoreMoves runs only
                        // when the game is not cleared.
                        if (!gameClear())
                            noMoreMoves();

                        break;
                    case 1:
                        gameManager.touchUp(event.x, event.y);
                        // The first tap sets upRectangle around its down point; the second calls
                        // touchDouble only if its up also falls inside that box, and touchCount
                        // returns to 0 after the second tap either way.
                        if(CallOptions$1.pointInRectangle(downRectangle, event.x, event.y)) {
                            touchCount++;
                            if(touchCount == 2) {
                                if(CallOptions$1.pointInRectangle(upRectangle, event.x, event.y))
                                    gameManager.touchDouble(event.x, event.y);
                                touchCount = 0;
                            } else {
                                upRectangle = new Rectangle(downRectangle.centerX - (FreecellDoubleAssets.cardWidth / 2.0F),
                                        downRectangle.centerY - (FreecellDoubleAssets.cardHeight / 2.0F),
                                        FreecellDoubleAssets.cardWidth,
                                        FreecellDoubleAssets.cardHeight);
                            }
                        } else {
                            touchCount = 0;
                        }
                        if (!gameClear())
                            noMoreMoves();

                        break;
                    case 2:
                        gameManager.touchDragged(event.x, event.y);
                        break;
                }
            }

            // f is the frame delta; the counter clears whenever it passes 2, even mid double tap,
            // since taps do not restart it.
            touchTime += f;
            if(touchTime > 2) {
                touchCount = 0;
                touchTime = 0;
            }
        }
        try {
            // Runs in every state. Walking backward lets remove(i) drop an animation whose move(f)
            // returned false without skipping the next one.
            for (i = Move.animation.size()-1; i >= 0; i--) {
                if(!((Animation) Move.animation.get(i)).move(f))
                    Move.animation.remove(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
