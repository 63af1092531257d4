/*
 * Holds the shared static state for the two-deck game: card images in several tints, sound and
 * vibration switches, and the screen rectangles for the columns, free cells, home cells and the
 * card wad. cardImagesLoad must run before positionSetting, because the layout reads cardWidth and
 * cardHeight, which are taken from the loaded card back. Both methods branch on whether the frame
 * buffer is wider than it is tall, so they should see the same orientation. positionSetting also
 * sets cardMargin, the vertical step used when cards in a column overlap. playSound and
 * playVibrator give feedback, and each is gated by its own flag.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import android.graphics.Color;
import android.os.Handler;
import android.os.VibrationEffect;

import com.galvira.myframework.imp.AndroidGraphics;
import com.galvira.myframework.imp.AndroidPixmap;
import com.galvira.myframework.imp.AndroidSound;
import com.galvira.myframework.imp.AndroidVibrator;
import com.galvira.myframework.math.Rectangle;
import com.zalnetix.Freecell.Freecell.SoundRunnable;

public abstract class FreecellTwoDecksAssets
{
  // Image
  public static final String[] cardImage = {
            "images/c_",
            "images/card_"
    };
  /**
   * Must be 0 or 1 to index cardImage, and it is read only inside cardImagesLoad, so a change
   * shows only after the images are loaded again.
   */
  public static int cardIndex = 0;
  /**
   * cardWidth and cardHeight come from the card back bitmap at the end of cardImagesLoad, while
   * cardMargin is set by positionSetting.
   */
  public static float cardMargin, cardHeight, cardWidth;
  /**
   * Anchor set by positionSetting: the bottom-right corner in landscape, and just above the first
   * column at the right edge in portrait.
   */
  public static float moveCountX, moveCountY;

  public static AndroidPixmap background;
  public static AndroidPixmap freecell, hintFreecell;
  public static AndroidPixmap homecell, hintHomecell;
  public static AndroidPixmap cardVerso, moveCardVerso;
  /**
   * Each array is 4 by 13, indexed [i][j] as in the file name; every tint is loaded as a separate
   * pixmap, with its filter set once here.
   */
  public static AndroidPixmap[][] card;
  public static AndroidPixmap[][] moveCard;
  public static AndroidPixmap[][] hintCard;
  public static AndroidPixmap[][] darkCard;
  public static AndroidPixmap[][] lightCard;


  // Sound
  public static boolean soundEnabled = true;
    /**
     * One runnable is shared by every playSound call, so each call overwrites the sound and volume
     * of any call that is still pending.
     */
    public static final SoundRunnable runnable = new SoundRunnable(2);
    /**
     * Created at class initialization with no looper argument, so it posts to the looper of the
     * thread that first touches this class.
     */
    public static final Handler soundHandler = new Handler();
  public static AndroidSound cardUp, cardUpError, cardDown, cardAUp;

  // Vibration
  public static boolean vibeEnabled = true;
  public static AndroidVibrator vibrator;

  // Rectangle
  public static Rectangle screenRectangle;
  /**
   * Filled by positionSetting with 10 column rectangles, 8 free-cell rectangles and 8 home-cell
   * rectangles.
   */
  public static Rectangle[] cardlistRectangle;
  public static Rectangle[] freecellRectangle;
  public static Rectangle[] homecellRectangle;
  public static Rectangle cardwadRectangle;

  public static void cardImagesLoad(AndroidGraphics imp)
  {
    // Landscape frame buffers get 79x106 cards and portrait ones get 71x96; apart from the size
    // and one filter colour, the two branches load the same images.
    if (imp.frameBuffer.getWidth() > imp.frameBuffer.getHeight())
    {
      freecell = imp.newPixmap("images/empty.webp", 79, 106, 2);
      hintFreecell = imp.newPixmap("images/empty.webp", 79, 106, 2);
      hintFreecell.setLightingColorFilter(0xffffeb3b);
      homecell = imp.newPixmap("images/empty_a.webp", 79, 106, 2);
      hintHomecell = imp.newPixmap("images/empty_a.webp", 79, 106, 2);
      hintHomecell.setLightingColorFilter(0xffffeb3b);
      cardVerso = imp.newPixmap("images/card_0.webp", 79, 106, 2);
      moveCardVerso = imp.newPixmap("images/card_0.webp", 79, 106, 2);
      moveCardVerso.setLightingColorFilter(Color.GRAY);
      imp.newPixmap("images/card_0.webp", 79, 106, 2).setLightingColorFilter(Color.YELLOW);
      card = new AndroidPixmap[4][13];
      moveCard = new AndroidPixmap[4][13];
      hintCard = new AndroidPixmap[4][13];
      darkCard = new AndroidPixmap[4][13];
      lightCard = new AndroidPixmap[4][13];
      // Loads 52 faces for each of the five tints, which is 260 pixmaps for each call.
      for (int i = 0; i < 4; i++)
      {
        for (int j = 0; j < 13; j++)
        {
          card[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 79, 106, 2);
          moveCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 79, 106, 2);
          moveCard[i][j].setLightingColorFilter(Color.GRAY);
          hintCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 79, 106, 2);
          hintCard[i][j].setLightingColorFilter(0xffffeb3b);
          darkCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 79, 106, 2);
          darkCard[i][j].setLightingColorFilter(Color.LTGRAY);
          lightCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 79, 106, 2);
          lightCard[i][j].setLightingColorFilter(0xffcddc39);
        }
      }
    }
    else
    {
      freecell = imp.newPixmap("images/empty.webp", 71, 96, 2);
      hintFreecell = imp.newPixmap("images/empty.webp", 71, 96, 2);
      hintFreecell.setLightingColorFilter(0xffffeb3b);
      homecell = imp.newPixmap("images/empty_a.webp", 71, 96, 2);
      hintHomecell = imp.newPixmap("images/empty_a.webp", 71, 96, 2);
      hintHomecell.setLightingColorFilter(0xffffeb3b);
      cardVerso = imp.newPixmap("images/card_0.webp", 71, 96, 2);
      moveCardVerso = imp.newPixmap("images/card_0.webp", 71, 96, 2);
      moveCardVerso.setLightingColorFilter(Color.GRAY);
      imp.newPixmap("images/card_0.webp", 71, 96, 2).setLightingColorFilter(0xffffeb3b);
      card = new AndroidPixmap[4][13];
      moveCard = new AndroidPixmap[4][13];
      hintCard = new AndroidPixmap[4][13];
      darkCard = new AndroidPixmap[4][13];
      lightCard = new AndroidPixmap[4][13];
      for (int i = 0; i < 4; i++)
      {
        for (int j = 0; j < 13; j++)
        {
          card[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 71, 96, 2);
          moveCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 71, 96, 2);
          moveCard[i][j].setLightingColorFilter(Color.GRAY);
          hintCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 71, 96, 2);
          hintCard[i][j].setLightingColorFilter(0xffffeb3b);
          darkCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 71, 96, 2);
          darkCard[i][j].setLightingColorFilter(Color.LTGRAY);
          lightCard[i][j] = imp.newPixmap(cardImage[cardIndex] + i + "_" + j + ".webp", 71, 96, 2);
          lightCard[i][j].setLightingColorFilter(0xffcddc39);
        }
      }
    }
    // Runs after either branch, so the card size always matches the size that branch loaded.
    cardWidth = cardVerso.bitmap.getWidth();
    cardHeight = cardVerso.bitmap.getHeight();
  }

  public static void playSound(AndroidSound sound)
  {
    if (soundEnabled)
    {
        // Drops a post that has not run yet before posting again, so calls made within 16 ms play
        // only the last sound, at a volume of 0.3.
        soundHandler.removeCallbacks(runnable);
        runnable.sound = sound;
        runnable.volume = 0.3F;
        soundHandler.postDelayed(runnable, 16);
    }
  }

  /**
   * duration is the one-shot duration in milliseconds and must be positive, or createOneShot
   * throws. A null vibrator (or null vibrator.vibrator) is caught, so the call does nothing.
   */
  public static void playVibrator(long duration)
  {
    // When vibeEnabled is false, nothing reaches the vibrator at all.
    if (vibeEnabled) {
        try
        {
            vibrator.vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        }catch (NullPointerException ignored) {}
    }
  }

  public static void positionSetting(AndroidGraphics imp)
  {
    screenRectangle = new Rectangle(0, 0, imp.frameBuffer.getWidth(), imp.frameBuffer.getHeight());
    if (imp.frameBuffer.getWidth() > imp.frameBuffer.getHeight())
    {
      // Landscape stacks overlap more tightly: with a 106 px card the step is about 46 px.
      cardMargin = cardHeight / 2.3F;
      float top = 8.0F;
      cardlistRectangle = new Rectangle[10];
      float left = 200.0F;
      // Columns start at x 200 and step by cardWidth + 10; with 79 px cards they sit at 200, 289,
      // 378 and so on, each reaching to the bottom of the screen.
      for (int i = 0; i < 10; i++)
      {
        if (i > 0) {
            left = left + 10.0F + cardWidth;
        }
        cardlistRectangle[i] = new Rectangle(left, 8.0F, cardWidth, imp.frameBuffer.getHeight() - 8.0F);
      }
      freecellRectangle = new Rectangle[8];
      left = 10.0F;
      // Free cells form two stacks of four at the left edge, indices 0-3 in the outer stack; with
      // 106 px cards their tops are 37, 180, 323 and 466.
      for (int i = 0; i < 8; i++)
      {
        if (i == 4) {
            left = left + cardWidth + 10.0F;
        }
        if ((i == 0) || (i == 4))
        {
          top = 37.0F;
        }
        else
        {
          top = top + 37.0F + cardHeight;
        }
        freecellRectangle[i] = new Rectangle(left, top, cardWidth, cardHeight);
      }
      homecellRectangle = new Rectangle[8];
      // Home cells mirror the free cells at the right edge, with indices 4-7 in the inner stack,
      // one card width plus 10 further left.
      left = imp.frameBuffer.getWidth() - cardWidth - 10.0F;
      for (int i = 0; i < 8; i++)
      {
        if (i == 4) {
            left = left - cardWidth - 10.0F;
        }
        if ((i == 0) || (i == 4))
        {
          top = 37.0F;
        }
        else
        {
          top = top + 37.0F + cardHeight;
        }
        homecellRectangle[i] = new Rectangle(left, top, cardWidth, cardHeight);
      }
      // The card wad is centred horizontally, with its bottom 40 px above the bottom of the
      // screen.
      cardwadRectangle = new Rectangle(imp.frameBuffer.getWidth() * 0.5F - cardWidth * 0.5F, imp.frameBuffer.getHeight() - cardHeight - 40,  cardWidth, cardHeight);
      moveCountX = imp.frameBuffer.getWidth() - cardWidth;
      moveCountY = imp.frameBuffer.getHeight() - 8.0F;
    }
    else
    {
      cardMargin = cardHeight / 2.0F;
      // Portrait columns begin below two rows of cells: with 96 px cards, top is 242.
      float top = cardHeight * 2.0F + 50.0F;
      float left = 0.8F;
      cardlistRectangle = new Rectangle[10];
      // Columns start at x 0.8 and step by cardWidth + 0.8, so ten of them fill the width with
      // thin gaps.
      for (int i = 0; i < 10; i++)
      {
        if (i > 0) {
            left = left + 0.8F + cardWidth;
        } else {
            left = 0.8F;
        }
        cardlistRectangle[i] = new Rectangle(left, top, cardWidth, imp.frameBuffer.getHeight() - top);
      }


      top = 8.0F;
      int k = 0;
      freecellRectangle = new Rectangle[8];
      // Free cells form two rows of four over columns 0-3: indices 0-3 are at top 8 and indices
      // 4-7 are one card height plus 0.8 lower; k wraps back to 0 at 4.
      for (int j = 0; j < 8; j++)
      {
        if (j == 4) {
            top = top + cardHeight + 0.8F;
        }
        if (k == 4) {
            k = 0;
        }
        freecellRectangle[j] = new Rectangle(cardlistRectangle[k].left, top, cardWidth, cardHeight);
        k++;
      }
      top = 8.0F;
      k = 9;
      homecellRectangle = new Rectangle[8];
      // Home cells sit over columns 6-9, with k running 9 down to 6 and resetting at 5. Indices
      // 7,6,5,4 go to columns 9,8,7,6 in the top row, and indices 3,2,1,0 go to columns 9,8,7,6 in
      // the row below.
      for (int j = 7; j >= 0; j--)
      {
        if (j == 3) {
            top = top + cardHeight + 0.8F;
        }
        if (k == 5) {
            k = 9;
        }
        homecellRectangle[j] = new Rectangle(cardlistRectangle[k].left, top, cardWidth, cardHeight);
        k--;
      }
      cardwadRectangle = new Rectangle(imp.frameBuffer.getWidth() * 0.5F - cardWidth * 0.5F, imp.frameBuffer.getHeight() - cardHeight - 40,  cardWidth, cardHeight);
      moveCountX = imp.frameBuffer.getWidth() - 9.4F;
      // The counter sits 8 px above the top of the columns.
      moveCountY = cardlistRectangle[0].top - 8.0F;
    }
  }
}
