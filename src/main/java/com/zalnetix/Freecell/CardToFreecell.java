/*
 * Moves one or more cards from a source pile into free cell slot `position` as an undoable step,
 * and counts the move on the shared score. redo places the cards, queues an animation on the
 * shared Move.animation queue and transfers them from `before` to `after`; undo reverses the
 * transfer and animates them back. Each call saves the rectangles the next call relies on, so redo
 * has to run before undo.
 */
package com.zalnetix.Freecell;

import com.galvira.myframework.math.Rectangle;

import java.util.List;

public final class CardToFreecell extends Move implements ReversibleCommand {
    
    public int position;
    public boolean isTouch;
    
    public boolean isUndo = false;
    
    public Rectangle redoRectangle;
    public Rectangle undoRectangle;
    
    /**
     * The single-card form always sets isTouch, so its first redo always animates.
     */
    public CardToFreecell(Card card, List<Card> before, List<Card> after, int position) {
        super(card, before, after);
        
        this.position = position;
        this.isTouch = true;
    }
    
    public CardToFreecell(List<Card> card, List<Card> before, List<Card> after, int position,
            boolean isTouch) {
        super(card, before, after);
        
        this.position = position;
        this.isTouch = isTouch;
    }

    public int plusMove = 0;

    @Override
    public void redo() {
        // plusMove is set to 1 here and negated in undo, so a redo followed by an undo adds 1 and
        // then -1 and leaves the count unchanged.
        score.plusMoveCount(plusMove = 1);
        
        // Read before anything moves, so it holds where the card sits now: its source on the first
        // redo, or the spot undo put it back on.
        redoRectangle = card.get(card.size() - 1).rectangle;
        
        if (isUndo) {
            Rectangle rectangle = new Rectangle(undoRectangle.left, undoRectangle.top,
                    FreecellAssets.cardWidth, FreecellAssets.cardHeight);
            card.get(0).setRectangle(rectangle);
            
            Move.animation
                    .add(new Animation(card, redoRectangle.left, redoRectangle.top,
                            undoRectangle.left, undoRectangle.top));
        } else {
            // On the first redo the card takes the free cell's rectangle, and the animation is
            // queued only when isTouch is set.
            card.get(0).setRectangle(FreecellAssets.freecellRectangle[position]);
            
            if (isTouch) {
                Move.animation.add(new Animation(card, redoRectangle.left,
                        redoRectangle.top, FreecellAssets.freecellRectangle[position].left,
                        FreecellAssets.freecellRectangle[position].top));
            }
        }
        
        // Read after placement, so it holds the destination that undo animates from and that a
        // later redo returns to.
        undoRectangle = card.get(card.size() - 1).rectangle;
        
        after.addAll(card);
        before.removeAll(card);

        intervalResize(before);
    }

    @Override
    public void undo() {
        score.plusMoveCount(plusMove = -plusMove);
        
        Rectangle rectangle = new Rectangle(redoRectangle.left, redoRectangle.top,
                FreecellAssets.cardWidth, FreecellAssets.cardHeight);
        // A fresh card-sized rectangle at the saved source corner, so the card does not share the
        // stored rectangle object.
        card.get(0).setRectangle(rectangle);
        
        Move.animation.add(new Animation(card, undoRectangle.left, undoRectangle.top,
                redoRectangle.left, redoRectangle.top));
        
        before.addAll(card);
        after.removeAll(card);
        
        isUndo = true;

        intervalResize(before);
    }
}
