/*
 * Holds the layout rectangles, bitmaps, card dimensions and sound and vibration settings as
 * statics shared by the whole game. cardImagesLoad has to run before positionSetting, because the
 * layout reads cardWidth and cardHeight, which are set only from the loaded card back. Both
 * methods choose a landscape or portrait variant by comparing screen width with height. playSound
 * delays and collapses sound requests through a single shared runnable.
 */
package com.zalnetix.Freecell;

import android.os.Handler;

import com.galvira.myframework.Pixmap;
import com.galvira.myframework.Vibrator;
import com.galvira.myframework.imp.AndroidGraphics;
import com.galvira.myframework.imp.AndroidPixmap;
import com.galvira.myframework.imp.AndroidSound;
import com.galvira.myframework.imp.AndroidVibrator;
import com.galvira.myframework.math.Rectangle;

public final class FreecellAssets {

    public static Rectangle screenRectangle;
    
    public static Rectangle cardwadRectangle;

    /**
     * Eight tableau columns; each one is card-wide and reaches from its top to the screen bottom.
     */
    public static Rectangle[] cardlistRectangle;
    public static Rectangle[] freecellRectangle;
    public static Rectangle[] homecellRectangle;
    
    public static AndroidPixmap background;
    
    public static AndroidPixmap freecell;
    public static AndroidPixmap homecell;

    /**
     * The move variants load the same images and then apply a lighting color filter.
     */
    public static AndroidPixmap cardVerso;
    public static AndroidPixmap moveCardVerso;
    
    public static Pixmap[][] card;
    public static Pixmap[][] moveCard;
    
    /**
     * The vertical offset between cards stacked in a column, set by positionSetting from
     * cardHeight.
     */
    public static float cardMargin;
    /**
     * Taken from the loaded card back image, not from the size requested in cardImagesLoad.
     */
    public static float cardWidth;
    public static float cardHeight;
    
    public static float moveCountX;
    public static float moveCountY;
    
    public static boolean soundEnabled = true;
    public static AndroidSound cardDown;
    public static AndroidSound cardUp;
    public static AndroidSound cardAUp;
    public static AndroidSound cardUpError;
    
    /**
     * A single shared runnable, so a new sound request replaces the pending one instead of
     * queueing behind it.
     */
    public static SoundRunnable runnable = new SoundRunnable();
    /**
     * The no-argument Handler binds to the Looper of whichever thread first initializes this
     * class.
     */
    public static Handler soundHandler = new Handler();

    public static boolean vibeEnabled = true;
    public static Vibrator vibrator;
    
    public static void positionSetting(AndroidGraphics g) {
        screenRectangle = new Rectangle(0, 0, g.getWidth(), g.getHeight());
        
    	if(g.getWidth() > g.getHeight()){
	        // Landscape: columns sit in the middle, free cells run down the left edge and home
	        // cells run down the right edge.
	        cardMargin = cardHeight / 2.1f;
	        
	        float left = 185;
	        float top = 8;
	        cardlistRectangle = new Rectangle[8];
	        for (int i = 0; i < 8; i++) {
	            // Columns are spaced by card width plus 30; with cardWidth 88 they start at 185,
	            // 303, 421 and so on.
	            if(i > 0) left += 30 + FreecellAssets.cardWidth;
	            cardlistRectangle[i] = new Rectangle(left, top, FreecellAssets.cardWidth,
	                    g.getHeight() - top);
	        }
	        
	        left = 40;
	        top = 37;
	        freecellRectangle = new Rectangle[4];
	        for (int i = 0; i < 4; i++) {
	            if(i > 0) top += 37 + FreecellAssets.cardHeight;
	            else top = 37;
	            freecellRectangle[i] = new Rectangle(left, top, FreecellAssets.cardWidth,
	                    FreecellAssets.cardHeight);
	        }
	        
	        // Mirrors the free cells' 40-pixel inset from the right edge: a width of 1280 and
	        // cardWidth 88 give 1152.
	        left = g.getWidth() - FreecellAssets.cardWidth - left;
	        top = 37;
	        homecellRectangle = new Rectangle[4];
	        for (int i = 0; i < 4; i++) {
	            if(i > 0) top += 37 + FreecellAssets.cardHeight;
	            else top = 37;
	            homecellRectangle[i] = new Rectangle(left, top, FreecellAssets.cardWidth,
	                    FreecellAssets.cardHeight);
	        }
	        
	        // The pile is centred horizontally and sits 40 pixels above the bottom edge.
	        cardwadRectangle = new Rectangle((g.getWidth() / 2)
	                - (FreecellAssets.cardWidth / 2.f), g.getHeight()
	                - FreecellAssets.cardHeight - 40, FreecellAssets.cardWidth,
	                FreecellAssets.cardHeight);
	        
	        moveCountX = g.getWidth() - FreecellAssets.cardWidth;
	        moveCountY = g.getHeight() - 8;
    	}
    	else
    	{
    		// Portrait: free cells and home cells share one top row, and the columns go below it.
    		cardMargin = FreecellAssets.cardHeight / 2.f;
	    	//Left, Top, Width, Height
	        float left = 3.5f;
	        float top = 8;
	        freecellRectangle = new Rectangle[4];
	        for (int i = 0; i < 4; i++) {
	            if(i > 0) left = left + 3.5f + FreecellAssets.cardWidth;
	            else left = 3.5f;
	            freecellRectangle[i] = new Rectangle(left, top, FreecellAssets.cardWidth,
	                    FreecellAssets.cardHeight);
	            
	        }
	        
	        homecellRectangle = new Rectangle[4];
	        for (int i = 0; i < 4; i++) {
	            // `left` keeps going from the last free cell, so the home cells continue along the
	            // same row; with cardWidth 86 the free cells are at 3.5, 93, 182.5 and 272, and
	            // the home cells at 361.5, 451, 540.5 and 630.
	            left = left + 3.5f + FreecellAssets.cardWidth;
	            homecellRectangle[i] = new Rectangle(left, top, FreecellAssets.cardWidth,
	                    FreecellAssets.cardHeight);
	            
	        }
	
	        left = 3.5f;
	        // Columns start 50 pixels below the top row of cells.
	        top = FreecellAssets.cardHeight + 50;
	        cardlistRectangle = new Rectangle[8];
	        for (int i = 0; i < 8; i++) {
	            if(i > 0) left = left + 3.5f + FreecellAssets.cardWidth;
	            else left = 3.5f;
	            cardlistRectangle[i] = new Rectangle(left, top, FreecellAssets.cardWidth,
	                    g.getHeight() - top);
	        }
	        
	        cardwadRectangle = new Rectangle((g.getWidth() / 2)
	                - (FreecellAssets.cardWidth / 2.f), g.getHeight()
	                - FreecellAssets.cardHeight - 40, FreecellAssets.cardWidth,
	                FreecellAssets.cardHeight);
	        
	        moveCountX = g.getWidth() - 9.4f;
	        // Places the move counter just above the columns.
	        moveCountY = top - 8;
    	}
    }

