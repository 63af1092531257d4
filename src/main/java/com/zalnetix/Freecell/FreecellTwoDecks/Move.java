/*
 * Base type for a recorded move: it holds the moved cards and the before and after lists, plus a
 * score and an animation list that every instance shares. intervalResize lays a pile out downward
 * from its first card, snapping that card to the column it lies over, and then lifts the face-up
 * cards when the pile runs past the screen bottom. It reads cardlistRectangle, cardMargin,
 * cardWidth, cardHeight and screenRectangle from the assets class, so positionSetting must have
 * run before it is called.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import static com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksAssets.cardHeight;
import static com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksAssets.cardMargin;
import static com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksAssets.cardWidth;
import static com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksAssets.cardlistRectangle;
import static com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksAssets.screenRectangle;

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
     * The single-card constructor adds to this default list, while the list constructor replaces
     * it with the caller's list.
     */
    public List card = new ArrayList<Card>();
    public List before = new ArrayList<Card>();
    public List after = new ArrayList<Card>();
    /**
     * Static, so one Score is shared by all moves; it is built once in the static block below.
     */
    public static final Score score;

    /**
     * Static and mutable, so every Move instance adds to and reads the same animation list.
     */
    public static final ArrayList<Animation> animation = new ArrayList<>();

    /**
     * Expects a list of Card; any other element type fails the casts.
     */
    public final void intervalResize(List list) {
        try {
            int counter = 0;
            final int size = list.size();
            if (size > 0) {
                Rectangle intervalRectangle = null;
                for (int i = 0; i < size; i++)
                {
                    if (i == 0) {
                        // Snaps the first card to the top-left of the first column that contains
                        // its centre.
                        for (int j = 0; j < cardlistRectangle.length; j++) {
                            if (OverlapTester.pointInRectangle(
                                    cardlistRectangle[j],
                                    ((Card) list.get(i)).rectangle.centerX,
                                    ((Card) list.get(i)).rectangle.centerY)) {
                                intervalRectangle =
                                        new Rectangle(
                                                cardlistRectangle[j].left,
                                                cardlistRectangle[j].top,
                                                cardWidth,
                                                cardHeight);
                                break;
                            }
                        }
                        // If the card is over no column, the pile keeps the first card's own
                        // position.
                        if (intervalRectangle == null) {
                            intervalRectangle =
                                    new Rectangle(
                                            ((Card) list.get(i)).rectangle.left,
                                            ((Card) list.get(i)).rectangle.top,
                                            cardWidth,
                                            cardHeight);
                        }
                    } else if (((Card) list.get(i - 1)).rectangle.top != ((Card) list.get(i)).rectangle.top) {
                        // Compares this card's old top with the previous card's new top; only on a
                        // mismatch does it step down by cardMargin, and on a match it reuses the
                        // previous position. With the column top at 200 and a margin of 40: the
                        // second card, at 300, moves to 240, and a third card already at 240 also
                        // stays at 240.
                        intervalRectangle =
                                new Rectangle(
                                        ((Card) list.get(i - 1)).rectangle.left,
                                        ((Card) list.get(i - 1)).rectangle.top + cardMargin,
                                        cardWidth,
                                        cardHeight);
                    }

                    // Counts only the cards with isVerso false, because only those are lifted
                    // below.
                    if (!((Card) list.get(i)).isVerso) {
                        ++counter;
                    }
                    ((Card) list.get(i)).setRectangle(intervalRectangle);
                }

                // Squeeze face-up cards upward when the column runs past the bottom of the screen
                float margin = screenRectangle.bottom - (((Card) list.get(size - 1)).rectangle.bottom);
                if (margin < 0.0F) {
                    // The overflow is shared among the gaps between face-up cards, and the i-th
                    // one rises i * share. With 60 px over and 4 face-up cards, the share is 20
                    // and they rise 0, 20, 40 and 60. If counter is 0, no card moves.
                    margin = -margin / (counter - 1);
                    int i = 0;
                    for (Object item : list) {
                        Card itemCard = (Card) item;
                        if (!itemCard.isVerso)
                        {
                            itemCard.setRectangle(
                                    new Rectangle(
                                            itemCard.rectangle.left,
                                            itemCard.rectangle.top - i * margin,
                                            cardWidth,
                                            cardHeight));
                            ++i;
                        }
                    }
                }
            }
        }catch (IndexOutOfBoundsException e) {
            // An index error in either loop is printed, and the cards placed so far keep their new
            // rectangles.
            e.printStackTrace();
        }
    }

    static {
        // The score text is anti-aliased, 30 px and opaque white.
        score = new Score(2);
        // Runs once when the class loads, so the paint is set before any move can draw the score.
        Paint paint = new Paint();
        score.paint = paint;
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30.0F);
        score.initialize();
    }

    /**
     * Keeps the caller's before and after lists themselves, not copies, so later changes to them
     * show up in this move.
     */
    public Move(Card card, List before, List after) {
        this.card.add(card);
        this.before = before;
        this.after = after;
    }

    /**
     * Uses the caller's card list as is, so intervalResize and any later changes act on that same
     * list.
     */
    public Move(List card, List before, List after) {
        this.card = card;
        this.before = before;
        this.after = after;
    }
}
