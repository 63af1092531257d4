/*
 * Reversible command that moves a card from a column or a free cell to home cell afterPosition.
 * redo counts a move, stores where the card came from, snaps it to the home cell rectangle and
 * moves it from before to after. undo animates the card back to that stored start and returns it
 * to before, so it needs a prior redo.
 */
package com.zalnetix.Freecell.Freecell;

import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.ReversibleCommand;

import java.util.ArrayList;
import java.util.List;

public final class CardToHomecell extends Move implements ReversibleCommand
{
	public final int afterPosition;
	public final int beforeListPosition;
	public final int beforeFreecellPosition;
	public final int listState;
	public final boolean isDoubleTouch;
	public boolean isUndo = false;
	
	public Rectangle redoRectangle, undoRectangle;
	public int plusMove = 0;
	
	/**
	 * The single-card constructor marks the move as a double touch, so even the first redo queues
	 * an animation.
	 */
	public CardToHomecell(Card card, List<Card> before, List<Card> after, int afterPosition, int beforeListPosition, int beforeFreecellPosition, int listState)
	{
		super(card, before, after);
		this.afterPosition = afterPosition;
		this.beforeListPosition = beforeListPosition;
		this.beforeFreecellPosition = beforeFreecellPosition;
		this.listState = listState;
		isDoubleTouch = true;
	}
	
	/**
	 * The list constructor leaves isDoubleTouch false, so the first redo only sets the rectangle
	 * and queues no animation.
	 */
	public CardToHomecell(ArrayList<Card> list, List<Card> before, List<Card> after, int afterPosition, int beforeListPosition, int beforeFreecellPosition, int listState)
	{
		super(list, before, after);
		this.afterPosition = afterPosition;
		this.beforeListPosition = beforeListPosition;
		this.beforeFreecellPosition = beforeFreecellPosition;
		this.listState = listState;
		isDoubleTouch = false;
	}	
	
	@Override
	public void redo()
	{		
		plusMove = 1;
		score.plusMoveCount(plusMove);
		
		// With listState 3 the start is free cell beforeFreecellPosition. Otherwise it lies
		// cardMargin times before.size() below the top of column beforeListPosition; for example,
		// 4 cards in before give top + 4 * cardMargin. It must be computed before removeAll
		// shrinks before.
		if(listState == 3)
			redoRectangle = FreecellAssets.freecellRectangle[beforeFreecellPosition];
		else	
			redoRectangle = new Rectangle(FreecellAssets.cardlistRectangle[beforeListPosition].left, 
						    FreecellAssets.cardlistRectangle[beforeListPosition].top + FreecellAssets.cardMargin * before.size(), 
						    FreecellAssets.cardWidth, 
						    FreecellAssets.cardHeight);
		
		card.get(0).setRectangle(FreecellAssets.homecellRectangle[afterPosition]);

		if(isDoubleTouch || isUndo)
			animation.add(new Animation(card, redoRectangle.left, redoRectangle.top, FreecellAssets.homecellRectangle[afterPosition].left, FreecellAssets.homecellRectangle[afterPosition].top));
		
		// rectangle of the last moved card
		undoRectangle = card.get(card.size() - 1).rectangle;
		
		after.addAll(card);
		before.removeAll(card);
		
		intervalResize(before);
	}

	@Override
	public void undo()
	{
		// redo left plusMove at 1, so negating it makes this call take back the move that redo
		// added.
		plusMove = -plusMove;
		score.plusMoveCount(plusMove);
		
		card.get(0).setRectangle(redoRectangle);
		
		animation.add(new Animation(card, undoRectangle.left, undoRectangle.top, redoRectangle.left, redoRectangle.top));
		
		before.addAll(card);
		after.removeAll(card);

		isUndo = true;
		
		intervalResize(before);
	}
}
