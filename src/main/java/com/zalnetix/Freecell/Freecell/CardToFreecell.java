/*
 * Moves a card from a column or a free cell into free cell afterPosition as a reversible command.
 * redo adds a move to the score, records where the card started, places it, and transfers it from
 * before to after. undo uses the rectangles redo stored to animate the card back, so undo relies
 * on an earlier redo.
 */
package com.zalnetix.Freecell.Freecell;

import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.ReversibleCommand;

import java.util.List;

public final class CardToFreecell extends Move implements ReversibleCommand
{
	public int afterPosition;
	public int beforeListPosition;
	public int beforeFreecellPosition;
	/**
	 * Value 3 makes redo start from free cell beforeFreecellPosition; any other value uses column
	 * beforeListPosition. These public fields keep their defaults unless the caller sets them.
	 */
	public int listState;
	public boolean isDoubleTouch;
	public boolean isUndo;
	
	public Rectangle redoRectangle, undoRectangle;
	public int plusMove;
	
	public CardToFreecell(Card card, List<Card> before, List<Card> after)
	{
		super(card, before, after);
	}
	
	public CardToFreecell(List<Card> list, List<Card> before, List<Card> after)
	{
		super(list, before, after);
	}
	
	@Override
	public void redo()
	{		
		plusMove = 1;
		score.plusMoveCount(plusMove);
		
		if(listState == 3)
			redoRectangle = FreecellAssets.freecellRectangle[beforeFreecellPosition];
		else	
			redoRectangle = new Rectangle(FreecellAssets.cardlistRectangle[beforeListPosition].left, 
						    FreecellAssets.cardlistRectangle[beforeListPosition].top + FreecellAssets.cardMargin * before.size(), 
						    FreecellAssets.cardWidth, 
						    FreecellAssets.cardHeight);
		
		card.get(0).setRectangle(FreecellAssets.freecellRectangle[afterPosition]);

		// A first redo queues no animation unless isDoubleTouch is set. After an undo, isUndo
		// stays true, so every later redo animates from the recorded start.
		if(isDoubleTouch || isUndo)
			animation.add(new Animation(card, redoRectangle.left, redoRectangle.top, FreecellAssets.freecellRectangle[afterPosition].left, FreecellAssets.freecellRectangle[afterPosition].top));
		
		// rectangle of the last moved card
		undoRectangle = card.get(card.size() - 1).rectangle;
		
		after.addAll(card);
		before.removeAll(card);
		
		intervalResize(before);
	}

	@Override
	public void undo()
	{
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
