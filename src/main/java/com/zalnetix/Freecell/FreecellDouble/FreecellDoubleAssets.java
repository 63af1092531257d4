/*
 * Loads and holds, in static fields, the card bitmaps, sounds, vibrator and on-screen layout
 * rectangles that the rest of the double-deck game reads. Both setup methods choose between a
 * landscape layout (frame buffer wider than tall) and a portrait one. cardImagesLoad must run
 * before positionSetting, because positionSetting builds every rectangle from the cardWidth and
 * cardHeight that cardImagesLoad measures. Move.intervalResize later reads cardlistRectangle,
 * cardMargin and screenRectangle, so positionSetting must run before any move is laid out.
 * playSound and playVibrator do nothing while their enabled flags are false.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.graphics.Color;
import android.os.Handler;
import android.os.VibrationEffect;

import com.galvira.myframework.imp.AndroidGraphics;
import com.galvira.myframework.imp.AndroidPixmap;
import com.galvira.myframework.imp.AndroidSound;
import com.galvira.myframework.imp.AndroidVibrator;
import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Freecell.SoundRunnable;

public abstract class FreecellDoubleAssets {

	/**
	 * Set by positionSetting to cover the whole frame buffer; Move.intervalResize uses its bottom
	 * as the limit a column of cards may not pass.
	 */
	public static Rectangle screenRectangle;

    public static AndroidSound cardUp;
    public static AndroidSound cardUpError;
    public static AndroidSound cardAUp;
    public static AndroidSound cardDown;

    
    public static AndroidPixmap background;
	
	/**
	 * cardIndex selects one of these two path prefixes, so it must be 0 or 1; it is only read
	 * inside cardImagesLoad, so a change shows only after the images are reloaded.
	 */
	public static final String[] cardImage = {"images/c_","images/card_"};
	public static int cardIndex = 0;
    
    public static Rectangle[] cardlistRectangle;
    public static Rectangle[] freecellRectangle;
    public static Rectangle[] homecellRectangle;
    public static Rectangle cardwadRectangle;
    
    public static float cardWidth;
    public static float cardHeight;
    public static float moveCountX;
    public static float moveCountY;
    
    public static float cardMargin;
    
    public static AndroidPixmap freecell;
    public static AndroidPixmap hintFreecell;
    public static AndroidPixmap homecell;
    public static AndroidPixmap hintHomecell;
    /**
     * Each of these arrays is 4 by 13 and holds the same face images; the arrays differ only in
     * the lighting color filter set on each copy.
     */
    public static AndroidPixmap[][] card;
    public static AndroidPixmap[][] moveCard;
    public static AndroidPixmap[][] hintCard;
    public static AndroidPixmap[][] darkCard;
    public static AndroidPixmap[][] lightCard;
    public static AndroidPixmap cardVerso;
    public static AndroidPixmap moveCardVerso;


    
    /**
     * Each image is loaded as a separate pixmap for every variant, because the color filter is set
     * on the pixmap itself and would otherwise tint every variant at once.
     */
    public static void cardImagesLoad(AndroidGraphics imp){

        // Only a frame buffer strictly wider than tall gets the larger request; a square one takes
        // the portrait branch.
        if (imp.frameBuffer.getWidth() > imp.frameBuffer.getHeight()){
            freecell = imp.newPixmap("images/empty.webp",79,106, 2);
            hintFreecell = imp.newPixmap("images/empty.webp",79,106, 2);
            hintFreecell.setLightingColorFilter(0xffffeb3b);
            homecell = imp.newPixmap("images/empty_a.webp",79,106, 2);
            hintHomecell = imp.newPixmap("images/empty_a.webp",79,106, 2);
            hintHomecell.setLightingColorFilter(0xffffeb3b);
            cardVerso = imp.newPixmap("images/card_0.webp",79,106, 2);
            moveCardVerso = imp.newPixmap("images/card_0.webp",79,106, 2);
            moveCardVerso.setLightingColorFilter(Color.GRAY);
            imp.newPixmap("images/card_0.webp",79,106, 2).setLightingColorFilter(0xffffeb3b);
            card = new AndroidPixmap[4][13];
            moveCard = new AndroidPixmap[4][13];
            hintCard = new AndroidPixmap[4][13];
            darkCard = new AndroidPixmap[4][13];
            lightCard = new AndroidPixmap[4][13];
            for (int i = 0;i < 4;i++){
                for (int j = 0;j < 13;j++){
                    // For example, cardIndex 0 with i 2 and j 11 loads "images/c_2_11.webp".
                    card[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp",79,106, 2);
                    moveCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp",79,106, 2);
                    moveCard[i][j].setLightingColorFilter(Color.GRAY);
                    hintCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp",79,106, 2);
                    hintCard[i][j].setLightingColorFilter(0xffffeb3b);
                    darkCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp",79,106, 2);
                    darkCard[i][j].setLightingColorFilter(Color.LTGRAY);
                    lightCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp",79,106, 2);
                    lightCard[i][j].setLightingColorFilter(0xffcddc39);

                }
            }
        }
        else {
            freecell = imp.newPixmap("images/empty.webp",71,96, 2);
            hintFreecell = imp.newPixmap("images/empty.webp",71,96, 2);
            hintFreecell.setLightingColorFilter(0xffffeb3b);
            homecell = imp.newPixmap("images/empty_a.webp",71,96, 2);
            hintHomecell = imp.newPixmap("images/empty_a.webp",71,96, 2);
            hintHomecell.setLightingColorFilter(0xffffeb3b);
            cardVerso = imp.newPixmap("images/card_0.webp",71,96, 2);
            moveCardVerso = imp.newPixmap("images/card_0.webp",71,96, 2);
            moveCardVerso.setLightingColorFilter(Color.GRAY);
            imp.newPixmap("images/card_0.webp",71,96, 2).setLightingColorFilter(0xffffeb3b);
            card = new AndroidPixmap[4][13];
            moveCard = new AndroidPixmap[4][13];
            hintCard = new AndroidPixmap[4][13];
            darkCard = new AndroidPixmap[4][13];
            lightCard = new AndroidPixmap[4][13];
            for (int i = 0;i < 4;i++){
                for (int j = 0;j < 13;j++){
                    card[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp",71,96, 2);
                    moveCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp",71,96, 2);
                    moveCard[i][j].setLightingColorFilter(Color.GRAY);
                    hintCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp",71,96, 2);
                    hintCard[i][j].setLightingColorFilter(0xffffeb3b);
                    darkCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp",71,96, 2);
                    darkCard[i][j].setLightingColorFilter(Color.LTGRAY);
                    lightCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp",71,96, 2);
                    lightCard[i][j].setLightingColorFilter(0xffcddc39);

                }
            }
        }
        // The size comes from the loaded back bitmap rather than the numbers passed above, so the
        // layout follows whatever size newPixmap actually produced.
        cardWidth = cardVerso.bitmap.getWidth();
        cardHeight = cardVerso.bitmap.getHeight();
        
    }

    /**
     * One runnable is shared by every call, so a later playSound overwrites the sound an earlier
     * call set.
     */
    public static final SoundRunnable runnable = new SoundRunnable(1);
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that first
     * initializes this class.
     */
    public static final Handler soundHandler = new Handler();
    public static boolean soundEnabled = true;
    /**
     * Cancels any sound still waiting and posts the new one 16 ms later at volume 0.3, so when
     * several calls arrive within 16 ms only the last one is heard.
     */
    public static void playSound(AndroidSound sound){
        if (soundEnabled) {
            soundHandler.removeCallbacks(runnable);
            runnable.sound = sound;
            runnable.volume = 0.3f;
            soundHandler.postDelayed(runnable,16);
        }
    }

    public static AndroidVibrator vibrator;
    public static boolean vibeEnabled = true;
    /**
     * A NullPointerException is caught and ignored, so calling this before vibrator is assigned
     * does nothing.
     */
    public static void playVibrator(long duration){
        if (vibeEnabled) {
            try {
                vibrator.vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            } catch (NullPointerException e) {
            }
        }
    }
    /**
     * Rebuilds every layout rectangle from the current frame buffer size and the card size
     * measured by cardImagesLoad.
     */
    public static void positionSetting(AndroidGraphics imp){
        
        screenRectangle = new Rectangle(0,0,imp.frameBuffer.getWidth(),imp.frameBuffer.getHeight());
        if (imp.frameBuffer.getWidth() > imp.frameBuffer.getHeight()){
            float right = 0;
            // The vertical step between stacked cards in a column; with a cardHeight of 92 it is
            // 40.
            cardMargin = cardHeight /2.3f;
            cardlistRectangle = new Rectangle[10];
            for ( int i= 0;i < 10;i++){
                // The ten columns start at x 220 and step 15 plus cardWidth; with a cardWidth of
                // 79 their left edges are 220, 314, 408 and so on.
                if (i > 0) right += 15 + cardWidth;
                else right = 220;
                cardlistRectangle[i] = new Rectangle(right,8,cardWidth,imp.frameBuffer.getHeight() - 8);
            }
            freecellRectangle = new Rectangle[6];
            float left = 20;
            float top = 8;
            for ( int i= 0;i < 6;i++){
                // The six free cells form two columns of three; the left edge moves right once, at
                // i 3, and top restarts at 37 for each column.
                if (i == 3) left +=  cardWidth + 10;
                if (i == 0 || i == 3) top = 37;
                else top += 37 + cardHeight;
                freecellRectangle[i] = new Rectangle(left,top,cardWidth,cardHeight);
            }
            homecellRectangle = new Rectangle[4];
            for ( int i= 0;i < 4;i++){
                // The four home cells stack down the right edge, 20 px from it, starting again at
                // top 37 with gaps of 37.
                left = imp.frameBuffer.getWidth() - cardWidth - 20;
                if (i > 0)  top += 37 + cardHeight;
                else top = 37;
                homecellRectangle[i] = new Rectangle(left,top,cardWidth,cardHeight);
            }
            // The card pile is centered horizontally and sits 40 px above the bottom edge; both
            // orientations place it the same way.
            cardwadRectangle = new Rectangle(imp.frameBuffer.getWidth() * 0.5f - cardWidth * 0.5f, imp.frameBuffer.getHeight() - cardHeight - 40,cardWidth,cardHeight);
            moveCountX = imp.frameBuffer.getWidth() - cardWidth;
            moveCountY = imp.frameBuffer.getHeight() - 8;

        }
        else {
            float left = 0.8f;
            float top = 0;
            cardMargin = cardHeight /2;
            freecellRectangle = new Rectangle[6];
            for ( int i= 0;i < 6;i++){
                // In portrait, the six free cells run left to right along the top row with a 0.8
                // px gap.
                if (i > 0) left += 0.8f + cardWidth;
                else left = 0.8f;
                top = 8;
                freecellRectangle[i] = new Rectangle(left,top,cardWidth,cardHeight);
            }
            homecellRectangle = new Rectangle[4];
            for ( int i= 0;i < 4;i++){
                // left is not reset here, so the four home cells continue the same row after the
                // sixth free cell, giving ten slots across.
                left += 0.8f + cardWidth;
                homecellRectangle[i] = new Rectangle(left,top,cardWidth,cardHeight);
            }
            cardlistRectangle = new Rectangle[10];
            for ( int i= 0;i < 10;i++){
                // The columns start 50 px below the bottom of the top row, restart at x 0.8, and
                // reach down to the bottom of the frame buffer.
                top = cardHeight + 50;
                if (i > 0) left += 0.8f + cardWidth;
                else left = 0.8f;
                cardlistRectangle[i] = new Rectangle(left,top,cardWidth,imp.frameBuffer.getHeight() - top);
            }

            cardwadRectangle = new Rectangle(imp.frameBuffer.getWidth() * 0.5f - cardWidth * 0.5f, imp.frameBuffer.getHeight() - cardHeight - 40,cardWidth,cardHeight);
            moveCountX = imp.frameBuffer.getWidth() - 9.4f;
            // The move counter sits 8 px above the columns, near the right edge.
            moveCountY = top - 8;
        }

    }    
}
