/*
 * Moves cards onto a home cell as an undoable command. The constructor taking one Card sets
 * isDoubleTouch, and the one taking a list clears it, which decides whether a first redo animates.
 * redo works out the source rectangle, places the first card on the home cell, shifts the cards
 * from before to after and counts one move. undo reverses it, animating back to the saved source.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.ReversibleCommand;

import java.util.ArrayList;
import java.util.List;

public final class CardToHomecell extends Move implements ReversibleCommand {
  public Rectangle redoRectangle, undoRectangle;
  /**
   * listState 3 means the cards come from free cell beforeFreecellPosition; any other value means
   * column beforeListPosition.
   */
  public final int afterPosition, beforeListPosition, beforeFreecellPosition, listState;
  public final boolean isDoubleTouch;
  public boolean isUndo = false;
  public int plusMove = 0;

  public CardToHomecell(Card card, List before, List after, int afterPosition, int beforeListPosition, int beforeFreecellPosition, int listState) {
    super(card, before, after);
    this.afterPosition = afterPosition;
    this.beforeListPosition = beforeListPosition;
    this.beforeFreecellPosition = beforeFreecellPosition;
    this.listState = listState;
    isDoubleTouch = true;
  }

  public CardToHomecell(ArrayList card, List before, List after, int afterPosition, int beforeListPosition, int beforeFreecellPosition, int listState) {
    super(card, before, after);
    isDoubleTouch = false;
    this.afterPosition = afterPosition;
    this.beforeListPosition = beforeListPosition;
    this.beforeFreecellPosition = beforeFreecellPosition;
    this.listState = listState;
  }

  @Override
  public final void redo() {
    Rectangle rectangle;

    plusMove = 1;
    // redo sets plusMove to 1 before counting, so a redo after an undo still adds one, not minus
    // one.
    score.plusMoveCount(plusMove);

    if (listState == 3)
      redoRectangle = FreecellTwoDecksAssets.freecellRectangle[beforeFreecellPosition];
    else {
      rectangle = FreecellTwoDecksAssets.cardlistRectangle[beforeListPosition];
      // Uses the size of before before the cards are removed: with 4 cards in it, the slot is 4 ×
      // cardMargin below the column's top.
      redoRectangle = new Rectangle(rectangle.left, rectangle.top + FreecellTwoDecksAssets.cardMargin * before.size(), FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight);
    }

    ((Card) card.get(0)).setRectangle(FreecellTwoDecksAssets.homecellRectangle[afterPosition]);

    // A first redo from the list constructor queues no animation; a double touch or any redo after
    // undo animates from the source to the home cell.
    if (isDoubleTouch || isUndo) {
      rectangle = FreecellTwoDecksAssets.homecellRectangle[afterPosition];
      animation.add(new Animation(card, redoRectangle.left, redoRectangle.top, rectangle.left, rectangle.top));
    }

    // Taken after the first card is placed, so for a single card this is the home cell's
    // rectangle.
    undoRectangle = ((Card) card.get(card.size() - 1)).rectangle;

    after.addAll(card);
    // The cards are removed from before only after its size has been used above, and
    // intervalResize then sees the shorter list.
    before.removeAll(card);
    intervalResize(before);
  }

  @Override
  public final void undo() {
    // Negating the 1 set by redo gives -1, which takes back that move.
    plusMove = -plusMove;
    score.plusMoveCount(plusMove);

    ((Card) card.get(0)).setRectangle(redoRectangle);

    animation.add(new Animation(card, undoRectangle.left, undoRectangle.top, redoRectangle.left, redoRectangle.top));

    // The cards are appended to the end of before again, which makes them its top cards once more.
    before.addAll(card);
    after.removeAll(card);
    isUndo = true;
    intervalResize(before);
  }

}
