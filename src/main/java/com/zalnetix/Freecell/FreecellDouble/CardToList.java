/*
 * Moves one or more cards onto the end of a column as an undoable command. redo lays the moved
 * cards out as a stack below the last card of after and animates from the source slot when
 * allowed. It then moves the cards from before to after and relays out both columns. undo restacks
 * them at the saved source slot and moves them back. Both methods count a move through score: +1
 * on redo and the negation on undo.
 */
package com.zalnetix.Freecell.FreecellDouble;

import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.ReversibleCommand;

import java.util.ArrayList;
import java.util.List;

public final class CardToList extends Move implements ReversibleCommand {
	public final int afterPosition;
	public final int listState;
	public final int beforeListPosition;
	public final int beforeFreecellPosition;
	public final boolean isTouch;
	public boolean isUndo = false;
	public Rectangle redoRectangle;
	public Rectangle undoRectangle;
	public int plusMove = 0;
	
	public CardToList(ArrayList<Card> cardList, List<Card> before, List<Card> after, int afterPosition,
			int beforeListPosition, int beforeFreecellPosition, int listState, boolean isTouch){
		super(cardList, before, after);
		
		this.afterPosition = afterPosition;
		this.beforeListPosition = beforeListPosition;
		this.beforeFreecellPosition = beforeFreecellPosition;
		this.listState = listState;
		this.isTouch = isTouch;
	}
	
	@Override
	public void redo() {

		plusMove = 1;
		score.plusMoveCount(plusMove);
		
		// the cards come from a free cell
		if (listState == 3) {

			redoRectangle = FreecellDoubleAssets.freecellRectangle[beforeFreecellPosition];

		} else {

			// The offset leaves out the moving cards if before still holds them, so it points at
			// where the first moved card sat; for example, seven cards with three of them moving
			// give top + 4 * cardMargin.
			redoRectangle = new Rectangle(
					FreecellDoubleAssets.cardlistRectangle[beforeListPosition].left,
					FreecellDoubleAssets.cardlistRectangle[beforeListPosition].top
							+ FreecellDoubleAssets.cardMargin * (before.size() - (before.contains(card.get(0)) ? card.size() : 0)),
					FreecellDoubleAssets.cardWidth,
					FreecellDoubleAssets.cardHeight);
		}

		// The destination is one margin below the last card already in after, measured before the
		// new cards are added.
		final Rectangle r = new Rectangle(
				FreecellDoubleAssets.cardlistRectangle[afterPosition].left,
				FreecellDoubleAssets.cardlistRectangle[afterPosition].top
						+ FreecellDoubleAssets.cardMargin * after.size(), FreecellDoubleAssets.cardWidth,
				FreecellDoubleAssets.cardHeight);

		card.get(0).setRectangle(r);

		final int size = card.size();
		if (size > 1) {
			// Each further card goes cardMargin below the one before it, so the run stays a fanned
			// stack; this relies on card i-1 having already been placed.
			for (int i = 1; i < size; i++) {
				final Rectangle r2 = new Rectangle(card.get(i - 1).rectangle.left,
						card.get(i - 1).rectangle.top
								+ FreecellDoubleAssets.cardMargin, FreecellDoubleAssets.cardWidth,
						FreecellDoubleAssets.cardHeight);
	
				card.get(i).setRectangle(r2);
			}
		}

		if (isTouch || isUndo) {
			animation.add(new Animation(card, redoRectangle.left,
					redoRectangle.top, r.left, r.top));
		}

		// This equals r, the top of the new stack, which undo animates from.
		undoRectangle = card.get(0).rectangle;

		after.addAll(card);
		before.removeAll(card);

		intervalResize(after);
		intervalResize(before);
	}

	@Override
	public void undo() {
		plusMove = -plusMove;
		score.plusMoveCount(plusMove);
		
		card.get(0).setRectangle(redoRectangle);

		final int size = card.size();
		if (size > 1) {
			for (int i = 1; i < size; i++) {
				final Rectangle r2 = new Rectangle(card.get(i - 1).rectangle.left,
						card.get(i - 1).rectangle.top
								+ FreecellDoubleAssets.cardMargin, FreecellDoubleAssets.cardWidth,
						FreecellDoubleAssets.cardHeight);
				card.get(i).setRectangle(r2);
			}
		}

		animation.add(new Animation(card, undoRectangle.left,
				undoRectangle.top, redoRectangle.left, redoRectangle.top));

		before.addAll(card);
		after.removeAll(card);
		isUndo = true;

		// 다른 모듈도 이렇게 undo해야됨. before의 높이 바꿔줘야됨
		intervalResize(after);
		intervalResize(before);
	}

}
