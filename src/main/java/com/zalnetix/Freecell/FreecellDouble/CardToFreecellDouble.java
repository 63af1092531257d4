/*
 * Moves one card, or the first card of a list, into a free cell slot as an undoable command that
 * keeps the move count in step. redo fills redoRectangle with the source slot and undoRectangle
 * with the destination, moves the cards from before to after and relays out before. undo reverses
 * this using those two rectangles. The constructors set none of the position or state fields, so
 * they must be assigned before redo runs.
 */
package com.zalnetix.Freecell.FreecellDouble;

import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.ReversibleCommand;

import java.util.List;

public final class CardToFreecellDouble extends Move implements ReversibleCommand {
	public int afterPosition;
	/**
	 * The value 3 means the card is taken from the free cell at beforeFreecellPosition; any other
	 * value means the column at beforeListPosition.
	 */
	public int listState;
	public int beforeListPosition;
	public int beforeFreecellPosition;
	public boolean isDoubleTouch;
	public boolean isUndo;
	public Rectangle redoRectangle;
	public Rectangle undoRectangle;
	public int plusMove;

	public CardToFreecellDouble(Card card, List<Card> before, List<Card> after) {
		super(card, before, after);
		isUndo = false;
		plusMove = 0;
	}

	public CardToFreecellDouble(List<Card> cardList, List<Card> before,
			List<Card> after) {
		super(cardList, before, after);
		isUndo = false;
		plusMove = 0;
	}

	@Override
	public void redo() {

		plusMove = 1;
		score.plusMoveCount(plusMove);

		// the card comes from a free cell
		if (listState == 3) {

			redoRectangle = FreecellDoubleAssets.freecellRectangle[beforeFreecellPosition];

		} else {

			// The source slot is the column's top plus cardMargin times before.size(), measured
			// while before still holds the moving card; for example, five cards and a margin of 30
			// give top + 150.
			redoRectangle = new Rectangle(
					FreecellDoubleAssets.cardlistRectangle[beforeListPosition].left,
					FreecellDoubleAssets.cardlistRectangle[beforeListPosition].top
							+ FreecellDoubleAssets.cardMargin * before.size(),
					FreecellDoubleAssets.cardWidth,
					FreecellDoubleAssets.cardHeight);
		}
		
		card.get(0).setRectangle(
				FreecellDoubleAssets.freecellRectangle[afterPosition]);

		// The move is animated only after a double touch or once undo has run at least once.
		if (isDoubleTouch || isUndo) {
			animation.add(new Animation(card, redoRectangle.left,
					redoRectangle.top,
					FreecellDoubleAssets.freecellRectangle[afterPosition].left,
					FreecellDoubleAssets.freecellRectangle[afterPosition].top));
		}

		undoRectangle = card.get(card.size() - 1).rectangle;

		after.addAll(card);
		before.removeAll(card);

		intervalResize(before);
	}

	@Override
	public void undo() {
		plusMove = -plusMove;
		score.plusMoveCount(plusMove);
		
		card.get(0).setRectangle(redoRectangle);
		animation.add(new Animation(card, undoRectangle.left,
				undoRectangle.top, redoRectangle.left, redoRectangle.top));

		before.addAll(card);
		after.removeAll(card);
		isUndo = true;

		// 다른 모듈도 이렇게 undo해야됨. before의 높이 바꿔줘야됨
		intervalResize(before);
	}

}
