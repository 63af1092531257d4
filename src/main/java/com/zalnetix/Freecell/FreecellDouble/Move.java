/*
 * Base class for a recorded move of one or more cards, holding the moved cards and the lists named
 * before and after. A single Score, set up once with a white anti-aliased 30 px paint, and one
 * animation list are static, so every move shares them. intervalResize restacks a column of cards
 * against the layout in FreecellDoubleAssets.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.graphics.Color;
import android.graphics.Paint;

import com.galvira.myframework.math.OverlapTester;
import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;
import com.zalnetix.Freecell.Freecell.Score;

import java.util.ArrayList;
import java.util.List;

public abstract class Move {

	/**
	 * These default lists are replaced by whatever the constructors are given.
	 */
	public List<Card> card = new ArrayList<Card>();
	public List<Card> before = new ArrayList<Card>();
	public List<Card> after = new ArrayList<Card>();
	
	public static final Score score;
	static {
        score = new Score(1);
        Paint paint = new Paint();
        score.paint = paint;
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30f);
        score.initialize();
	}

	public static final ArrayList<Animation> animation = new ArrayList<Animation>();


	public Move(Card card,List<Card> before,List<Card> after) {
		this.card.add(card);
		this.before = before;
		this.after = after;
	}
	
	/**
	 * All three lists are kept by reference, so later changes by the caller show up in this move.
	 */
	public Move(List<Card> card,List<Card> before,List<Card> after) {
		this.card = card;
		this.before = before;
		this.after = after;
	}

  	/**
  	 * Snaps the first card to the top of the column its center lies in, or leaves it where it is
  	 * if no column contains the center. Each following card is placed relative to the card before
  	 * it, and face-up cards are then pulled upward if the stack runs past the screen bottom.
  	 */
  	public final void intervalResize(List<Card> list){
		//사이 간격 조정
		try {
			int size = list.size();
			if (size > 0) {
				Rectangle rect = null;
				int count = 0;
				for (int i =0;i < size;i++) {
					if (i == 0) {
						for (int j = 0;j < FreecellDoubleAssets.cardlistRectangle.length;j++) {
							if (OverlapTester.pointInRectangle(FreecellDoubleAssets.cardlistRectangle[j], list.get(i).rectangle.centerX, list.get(i).rectangle.centerY)) {
								rect = new Rectangle(FreecellDoubleAssets.cardlistRectangle[j].left, FreecellDoubleAssets.cardlistRectangle[j].top, FreecellDoubleAssets.cardWidth, FreecellDoubleAssets.cardHeight);
								break;
							}
						}
						if (rect == null) {
							rect = new Rectangle(list.get(i).rectangle.left, list.get(i).rectangle.top, FreecellDoubleAssets.cardWidth, FreecellDoubleAssets.cardHeight);
						}
					}
					else {
						// When both tops already match, rect is not replaced, so this card takes
						// the same rectangle as the one before it.
						if (list.get(i-1).rectangle.top != list.get(i).rectangle.top) rect = new Rectangle(list.get(i-1).rectangle.left, list.get(i-1).rectangle.top + FreecellDoubleAssets.cardMargin, FreecellDoubleAssets.cardWidth, FreecellDoubleAssets.cardHeight);
					}
					// count ends as the number of face-up cards, which sets how the overflow below
					// is shared out.
					if (!list.get(i).isVerso)count ++;
					list.get(i).setRectangle(rect);

				}
				// 화면 아래로 넘친 만큼 앞면 카드들을 위로 당긴다
				float margin = FreecellDoubleAssets.screenRectangle.bottom - list.get(size -1).rectangle.bottom;
				if (margin < 0) {
					// For example, an overflow of 60 with 4 face-up cards gives 20, so they rise
					// by 0, 20, 40 and 60. With none face up nothing moves.
					float irValue = -margin / (count - 1);
					count = 0;
					for (Card card : list){
						if (!card.isVerso){
							card.setRectangle(new Rectangle(card.rectangle.left,card.rectangle.top - count * irValue,FreecellDoubleAssets.cardWidth,FreecellDoubleAssets.cardHeight));
							count ++;
						}
					}
				}
			}
		}catch (IndexOutOfBoundsException e){e.printStackTrace();}
	}
}
