/*
 * Describes one card move as three lists, the moving cards plus the lists given as before and
 * after, and shares one move counter and one animation list across every Move through static
 * fields. The static block gives the counter its paint before calling initialize, because
 * initialize measures the label with that paint. intervalResize lays out a column of cards
 * top-down from the first card's slot, then squeezes the face-up cards upward when the column runs
 * past the bottom of the screen.
 */
package com.zalnetix.Freecell.Freecell;

import android.graphics.Color;
import android.graphics.Paint;

import com.galvira.myframework.math.OverlapTester;
import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Animation;
import com.zalnetix.Freecell.Card;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UseBulkOperation")
abstract public class Move {
    public List<Card> card = new ArrayList<>();
    public List<Card> before = new ArrayList<>();
    public List<Card> after = new ArrayList<>();

    /**
     * Wraps a single card in the list; the before and after lists are kept by reference, replacing
     * the empty defaults.
     */
    public Move(Card c, List<Card> before, List<Card> after){
        card.add(c);
        this.before = before;
        this.after = after;

    }

    /**
     * Uses the caller's list itself as card, so later changes to that list show through this Move.
     */
    public Move(List<Card> c, List<Card> before, List<Card> after){
        this.card = c;
        this.before = before;
        this.after = after;
    }

    public static final Score score = new Score(0);
    public static final ArrayList<Animation> animation = new ArrayList<>();

    static {
        Paint paint = new Paint();
        score.paint = paint;
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30);
        score.initialize();
    }

    /**
     * Expects the list ordered top card first, since each later card is placed relative to the one
     * before it.
     */
    public final void intervalResize(List<Card>list){
        try {
            int size = list.size();
            if (size > 0) {
                Rectangle rect = null;
                int j = 0;
                for (int i = 0; i < size; i++) {
                    //사각형의 크기 계산하기
                    if (i == 0) {
                        for (int k = 0, length = FreecellAssets.cardlistRectangle.length; k < length; k++) {
                            // The slot is chosen by where the first card's centre lies, so a card
                            // dropped partly over a column still snaps to that column's top-left.
                            if (OverlapTester.pointInRectangle(FreecellAssets.cardlistRectangle[k],list.get(i).rectangle.centerX,list.get(i).rectangle.centerY)) {
                                //초반의 게임의 인터벌은 CardList의 영역
                                rect = new Rectangle(FreecellAssets.cardlistRectangle[k].left,FreecellAssets.cardlistRectangle[k].top,FreecellAssets.cardWidth,FreecellAssets.cardHeight);
                                break;
                            }
                        }
                        //CardList 영역 밖이면 카드의 현재 위치 사용
                        if (rect == null) {
                            rect = new Rectangle(list.get(i).rectangle.left,list.get(i).rectangle.top,FreecellAssets.cardWidth,FreecellAssets.cardHeight);
                        }
                    } else {
                        //첫카드 이후의 카드들은 Y값이 바뀔때만 일정간격 삽입
                        Rectangle before = list.get(i-1).rectangle;
                        // A card whose top already equals the previous card's updated top gets no
                        // new rectangle and reuses the one just set, stacking on that card;
                        // otherwise it goes one cardMargin lower.
                        if (before.top != list.get(i).rectangle.top) {
                            rect = new Rectangle(before.left, before.top + FreecellAssets.cardMargin, FreecellAssets.cardWidth, FreecellAssets.cardHeight);
                        }
                    }
                    // verso(카드 뒷면)가 아닌 카드 개수 세기
                    if (!list.get(i).isVerso) {
                        j++;
                    }
                    //카드 좌표 세팅
                    list.get(i).setRectangle(rect);
                }
                // y min값 구하기.
                float ymin = FreecellAssets.screenRectangle.bottom - list.get(size-1).rectangle.bottom;
                // A negative value means the last card's bottom is below the screen. For example,
                // 60 px over with 4 face-up cards gives dy = 20, and those cards move up by 0, 20,
                // 40 and 60.
                if (ymin < 0) {
                    // Only face-up cards take part: face-down cards keep their place and are not
                    // counted in j.
                    float dy = -ymin / (j - 1);
                    int k = 0;
                    for (Card card : list) {
                        if (!card.isVerso) {
                            card.setRectangle(new Rectangle(card.rectangle.left, card.rectangle.top - k * dy, FreecellAssets.cardWidth, FreecellAssets.cardHeight));
                            k++;
                        }
                    }
                }

            }
        }catch (IndexOutOfBoundsException outOfBound){
            // An out-of-range index during layout is printed, and cards already moved stay where
            // they were set.
            outOfBound.printStackTrace();
        }
    }
}
