/*
 * Keeps the move counter together with its label text and the x and y where the label is drawn,
 * and classId picks which layout supplies the anchor: 0 FreecellAssets, 1 FreecellDoubleAssets,
 * any other value FreecellTwoDecksAssets. The paint field must be set before initialize or
 * plusMoveCount runs, since both measure the label with it.
 */
package com.zalnetix.Freecell.Freecell;

import android.graphics.Paint;

import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleAssets;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksAssets;

public final class Score {
    public Paint paint;
    public int moveCount;
    public String moveString;
    public float moveX;
    public float moveY;

    public final int classId;

    public Score(int classId) {
        this.classId = classId;
    }
    public final void initialize(){
        switch (this.classId){
            case 0:
                moveCount = 0;
                moveString = "Move:" + moveCount;
                // Subtracting the text width right-aligns the label so it ends at moveCountX, and
                // it stays aligned as the number grows.
                moveX = FreecellAssets.moveCountX-paint.measureText(moveString);
                moveY = FreecellAssets.moveCountY;
                break;
            case 1:
                moveCount = 0;
                moveString = "Move:" + moveCount;
                moveX = FreecellDoubleAssets.moveCountX-paint.measureText(moveString);
                moveY = FreecellDoubleAssets.moveCountY;
                break;
            default:
                moveCount = 0;
                moveString = "Move:" + moveCount;
                moveX = FreecellTwoDecksAssets.moveCountX-paint.measureText(moveString);
                moveY = FreecellTwoDecksAssets.moveCountY;
                break;
        }

    }
    /**
     * count may be negative; the total is clamped at zero, so 2 plus -3 shows Move:0. Only moveX
     * is recomputed here, and moveY keeps the value from initialize.
     */
    public final void plusMoveCount(int count){
        switch (this.classId) {
            case 0:
                    moveCount = moveCount + count;
                if (moveCount < 0) {
                    moveCount = 0;
                }
                moveString = "Move:" + moveCount;
                moveX = FreecellAssets.moveCountX - paint.measureText(moveString);
                break;
            case 1:
                    moveCount = moveCount + count;

                    if (moveCount < 0) {
                        moveCount = 0;
                    }
                    moveString = "Move:" + moveCount;
                    moveX = FreecellDoubleAssets.moveCountX - paint.measureText(moveString);

                break;
            default:
                    moveCount = moveCount + count;

                    if (moveCount < 0) {
                        moveCount = 0;
                    }
                    moveString = "Move:" + moveCount;
                    moveX = FreecellTwoDecksAssets.moveCountX - paint.measureText(moveString);

                break;
        }
    }
}
