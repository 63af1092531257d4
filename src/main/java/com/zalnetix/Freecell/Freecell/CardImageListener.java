/*
 * Switches the card image set from the card images dialog that FreecellGameClickListener opens.
 * Each instance is tied to one set (classId 0 or 1) and holds the set that was selected when the
 * dialog opened. A click on the other set stops the render thread, stores the choice in
 * preferences, sets FreecellAssets.cardIndex, reloads the card images, updates the preview and
 * starts a new render thread. Every handled click then closes the dialog.
 */
package com.zalnetix.Freecell.Freecell;

import android.view.View;

import com.zalnetix.Freecell.R;

public final class CardImageListener implements View.OnClickListener{

    /**
     * cardImages is the preference value read when the dialog was built. A click on the set
     * already in use therefore skips the reload and only dismisses the dialog.
     */
    public CardImageListener(FreecellGame freecellGame, int cardImages, int classId) {
        this.classId = classId;
        this.owner = freecellGame;
        this.cardImages = cardImages;
    }

    private int cardImages;
    private final int classId;
    private final FreecellGame owner;

    @Override
    public final void onClick(View view) {
        switch (classId) {
            case 0:
                FreecellGame freecellGame = owner;

                if (cardImages == 1) {
                    FreecellRenderView renderView = freecellGame.renderView;
                    // Clearing running and then joining waits until the old render thread has
                    // ended, so the card images are reloaded below while no render thread runs. An
                    // interrupt does not end the wait: the join is retried.
                    renderView.running = false;
                    while (true) {
                        try {
                            renderView.renderThread.join();
                            break;
                        } catch (InterruptedException e) {
                            // keep waiting until the render thread has stopped
                        }
                    }
                    freecellGame.prefs
                            .edit()
                            .putInt("freecell_card_images", 0)
                            .apply();
                    FreecellAssets.cardIndex = 0;

                    FreecellAssets.cardImagesLoad(freecellGame.graphics);

                    freecellGame.binding.cardImage.setImageResource(R.drawable.card_0);

                    FreecellRenderView restartView = freecellGame.renderView;
                    restartView.running = true;
                    // A Java Thread that has finished cannot be started again, so a fresh Thread
                    // is built around the same render view.
                    restartView.renderThread = new Thread(restartView);
                    restartView.renderThread.start();
                }
                // The dialog closes whether or not the set changed.
                if (freecellGame.alertDialog.isShowing()) {
                    freecellGame.alertDialog.dismiss();
                }
                return;
            case 1:
                freecellGame = owner;
                if (cardImages == 0) {
                    FreecellRenderView renderView = freecellGame.renderView;
                    renderView.running = false;
                    while (true) {
                        try {
                            renderView.renderThread.join();
                            break;
                        } catch (InterruptedException e) {
                            // keep waiting until the render thread has stopped
                        }
                    }
                    freecellGame.prefs
                            .edit()
                            .putInt("freecell_card_images", 1)
                            .apply();
                    FreecellAssets.cardIndex = 1;
                    FreecellAssets.cardImagesLoad(freecellGame.graphics);

                    freecellGame.binding.cardImage.setImageResource(R.drawable.card_1);

                    FreecellRenderView restartView = freecellGame.renderView;
                    restartView.running = true;
                    restartView.renderThread = new Thread(restartView);
                    restartView.renderThread.start();
                }
                if (freecellGame.alertDialog.isShowing()) {
                    freecellGame.alertDialog.dismiss();
                }

                return;
            default:
                // Only classIds 0 and 1 are handled; any other value throws ClassCastException.
                throw new ClassCastException();
        }

    }
}
