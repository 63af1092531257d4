/*
 * Reversible command that moves a card or a run of cards onto the end of column afterPosition.
 * redo counts a move, records the start slot, lays the run out downward from the first free slot
 * of the target column and may animate it. It then transfers the cards and calls intervalResize on
 * both lists. undo restacks the run at the recorded start and moves it back.
 */
package com.zalnetix.Freecell.Freecell;

import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.ReversibleCommand;

import java.util.ArrayList;
import java.util.List;

public final class CardToList extends Move implements ReversibleCommand
{
	public final int afterPosition;
	public final int beforeListPosition;
	public final int beforeFreecellPosition;
	public final int listState;
	public final boolean isTouch;
	public boolean isUndo = false;
	
	public Rectangle redoRectangle, undoRectangle;
	public int plusMove = 0;
	
	public CardToList(ArrayList<Card> list, List<Card> before, List<Card> after, int afterPosition, int beforeListPosition, int beforeFreecellPosition, int listState, boolean isTouch)
	{
		super(list, before, after);
		this.afterPosition = afterPosition;
		this.beforeListPosition = beforeListPosition;
		this.beforeFreecellPosition = beforeFreecellPosition;
		this.listState = listState;
		this.isTouch = isTouch;
	}
	
	@Override
	public void redo()
	{		
		int i, size;
		plusMove = 1;
		score.plusMoveCount(plusMove);
		
		// listState 3 means the source is free cell beforeFreecellPosition. Otherwise the start is
		// computed in column beforeListPosition from the cards under the run; a redo after an undo
		// still finds the run at the end of before.
		if(listState == 3)
			redoRectangle = FreecellAssets.freecellRectangle[beforeFreecellPosition];
		else	
			redoRectangle = new Rectangle(FreecellAssets.cardlistRectangle[beforeListPosition].left, 
						    FreecellAssets.cardlistRectangle[beforeListPosition].top + FreecellAssets.cardMargin * (before.size() - (before.contains(card.get(0)) ? card.size() : 0)), 
						    FreecellAssets.cardWidth, 
						    FreecellAssets.cardHeight);
		
		// The first card goes to the slot just past the cards already in after; with 3 cards
		// there, its top is column top + 3 * cardMargin.
		Rectangle rectangle = new Rectangle(FreecellAssets.cardlistRectangle[afterPosition].left, 
				FreecellAssets.cardlistRectangle[afterPosition].top + FreecellAssets.cardMargin * after.size(), 
				FreecellAssets.cardWidth, 
				FreecellAssets.cardHeight);
		card.get(0).setRectangle(rectangle);

		// Each further card sits one cardMargin below the card before it. A 3-card run placed at
		// top y therefore spans y, y + cardMargin and y + 2 * cardMargin.
		size = card.size();
		if(size > 1)
		{
			for(i = 1; i < size; ++i)
			{
				Rectangle next = new Rectangle(card.get(i - 1).rectangle.left, 
						card.get(i - 1).rectangle.top + FreecellAssets.cardMargin, 
						FreecellAssets.cardWidth, 
						FreecellAssets.cardHeight);
				card.get(i).setRectangle(next);
			}
		}

		if(isTouch || isUndo)
			animation.add(new Animation(card, redoRectangle.left, redoRectangle.top, rectangle.left, rectangle.top));
		
		// Only the first card's new position is kept, and undo animates the run from it back to
		// redoRectangle.
		undoRectangle = card.get(0).rectangle;
		
		after.addAll(card);
		before.removeAll(card);
		
		intervalResize(after);
		intervalResize(before);
	}

	@Override
	public void undo()
	{
		int i, size;
		plusMove = -plusMove;
		score.plusMoveCount(plusMove);
		
		// Undo rebuilds the run's layout from redoRectangle with the same cardMargin step that
		// redo uses, so the cards stack again at their source column or free cell.
		card.get(0).setRectangle(redoRectangle);
		size = card.size();
		
		if(size > 1)
		{
			for(i = 1; i < size; ++i)
			{
				Rectangle rectangle = new Rectangle(card.get(i - 1).rectangle.left, 
						card.get(i - 1).rectangle.top + FreecellAssets.cardMargin, 
						FreecellAssets.cardWidth, 
						FreecellAssets.cardHeight);
				card.get(i).setRectangle(rectangle);
			}
		}
		
		animation.add(new Animation(card, undoRectangle.left, undoRectangle.top, redoRectangle.left, redoRectangle.top));
		
		before.addAll(card);
		after.removeAll(card);

		isUndo = true;
		
		intervalResize(after);
		intervalResize(before);
	}
}
