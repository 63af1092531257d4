/*
 * Switches the two-deck card artwork when a choice in the card set dialog is clicked. It halts the
 * render thread, stores the choice in preferences and in FreecellTwoDecksAssets, reloads the
 * bitmaps, updates the preview image and starts a fresh render thread. The two branches mirror
 * each other for sets 0 and 1.
 */
package com.zalnetix.Freecell.FreecellTwoDecks;

import android.view.View;

import com.zalnetix.Freecell.R;

/**
 * Card set choice. cardImages is the index that was stored when the dialog opened, and classId is
 * the set that was clicked. Clicking the set already in use only closes the dialog.
 */
public final class CardImageListener implements View.OnClickListener {
	/**
	 * Read from preferences once, when the dialog opened; it is final and is not refreshed after a
	 * switch.
	 */
	public final int cardImages;
	public final int classId;
	public final FreecellTwoDecksGame game;
	
	public CardImageListener(FreecellTwoDecksGame game, int cardImages, int classId) {
		this.classId = classId;
		this.game = game;
		this.cardImages = cardImages;
	}
	
	@Override
	public void onClick(View v) {
		switch (classId) {
			case 0:
				{
					if (cardImages == 1) {
						// The render thread is stopped and joined before the bitmaps are reloaded,
						// so it never draws while they change. An interrupt just retries the join.
						game.renderView.running = false;
						while (true) {
							try {
								game.renderView.renderThread.join();
								break;
							} catch (InterruptedException ignored) {
							}
						}

						// apply() updates the preference in memory at once; the card set dialog in
						// FreecellTwoDecksGameClickListener reads this key back.
						game.prefs.edit()
								.putInt("freecell_two_decks_card_images", 0)
								.apply();
						FreecellTwoDecksAssets.cardIndex = 0;

						FreecellTwoDecksAssets.cardImagesLoad(game.graphics);
						game.binding.cardImage.setImageResource(R.drawable.card_0);

						game.renderView.running = true;
						// 스레드 실행
						game.renderView.renderThread = new Thread(game.renderView);
						game.renderView.renderThread.start();
					}
					if (game.alertDialog.isShowing())
						game.alertDialog.dismiss();
				} return;
			default:
				{
					// Mirror of case 0 for set 1; it acts only when set 0 was in use.
					if (cardImages == 0) {
						//실행 잠시 중단
						game.renderView.running = false;
						//프로그램의 스레드가 종료되지 않았다면
						while (true) {
							try {
								//프로그램의 스레드가 종료될 때까지 대기
								game.renderView.renderThread.join();
								break;
							} catch (InterruptedException ignored) {
							}
						}

						game.prefs.edit()
								.putInt("freecell_two_decks_card_images", 1)
								.apply();
						FreecellTwoDecksAssets.cardIndex = 1;

						FreecellTwoDecksAssets.cardImagesLoad(game.graphics);
						game.binding.cardImage.setImageResource(R.drawable.card_1);

						game.renderView.running = true;
						// 스레드 실행
						game.renderView.renderThread = new Thread(game.renderView);
						game.renderView.renderThread.start();
					}
					if (game.alertDialog.isShowing())
						game.alertDialog.dismiss();
				} return;
		}
	}
}