    public static void cardImagesLoad(AndroidGraphics g) {
    	if(g.getWidth() > g.getHeight()){
    		// Landscape asks for 88x118 images and portrait for 86x115.
    		freecell = g.newPixmap$enumunboxing$("images/empty.png", 88, 118, 2);
        	homecell = g.newPixmap$enumunboxing$("images/empty_a.png", 88, 118, 2);

        	cardVerso = g.newPixmap$enumunboxing$("images/card_0.png", 88, 118, 2);
        	moveCardVerso = g.newPixmap$enumunboxing$("images/card_0.png", 88, 118, 2);
        	moveCardVerso.setLightingColorFilter();

        	card = new Pixmap[4][13];
            moveCard = new Pixmap[4][13];
            
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 13; j++) {
                    // Loads the face for row i and column j from card_i_j.png, 4 by 13 faces in
                    // total.
                    card[i][j] = g.newPixmap$enumunboxing$("images/card_" + i + "_" + j + ".png", 88, 118, 2);
                    moveCard[i][j] = g.newPixmap$enumunboxing$("images/card_" + i + "_" + j + ".png", 88, 118, 2);
                    moveCard[i][j].setLightingColorFilter();
                }
            }
    	}
    	else{
	        freecell = g.newPixmap$enumunboxing$("images/empty.png", 86, 115, 2);
	    	homecell = g.newPixmap$enumunboxing$("images/empty_a.png", 86, 115, 2);
	    	
	    	cardVerso = g.newPixmap$enumunboxing$("images/card_0.png", 86, 115, 2);
	    	moveCardVerso = g.newPixmap$enumunboxing$("images/card_0.png", 86, 115, 2);
	    	moveCardVerso.setLightingColorFilter();
	
	        card = new Pixmap[4][13];
	        moveCard = new Pixmap[4][13];
	        
	        for (int i = 0; i < 4; i++) {
	            for (int j = 0; j < 13; j++) {
	                card[i][j] = g.newPixmap$enumunboxing$("images/card_" + i + "_" + j + ".png", 86, 115, 2);
	                moveCard[i][j] = g.newPixmap$enumunboxing$("images/card_" + i + "_" + j + ".png", 86, 115, 2);
	                moveCard[i][j].setLightingColorFilter();
	            }
	        }
    	}
    	
        cardWidth = cardVerso.getWidth();
        cardHeight = cardVerso.getHeight();
    }

    public static void playSound(AndroidSound sound) {
        if (soundEnabled) {
            // Cancels the pending sound before replacing it, so requests made within 16 ms of each
            // other play only the last one, at a fixed volume of 0.3.
            soundHandler.removeCallbacks(runnable);
            runnable.sound = sound;
            runnable.volume = 0.3f;
            soundHandler.postDelayed(runnable, 16);
        }
    }

    public static void playVibrator(long milliseconds) {
        if (vibeEnabled) {
            // vibrator has to hold an AndroidVibrator, or this cast throws.
            AndroidVibrator v = (AndroidVibrator) vibrator;
            v.play(milliseconds);
        }
    }
}
