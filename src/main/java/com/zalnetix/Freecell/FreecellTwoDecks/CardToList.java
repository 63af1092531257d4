/*
 * Moves a run of cards onto a column as an undoable command. redo fixes the source rectangle, lays
 * the run out from the next free slot of the target column, moves the cards from before to after
 * and counts one move. undo lays the run out again from the saved source and animates it back.
 * Both directions call intervalResize on the two lists after the lists have changed.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.ReversibleCommand;

import java.util.ArrayList;
import java.util.List;

public final class CardToList extends Move implements ReversibleCommand {
  public Rectangle redoRectangle, undoRectangle;
  public final int afterPosition, beforeListPosition, beforeFreecellPosition, listState;
  public final boolean isTouch;
  public boolean isUndo = false;
  public int plusMove = 0;

  public CardToList(ArrayList card, List before, List after, int afterPosition, int beforeListPosition, int beforeFreecellPosition, int listState, boolean isTouch) {
    super(card, before, after);
    this.afterPosition = afterPosition;
    this.beforeListPosition = beforeListPosition;
    this.beforeFreecellPosition = beforeFreecellPosition;
    this.listState = listState;
    this.isTouch = isTouch;
  }

  @Override
  public final void redo() {
    Rectangle rectangle;

    plusMove = 1;
    score.plusMoveCount(plusMove);

    if (listState == 3)
      redoRectangle = FreecellTwoDecksAssets.freecellRectangle[beforeFreecellPosition];
    else {
      rectangle = FreecellTwoDecksAssets.cardlistRectangle[beforeListPosition];
      // The offset counts only the cards left beneath the run: with 7 cards in before, 3 of them
      // moved, the first moved card sits 4 × cardMargin below the column top. If before does not
      // contain the run, the full size is used.
      redoRectangle = new Rectangle(rectangle.left, rectangle.top + FreecellTwoDecksAssets.cardMargin * (before.size() - (before.contains(card.get(0)) ? card.size() : 0)), FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight);
    }

    rectangle = FreecellTwoDecksAssets.cardlistRectangle[afterPosition];
    // after has not yet received the run, so its size is the index of the first free slot.
    Rectangle target = new Rectangle(rectangle.left, rectangle.top + FreecellTwoDecksAssets.cardMargin * after.size(), FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight);
    ((Card) card.get(0)).setRectangle(target);
    int size = card.size();

    // Stack the remaining cards below the first one
    if (size > 1)
      for (int i = 1; i < size; i++) {
        // Each card is placed one cardMargin below the card before it: from a target top T the
        // cards go to T, T+m, T+2m.
        rectangle = ((Card) card.get(i - 1)).rectangle;
        ((Card) card.get(i)).setRectangle(new Rectangle(rectangle.left, rectangle.top + FreecellTwoDecksAssets.cardMargin, FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight));
      }

    // Only a touch move, or a redo after an undo, queues an animation.
    if (isTouch || isUndo)
      animation.add(new Animation(card, redoRectangle.left, redoRectangle.top, target.left, target.top));

    // The first card's rectangle equals the target, which is where undo starts its animation.
    undoRectangle = ((Card) card.get(0)).rectangle;

    after.addAll(card);
    before.removeAll(card);
    // Both lists are resized because each has changed length.
    intervalResize(after);
    intervalResize(before);

  }

  @Override
  public final void undo() {
    plusMove = -plusMove;
    score.plusMoveCount(plusMove);

    ((Card) card.get(0)).setRectangle(redoRectangle);
    // The run is rebuilt from redoRectangle downward with the same per-card cardMargin spacing as
    // in redo.
    int size = card.size(), i;
    if (size > 1)
      for (i = 1; i < size; i++) {
        Rectangle rectangle = ((Card) card.get(i - 1)).rectangle;
        ((Card) card.get(i)).setRectangle(new Rectangle(rectangle.left, rectangle.top + FreecellTwoDecksAssets.cardMargin, FreecellTwoDecksAssets.cardWidth, FreecellTwoDecksAssets.cardHeight));
      }

    // One animation covers the whole run, from the target slot back to the source slot.
    animation.add(new Animation(card, undoRectangle.left, undoRectangle.top, redoRectangle.left, redoRectangle.top));

    before.addAll(card);
    after.removeAll(card);
    // Marks that the next redo must animate.
    isUndo = true;

    intervalResize(after);
    intervalResize(before);
  }

}
