/*
 * Switches the FreecellDouble card face set when a radio button or its image is clicked. It stops
 * the render thread, saves the choice to preferences, reloads the images through
 * FreecellDoubleAssets and updates the preview. It then restarts rendering on a new thread and
 * closes the dialog. Clicking the set already in use only closes the dialog.
 */
package com.zalnetix.Freecell.FreecellDouble;

import android.view.View;

import com.zalnetix.Freecell.Freecell.FreecellRenderView;
import com.zalnetix.Freecell.R;

/**
 * Listener for the card-image dialog. classId 0 chooses set 0 and any other id chooses set 1.
 * cardImages holds the set in use when the dialog opened, so images reload only when the choice
 * changes.
 */
public final class CardImageListener implements View.OnClickListener {
    public final int classId;
    public final FreecellDoubleGame activity;
    public final int cardImages;

    /**
     * The third argument becomes classId, and the second is the set that was in use when the
     * dialog opened.
     */
    public CardImageListener(FreecellDoubleGame freecellDoubleGame, int cardImages, int i) {
    	classId = i;
        activity = freecellDoubleGame;
        this.cardImages = cardImages;
    }

    @Override
    public final void onClick(View v) {
    	switch (classId) {
			case 0:
			{
				FreecellDoubleGame freecellDoubleGame = activity;
				if (this.cardImages == 1) {
					// stop the render thread while the card images are reloaded
					FreecellRenderView renderView = freecellDoubleGame.renderView;
					// join has no timeout, so this click blocks the UI thread until the render
					// thread returns from its run.
					renderView.running = false;
					// join is retried after each interrupt until the render thread has ended, so
					// images are never swapped mid-frame. The UI thread blocks until then.
					while (true) {
						try {
							renderView.renderThread.join();
							break;
						} catch (InterruptedException e) {
						}
					}
					// The preference keeps the choice for the dialog's next opening, which reads
					// the same key with a default of 0.
					freecellDoubleGame.prefs.edit().putInt("freecell_doubel_card_images", 0).apply();
					FreecellDoubleAssets.cardIndex = 0;
					FreecellDoubleAssets.cardImagesLoad(freecellDoubleGame.graphics);
					freecellDoubleGame.binding.cardImage.setImageResource(R.drawable.card_0);
					renderView.running = true;
					// A finished Thread cannot be started again, so a new one is created.
					renderView.renderThread = new Thread(renderView);
					renderView.renderThread.start();
				}
				// alertDialog is the card-image dialog that holds this listener, so it is set
				// whenever a click arrives.
				if (freecellDoubleGame.alertDialog.isShowing()) {
					freecellDoubleGame.alertDialog.dismiss();
				}
				break;
			}
			default: {
				FreecellDoubleGame freecellDoubleGame = activity;
				// This branch mirrors case 0 with set 1, the card_1 preview and the value 1 saved
				// under the same key.
				if (this.cardImages == 0) {
					// stop the render thread while the card images are reloaded
					FreecellRenderView renderView = freecellDoubleGame.renderView;
					renderView.running = false;
					while (true) {
						try {
							renderView.renderThread.join();
							break;
						} catch (InterruptedException e) {
						}
					}
					freecellDoubleGame.prefs.edit().putInt("freecell_doubel_card_images", 1).apply();
					FreecellDoubleAssets.cardIndex = 1;
					FreecellDoubleAssets.cardImagesLoad(freecellDoubleGame.graphics);
					freecellDoubleGame.binding.cardImage.setImageResource(R.drawable.card_1);
					renderView.running = true;
					renderView.renderThread = new Thread(renderView);
					renderView.renderThread.start();
				}
				if (freecellDoubleGame.alertDialog.isShowing()) {
					freecellDoubleGame.alertDialog.dismiss();
				}
				break;
			}
		}
    }
}
