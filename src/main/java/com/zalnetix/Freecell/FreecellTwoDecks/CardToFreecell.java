/*
 * Moves cards into a free cell as an undoable command. redo records where the cards came from,
 * places the first card on the chosen free cell, moves the cards between the before and after
 * lists and adds one move. undo reverses each step and queues the return animation.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.ReversibleCommand;

import java.util.List;

public final class CardToFreecell extends Move implements ReversibleCommand {
  public Rectangle redoRectangle, undoRectangle;
  /**
   * None of these is set by a constructor, so the caller must assign them before redo. listState 3
   * means the source is a free cell.
   */
  public int afterPosition, beforeListPosition, beforeFreecellPosition, listState;
  public boolean isDoubleTouch, isUndo;
  public int plusMove;

  public CardToFreecell(Card card, List before, List after) {
    super(card, before, after);
  }

  public CardToFreecell(List card, List before, List after) {
    super(card, before, after);
  }

  @Override
  public final void redo() {
    Rectangle rectangle;

    plusMove = 1;
    // plusMove is reset to 1 on every redo, so redo always adds exactly one move.
    score.plusMoveCount(plusMove);

    if (listState == 3)
      redoRectangle = FreecellTwoDecksAssets.freecellRectangle[beforeFreecellPosition];
    else {
      rectangle = FreecellTwoDecksAssets.cardlistRectangle[beforeListPosition];
      // The source slot lies below the column's top edge by cardMargin times the size of before,
      // measured before the cards are removed.
      redoRectangle = new Rectangle(rectangle.left, rectangle.top + FreecellTwoDecksAssets.cardMargin * before.size(), FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight);
    }

    rectangle = FreecellTwoDecksAssets.freecellRectangle[afterPosition];
    ((Card) card.get(0)).setRectangle(rectangle);

    // A redo that is neither a double touch nor after an undo queues no animation.
    if (isDoubleTouch || isUndo)
      animation.add(new Animation(card, redoRectangle.left, redoRectangle.top, rectangle.left, rectangle.top));

    // Read after setRectangle, so for a single card this is the free cell's rectangle, which undo
    // animates back from.
    undoRectangle = ((Card) card.get(card.size() - 1)).rectangle;

    after.addAll(card);
    before.removeAll(card);
    intervalResize(before);

  }

  @Override
  public final void undo() {
    // After a redo plusMove is 1, so undo subtracts one move.
    plusMove = -plusMove;
    score.plusMoveCount(plusMove);

    ((Card) card.get(0)).setRectangle(redoRectangle);

    animation.add(new Animation(card, undoRectangle.left, undoRectangle.top, redoRectangle.left, redoRectangle.top));

    before.addAll(card);
    after.removeAll(card);
    // Marks that the next redo must animate.
    isUndo = true;

    intervalResize(before);
  }
}
