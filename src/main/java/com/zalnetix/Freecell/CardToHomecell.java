/*
 * Moves cards from a source pile onto home cell `position` as an undoable step that also adjusts
 * the shared move count. redo records the current corner, places the card, optionally queues an
 * animation, then appends the cards to `after` and removes them from `before`. undo puts the first
 * card back at the recorded corner, animates the reverse path and swaps the lists back. isUndo
 * switches later redo calls from the home cell rectangle to the corner stored by the previous
 * redo.
 */
package com.zalnetix.Freecell;

import com.galvira.myframework.math.Rectangle;

import java.util.List;

public final class CardToHomecell extends Move implements ReversibleCommand {
    
    public int position;
    public boolean isDoubleTouch = false;
    
    public boolean isUndo = false;
    
    public Rectangle redoRectangle;
    public Rectangle undoRectangle;
    
    /**
     * The single-card constructor sets isDoubleTouch, so only this form animates on its first
     * redo; the list form places the cards without animation.
     */
    public CardToHomecell(Card card, List<Card> before, List<Card> after, int position) {
        super(card, before, after);
        
        this.position = position;
        this.isDoubleTouch = true;
    }
    
    public CardToHomecell(List<Card> card, List<Card> before, List<Card> after, int position) {
        super(card, before, after);
        
        this.position = position;
        this.isDoubleTouch = false;
    }

    public int plusMove = 0;

    @Override
    public void redo() {
        // Adds 1 now; undo adds the negated value, -1, so the pair cancels out.
        score.plusMoveCount(plusMove = 1);
        
        redoRectangle = card.get(card.size() - 1).rectangle;
        
        if (isUndo) {
            Rectangle rectangle = new Rectangle(undoRectangle.left, undoRectangle.top,
                    FreecellAssets.cardWidth, FreecellAssets.cardHeight);
            card.get(0).setRectangle(rectangle);
            
            Move.animation
                    .add(new Animation(card, redoRectangle.left, redoRectangle.top,
                            undoRectangle.left, undoRectangle.top));
        } else {
            // First redo only: the card takes the home cell's layout rectangle directly.
            card.get(0).setRectangle(FreecellAssets.homecellRectangle[position]);
            
            if (isDoubleTouch) {
                Move.animation.add(new Animation(card, redoRectangle.left,
                        redoRectangle.top, FreecellAssets.homecellRectangle[position].left,
                        FreecellAssets.homecellRectangle[position].top));
            }
        }
        
        // Saved after placement, this is the home cell corner that undo animates away from.
        undoRectangle = card.get(card.size() - 1).rectangle;
        
        after.addAll(card);
        // The source pile is re-laid out because it lost cards, while the home cell pile keeps its
        // single fixed rectangle.
        before.removeAll(card);

        intervalResize(before);
    }

    @Override
    public void undo() {
        score.plusMoveCount(plusMove = -plusMove);
        
        Rectangle rectangle = new Rectangle(redoRectangle.left, redoRectangle.top,
                FreecellAssets.cardWidth, FreecellAssets.cardHeight);
        card.get(0).setRectangle(rectangle);
        
        Move.animation.add(new Animation(card, undoRectangle.left, undoRectangle.top,
                redoRectangle.left, redoRectangle.top));
        
        before.addAll(card);
        after.removeAll(card);
        
        isUndo = true;

        intervalResize(before);
    }
}
