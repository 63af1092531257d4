/*
 * Moves a run of cards onto tableau column `position` as an undoable step, stacking each card one
 * cardMargin below the previous one. redo lays out the run either under the column's current last
 * card or at the column's top-left, queues an animation if isTouch is set, and moves the cards
 * from `before` to `after`. undo lays the run out again at its old corner and moves the cards
 * back. The corner of the run's first card is saved on each call so that the next call can return
 * to it.
 */
package com.zalnetix.Freecell;

import com.galvira.myframework.math.Rectangle;

import java.util.List;

public final class CardToList extends Move implements ReversibleCommand {

    public int position;
    public boolean isTouch;

    public boolean isUndo = false;

    public Rectangle redoRectangle;
    public Rectangle undoRectangle;

    public CardToList(List<Card> card, List<Card> before, List<Card> after, int position,
            boolean isTouch) {
        super(card, before, after);

        this.position = position;
        this.isTouch = isTouch;
    }

    public int plusMove = 0;

    @Override
    public void redo() {
        score.plusMoveCount(plusMove = 1);

        // Uses the first card, the top of the run, as the run's origin, because the other cards
        // are placed relative to it.
        redoRectangle = card.get(0).rectangle;

        if (isUndo) {
            int size = card.size();
            for (int i = 0; i < size; i++) {
                // Card i goes i margins below the saved corner; with top 100 and a margin of 40,
                // the cards land at 100, 140, 180.
                Rectangle rectangle = new Rectangle(undoRectangle.left, undoRectangle.top + i
                        * FreecellAssets.cardMargin, FreecellAssets.cardWidth,
                        FreecellAssets.cardHeight);
                card.get(i).setRectangle(rectangle);
            }

            Move.animation
                    .add(new Animation(card, redoRectangle.left, redoRectangle.top,
                            undoRectangle.left, undoRectangle.top));
        } else {
            Rectangle position = null;
            // If the destination already holds cards, the run starts one margin below its last
            // card; with the last card at top 140 and a margin of 40, the first card goes to 180.
            if (after.size() - 1 >= 0) {
                Rectangle last = after.get(after.size() - 1).rectangle;
                position = new Rectangle(last.left, last.top
                        + FreecellAssets.cardMargin, FreecellAssets.cardWidth,
                        FreecellAssets.cardHeight);
                card.get(0).setRectangle(position);
            } else {
                // For an empty column, the corner comes from the column rectangle, but the height
                // is one card, because the column rectangle reaches down to the screen bottom.
                position = new Rectangle(FreecellAssets.cardlistRectangle[this.position].left,
                        FreecellAssets.cardlistRectangle[this.position].top,
                        FreecellAssets.cardWidth, FreecellAssets.cardHeight);
                card.get(0).setRectangle(position);
            }

            int size = card.size();
            if (size > 1) {
                // Each card is placed relative to the card before it, so this loop has to run in
                // index order.
                for (int i = 1; i < size; i++) {
                    Rectangle rect = card.get(i - 1).rectangle;
                    Rectangle result = new Rectangle(rect.left, rect.top
                            + FreecellAssets.cardMargin, FreecellAssets.cardWidth, FreecellAssets.cardHeight);
                    card.get(i).setRectangle(result);
                }
            }

            if (isTouch) {
                Move.animation.add(new Animation(card, redoRectangle.left,
                        redoRectangle.top, position.left, position.top));
            }
        }

        undoRectangle = card.get(0).rectangle;

        after.addAll(card);
        before.removeAll(card);

        // Both piles are resized because the destination gained cards and the source lost them.
        intervalResize(after);
        intervalResize(before);
    }

    @Override
    public void undo() {
        score.plusMoveCount(plusMove = -plusMove);

        int size = card.size();
        for (int i = 0; i < size; i++) {
            Rectangle rectangle = new Rectangle(redoRectangle.left, redoRectangle.top + i
                    * FreecellAssets.cardMargin, FreecellAssets.cardWidth, FreecellAssets.cardHeight);
            card.get(i).setRectangle(rectangle);
        }

        Move.animation.add(new Animation(card, undoRectangle.left, undoRectangle.top,
                redoRectangle.left, redoRectangle.top));

        before.addAll(card);
        after.removeAll(card);

        isUndo = true;

        intervalResize(after);
        intervalResize(before);
    }
}
