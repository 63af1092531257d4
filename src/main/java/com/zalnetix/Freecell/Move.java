/*
 * A Move pairs the moved cards with their before and after lists, while the static score and
 * animation list are shared by every Move and read by the screen when drawing. intervalResize lays
 * a column out again the way FreecellScreen.configurationChanged does, but finds the slot from
 * where the first card already sits.
 */
package com.zalnetix.Freecell;

import com.galvira.myframework.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

public class Move {
	public static Score score = new Score();
	public List<Card> card = new ArrayList<>();
	public List<Card> before = new ArrayList<Card>();
	public List<Card> after = new ArrayList<Card>();
	public static ArrayList<Animation> animation = new ArrayList<>();
	
	public Move(Card card, List<Card> before, List<Card> after) {
		this.card.add(card);
		this.before = before;
		this.after = after;
	}
	
	public Move(List<Card> card, List<Card> before, List<Card> after) {
		this.card = card;
		this.before = before;
		this.after = after;
	}
	
	public static void intervalResize(List<Card> list){
		try {
			int size = list.size();
			if (size > 0) {
				// Kept across iterations: a card level with the previous one reuses its rectangle
				Rectangle rectangle = null;
				int vDiv = 0;
				for (int h = 0; h < size; h++) {
					if (h == 0) {
						// The first card snaps to the column slot containing its centre, tested
						// with R$color.pointInRectangle; outside every slot it keeps its own
						// top-left.
						for (int k = 0; k < FreecellAssets.cardlistRectangle.length; k++) {
							if (androidx.appcompat.R$color.pointInRectangle(FreecellAssets.cardlistRectangle[k], list.get(h).rectangle.centerX,
									list.get(h).rectangle.centerY)) {
								rectangle = new Rectangle(FreecellAssets.cardlistRectangle[k].left, FreecellAssets.cardlistRectangle[k].top,
										FreecellAssets.cardWidth, FreecellAssets.cardHeight);
								break;
							}
						}
						if (rectangle == null)
							rectangle = new Rectangle(list.get(h).rectangle.left, list.get(h).rectangle.top,
									FreecellAssets.cardWidth, FreecellAssets.cardHeight);
					} else if (list.get(h-1).rectangle.top != list.get(h).rectangle.top) {
						// A card whose top differs from the card before goes cardMargin below that
						// card; one at the same top keeps the previous rectangle.
						float x = list.get(h-1).rectangle.left;
						float y = list.get(h-1).rectangle.top;
						y = y + FreecellAssets.cardMargin;
						rectangle = new Rectangle(x,y,FreecellAssets.cardWidth,FreecellAssets.cardHeight);
					}
					if(list.get(h).isVerso == false)
						vDiv++;
					list.get(h).setRectangle(rectangle);
				}
				// Overflow below the screen is shared out across the cards with isVerso false, the
				// nth rising by n times the overflow divided by their count.
				float bottom = FreecellAssets.screenRectangle.bottom - list.get(size-1).rectangle.bottom;
				if (bottom < 0) {
					bottom = -bottom;
					bottom = bottom / vDiv;
					int index = 0;
					for (Card card : list) {
						if (card.isVerso == false) {
							float x = card.rectangle.left;
							float y = card.rectangle.top;
							y = y - index * bottom;
							card.setRectangle(new Rectangle(x,y,FreecellAssets.cardWidth,FreecellAssets.cardHeight));
							index++;
						}
					}
				}
			}
		} catch (IndexOutOfBoundsException e) {
			// An index error stops the layout midway and is only printed.
			e.printStackTrace();
		}
	}
}
