/*
 * Moves a card into a home cell slot as an undoable command that keeps the move count in step.
 * redo picks the source slot, snaps the first card onto homecellRectangle[afterPosition], appends
 * the cards to after, removes them from before and relays out before. undo puts them back and
 * replays the motion in reverse. redo must run before undo, because undo reads the redoRectangle
 * and undoRectangle that redo fills.
 */
package com.zalnetix.Freecell.FreecellDouble;

import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.ReversibleCommand;

import java.util.ArrayList;
import java.util.List;

public final class CardToHomecell extends Move implements ReversibleCommand {
	public final int afterPosition;
	public final int listState;
	public final int beforeListPosition;
	public final int beforeFreecellPosition;
	public final boolean isDoubleTouch;
	public boolean isUndo = false;
	public Rectangle redoRectangle;
	public Rectangle undoRectangle;
	public int plusMove = 0;
	
	public CardToHomecell(Card card, List<Card> before, List<Card> after, int afterPosition, int beforeListPosition,
					int beforeFreecellPosition, int listState){
		super(card, before, after);
		
		// The single-card form counts as a double touch, so its first redo is animated; the list
		// form below starts with isDoubleTouch false and animates only after an undo.
		isDoubleTouch = true;
		this.afterPosition = afterPosition;
		this.beforeListPosition = beforeListPosition;
		this.beforeFreecellPosition = beforeFreecellPosition;
		this.listState = listState;
	}
	
	public CardToHomecell(ArrayList<Card> cardList, List<Card> before, List<Card> after, int afterPosition, int beforeListPosition,
					int beforeFreecellPosition, int listState){
		super(cardList, before, after);

		isDoubleTouch = false;
		this.afterPosition = afterPosition;
		this.beforeListPosition = beforeListPosition;
		this.beforeFreecellPosition = beforeFreecellPosition;
		this.listState = listState;
	}
	
	@Override
	public void redo() {

		plusMove = 1;
		score.plusMoveCount(plusMove);
		
		// the card comes from a free cell
		if (listState == 3) {

			redoRectangle = FreecellDoubleAssets.freecellRectangle[beforeFreecellPosition];

		} else {

			redoRectangle = new Rectangle(
					FreecellDoubleAssets.cardlistRectangle[beforeListPosition].left,
					FreecellDoubleAssets.cardlistRectangle[beforeListPosition].top
							+ FreecellDoubleAssets.cardMargin * before.size(),
					FreecellDoubleAssets.cardWidth,
					FreecellDoubleAssets.cardHeight);
		}
		
		card.get(0).setRectangle(
				FreecellDoubleAssets.homecellRectangle[afterPosition]);
		
		if (isDoubleTouch || isUndo) {
			animation.add(new Animation(card, redoRectangle.left,
					redoRectangle.top,
					FreecellDoubleAssets.homecellRectangle[afterPosition].left,
					FreecellDoubleAssets.homecellRectangle[afterPosition].top));
		}

		// This is read after the snap, so for a single card it is the home cell rectangle that
		// undo animates from.
		undoRectangle = card.get(card.size() - 1).rectangle;

		after.addAll(card);
		before.removeAll(card);

		intervalResize(before);
		
	}

	@Override
	public void undo() {
		// After a redo plusMove is 1, so this reports -1 and cancels that redo's move.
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
