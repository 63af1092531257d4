/*
 * Screen that drives one two-deck FreeCell game: update forwards touch-down, release and drag
 * events to a FreecellGameManager, then steps every entry in Move.animation, and present redraws
 * the whole table each frame from the manager's lists and hint flags. Touches are handled only
 * while state is 1; pause moves 1 to 2 and resume moves 2 back to 1, so a game set to 3 by
 * gameClear stays there. Double taps are found from touchCount, touchTime and the two rectangles.
 * After each down or release the screen checks for a cleared game and, failing that, for no more
 * moves, posting work to the game's handler.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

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

public final class FreecellTwoDecksScreen extends Screen {


    public final FreecellTwoDecksGame freecellTwoDecksGame;
    public final FreecellGameManager gameManager;

    /**
     * Animations keep stepping and drawing in every state; only touch handling stops outside state
     * 1.
     */
    public int state = 1; // 1: 진행 중, 2: 일시정지, 3: 클리어
    /**
     * Taps whose release stayed near their own touch-down; cleared at two taps, on a release
     * elsewhere, when touchTime passes 2 seconds, and on clear or no moves.
     */
    public int touchCount = 0;
    public Rectangle upRectangle = new Rectangle(), downRectangle = new Rectangle();
    /**
     * Grows only while playing and resets whenever it passes 2 seconds, not on each tap, so a
     * double tap counts only if both taps fall in the same 2-second span.
     */
    public float touchTime;

    public FreecellTwoDecksScreen(FreecellTwoDecksGame freecellTwoDecksGame) {
        super(freecellTwoDecksGame);
        this.freecellTwoDecksGame = freecellTwoDecksGame;
        gameManager = new FreecellGameManager(freecellTwoDecksGame);
    }

    @Override
    public final void resume() {
        // Only a paused game resumes, so a cleared game (state 3) keeps ignoring touches.
        if (state == 2)
            state = 1;
    }

    @Override
    public final void update(float deltaTime) {
        Game game = (Game) this.game;
        List<Input$TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();

        if (state == 1) {
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                Input$TouchEvent event = (Input$TouchEvent) touchEvents.get(i);
                switch (event.type) {
                    case 0: // down
                        gameManager.touchDown(event.x, event.y);
                        // A 50 by 50 square centred on the touch; a down at (300, 400) gives left
                        // 275 and top 375.
                        downRectangle = new Rectangle(event.x - 25, event.y - 25, 50, 50);

                        // While mVisible is set, any pending mHideRunnable is dropped and posted
                        // again 300 ms after this touch, so just one stays pending.
                        if (freecellTwoDecksGame.mVisible) {
                            Handler handler = freecellTwoDecksGame.mHideHandler;
                            StatsRunnable runnable = freecellTwoDecksGame.mHideRunnable;
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 300);
                        }

                        // No-moves is checked only when the game is not cleared.
                        if (!gameClear()) noMoreMoves();
                        break;
                    case 1: // up
                        gameManager.touchUp(event.x, event.y);
                        // A release counts as a tap only inside the 50 by 50 square around its own
                        // touch-down, so a drag that ends elsewhere resets the count.
                        if (CallOptions$1.pointInRectangle(downRectangle, event.x, event.y)) {
                            touchCount++;
                            // On the second tap touchDouble fires only if this release also lies
                            // in upRectangle from the first tap; the count returns to 0 either
                            // way.
                            if (touchCount == 2) {
                                if (CallOptions$1.pointInRectangle(upRectangle, event.x, event.y)) {
                                    gameManager.touchDouble(event.x, event.y);
                                }
                                touchCount = 0;
                            } else { // 첫 번째 탭의 카드 영역을 기억해 더블 탭을 판정함.
                                // Card-sized rectangle centred on the first tap's down square,
                                // which the second release must land in.
                                upRectangle = new Rectangle(
                                        downRectangle.centerX - FreecellTwoDecksAssets.cardWidth / 2f, downRectangle.centerY - FreecellTwoDecksAssets.cardHeight / 2f,
                                        FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight);
                            }
                        } else {
                            touchCount = 0;
                        }

                        if (!gameClear()) noMoreMoves();
                        break;
                    case 2: // dragged
                        // Drags only move cards in the manager; clear and no-moves checks wait for
                        // the release.
                        gameManager.touchDragged(event.x, event.y);
                        break;
                }
            }

            touchTime += deltaTime;
            if (touchTime > 2) {
                touchCount = 0;
                touchTime = 0;
            }
        }

        try {
            // Walks the list backwards so removing a finished animation by index does not skip the
            // next one; an animation is dropped once move returns false.
            for (int animationListSize = Move.animation.size() - 1; animationListSize >= 0; animationListSize--) {
                if (!((Animation) Move.animation.get(animationListSize)).move(deltaTime))
                    Move.animation.remove(animationListSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void present() {
        WorkerWrapper$Builder g;
        try {
            // The graphics object's mWorkTaskExecutor is cast to Canvas for the plain bitmap and
            // text draws.
            g = ((Game) game).getGraphics();
            ((Canvas) g.mWorkTaskExecutor).drawBitmap(FreecellTwoDecksAssets.background.bitmap, 0, 0, null);

            // Empty-slot images go first so cards drawn later cover them; each hint flag array
            // picks the highlighted image for its slot.
            for (int i = 0; i < FreecellTwoDecksAssets.freecellRectangle.length; i++) {
                g.drawPixmap(gameManager.isHintFreecell[i] ? FreecellTwoDecksAssets.hintFreecell : FreecellTwoDecksAssets.freecell,
                        FreecellTwoDecksAssets.freecellRectangle[i].left, FreecellTwoDecksAssets.freecellRectangle[i].top);
            }

            for (int i = 0; i < FreecellTwoDecksAssets.homecellRectangle.length; i++) {
                g.drawPixmap(gameManager.isHintHomecell[i] ? FreecellTwoDecksAssets.hintHomecell : FreecellTwoDecksAssets.homecell,
                        FreecellTwoDecksAssets.homecellRectangle[i].left, FreecellTwoDecksAssets.homecellRectangle[i].top);
            }

            // Empty column slots reuse the freecell images, highlighted through isHintEmpty.
            for (int i = 0; i < FreecellTwoDecksAssets.cardlistRectangle.length; i++) {
                g.drawPixmap(gameManager.isHintEmpty[i] ? FreecellTwoDecksAssets.hintFreecell : FreecellTwoDecksAssets.freecell,
                        FreecellTwoDecksAssets.cardlistRectangle[i].left, FreecellTwoDecksAssets.cardlistRectangle[i].top);
            }

            ArrayList<Card> cardwad = gameManager.cardwad;
            List[] homecell = gameManager.homecell;
            List[] cardlist = gameManager.cardlist;
            List[] freecell = gameManager.freecell;
            ArrayList<Card> move = gameManager.move;

            // The card back marks the deck spot only while cardwad still holds cards.
            if (cardwad.size() > 0)
                g.drawPixmap(FreecellTwoDecksAssets.cardVerso, FreecellTwoDecksAssets.cardwadRectangle.left, FreecellTwoDecksAssets.cardwadRectangle.top);

            { // homecell
                // Only the last card of each home cell is drawn, since the ones below it are
                // covered.
                for (List list : homecell) {
                    if (list.size() <= 0) continue;

                    Card card = (Card) list.get(list.size() - 1);

                    // A card in flight is skipped here and drawn by the animation block at its
                    // animation position.
                    if (card.isAnimation) continue;

                    int number = card.number;
                    int kind = card.kind;

                    if (card.isHint)
                        g.drawPixmap(FreecellTwoDecksAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);
                    else
                        g.drawPixmap(FreecellTwoDecksAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                }
            }

            { // cardlist
                for (List list : cardlist) {
                    // The start of each column's movable run is found once per column before its
                    // cards are drawn.
                    for (int position = 0, positionLen = list.size(), checkedLightPosition = checkedLightPosition(list); position < positionLen; position++) {
                        Card card = (Card) list.get(position);

                        if (card.isAnimation) continue;

                        int number = card.number;
                        int kind = card.kind;

                        if (card.isHint) {
                            g.drawPixmap(FreecellTwoDecksAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);

                            continue;
                        }
                        // Cards from the run start down are drawn normal or light; cards above it
                        // are drawn dark unless they fit a home cell.
                        if (position >= checkedLightPosition) { // light
                            if (checkedLight(card, homecell)) {
                                g.drawPixmap(FreecellTwoDecksAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                            } else {
                                g.drawPixmap(FreecellTwoDecksAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                            }
                            continue;
                        }
                        if (checkedLight(card, homecell)) {
                            g.drawPixmap(FreecellTwoDecksAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                        } else {
                            g.drawPixmap(FreecellTwoDecksAssets.darkCard[kind][number], card.rectangle.left, card.rectangle.top);
                        }
                    }
                }
            }

            { // freecell
                // Each free cell shows only its card at index 0.
                for (List list : freecell) {
                    if (list.size() <= 0) continue;

                    Card card = (Card) list.get(0);

                    if (card.isAnimation) continue;

                    int number = card.number;
                    int kind = card.kind;

                    if (card.isHint)
                        g.drawPixmap(FreecellTwoDecksAssets.hintCard[kind][number], card.rectangle.left, card.rectangle.top);
                    else if (checkedLight(card, homecell))
                        g.drawPixmap(FreecellTwoDecksAssets.lightCard[kind][number], card.rectangle.left, card.rectangle.top);
                    else
                        g.drawPixmap(FreecellTwoDecksAssets.card[kind][number], card.rectangle.left, card.rectangle.top);
                }
            }

            { // score
                Score score = Move.score;
                ((Canvas) g.mWorkTaskExecutor).drawText(score.moveString, score.moveX, score.moveY, score.paint);
            }

            { // move
                // Dragged cards are stacked from moveX, moveY with cardMargin between them, so
                // card 2 sits 2 × cardMargin below the first.
                for (int position = 0; position < move.size(); position++) {
                    Card card = (Card) move.get(position);
                    g.drawPixmap(card.isVerso ? FreecellTwoDecksAssets.moveCardVerso : FreecellTwoDecksAssets.moveCard[card.kind][card.number],
                            gameManager.moveX, gameManager.moveY + (position > 0 ? FreecellTwoDecksAssets.cardMargin * position : 0));
                }
            }

            { // animation
                // Drawn last so cards in flight cover everything else, using plain card images
                // rather than the drag images.
                for (int i = 0; i < Move.animation.size(); i++) {
                    Animation animation = (Animation) Move.animation.get(i);
                    for (int cardPosition = 0; cardPosition < animation.card.size(); cardPosition++) {
                        Card card = (Card) animation.card.get(cardPosition);
                        g.drawPixmap(card.isVerso ? FreecellTwoDecksAssets.cardVerso : FreecellTwoDecksAssets.card[card.kind][card.number],
                                animation.x, animation.y + FreecellTwoDecksAssets.cardMargin * cardPosition
                        );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void pause() {
        // Only a game in play pauses, so state 3 is never overwritten.
        if (state == 1)
            state = 2;
    }

    @Override
    public final void configurationChanged() {
        // Both the manager and the score recompute their layout after a configuration change.
        gameManager.configurationChanged();
        Move.score.configurationChanged();
    }

    public final void undo() {
        // Cards still being dragged are first combined into moveBefore through
        // Dns$1$$ExternalSynthetic$IA0.m and the drag list is emptied before the command stack
        // undoes.
        if (gameManager.move.size() > 0) {
            gameManager.moveBefore = Dns$1$$ExternalSynthetic$IA0.m(gameManager.moveBefore, gameManager.move);
            gameManager.move = new ArrayList<>();
        }
        gameManager.commandStack.undo();
        // Hints shown before the undo are cleared, since they may no longer match the table.
        gameManager.hintRemove();
    }

    /**
     * True when, for any home cell, the card is number 0 and that cell is empty, or it has the
     * same kind as the card Dns$1$$ExternalSynthetic$IA0.m returns from that cell and a number one
     * higher; kind 2 number 4 matches kind 2 number 3.
     */
    public final boolean checkedLight(Card card, List[] homecell) {
        for (List list : homecell) {
            int number = card.number;
            if (list.size() > 0) {
                if (number - ((Card) Dns$1$$ExternalSynthetic$IA0.m(list, 1)).number == 1 && card.kind == ((Card) Dns$1$$ExternalSynthetic$IA0.m(list, 1)).kind)
                    return true;
            } else if (number == 0) return true;
        }
        return false;
    }

    /**
     * Walks up from the last card while each card above is one number higher and its kind has the
     * other parity, returning the index where that run begins; -1 comes only from an empty list.
     */
    public final int checkedLightPosition(List list) {
        if (list.size() > 0) for (int position = list.size() - 1; position >= 0; position--) {
            int next = position - 1;

            // Reaching index 0 returns 0; with numbers 9, 5, 4, 3 and kinds 0, 1, 0, 3 the walk
            // passes indexes 3 and 2, then stops at 1 because 9 minus 5 is not 1.
            if (next < 0 || ((Card) list.get(next)).number - ((Card) list.get(position)).number != 1) {
                return position;
            }

            // An even kind continues only onto kind 1 or 3 and an odd kind only onto 0 or 2, so
            // two kinds of the same parity end the run.
            if (((Card) list.get(position)).kind % 2 == 0) {
                if (((Card) list.get(next)).kind == 3 || ((Card) list.get(next)).kind == 1)
                    continue;
            } else {
                if (((Card) list.get(next)).kind == 0 || ((Card) list.get(next)).kind == 2)
                    continue;
            }

            return position;
        }
        return -1;
    }

    public final boolean gameClear() {
        // On a clear a DelayedStream$13 is posted to the game's handler and state becomes 3, which
        // stops touch handling and leaves pause and resume without effect.
        if (gameManager.gameClear()) {
            freecellTwoDecksGame.handler.post(new DelayedStream$13(5, freecellTwoDecksGame, true));
            state = 3;

            touchCount = 0;
            touchTime = 0;

            return true;
        }
        return false;
    }

    public final void noMoreMoves() {
        // State is left as is, so after mNoMovesRunnable is posted the player can still touch, for
        // example to undo.
        if (gameManager.noMoreMoves()) {
            freecellTwoDecksGame.handler.post(freecellTwoDecksGame.mNoMovesRunnable);

            touchCount = 0;
            touchTime = 0;
        }
    }
}
