/*
 * Shows the options dialog with sound, vibration and drag-UI checkboxes preset from
 * freecellGame.db. Save writes the three choices and then applies them to FreecellAssets and the
 * drag view; cancel closes the dialog and changes nothing.
 */
package com.zalnetix.Freecell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

public final class OptionsRunnable  implements Runnable {

    public FreecellGame freecellGame;

    public OptionsRunnable(FreecellGame game) {
        freecellGame = game;
    }

    @Override
    public final void run() {
		final View options = View.inflate(freecellGame, R.layout.freecell_options, null);

		final boolean isSound = freecellGame.db.isSound();
		final boolean isVibe = freecellGame.db.isVibe();
		final boolean isDragUi = freecellGame.db.isUi();

		CheckBox sound = (CheckBox) options.findViewById(R.id.sound);
		CheckBox vibration = (CheckBox) options.findViewById(R.id.vibration);
		CheckBox dragUi = (CheckBox) options.findViewById(R.id.dragUi);

		sound.setChecked(isSound);
		vibration.setChecked(isVibe);
		dragUi.setChecked(isDragUi);

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(freecellGame);
		builderSingle.setTitle(R.string.options);

		builderSingle.setView(options);
		// Not cancelable, so the dialog closes only through save or cancel.
		builderSingle.setCancelable(false);

		builderSingle.setPositiveButton(R.string.freecell_alert_button_save, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CheckBox sound = (CheckBox) options.findViewById(R.id.sound);
				CheckBox vibration = (CheckBox) options.findViewById(R.id.vibration);
				CheckBox dragUi = (CheckBox) options.findViewById(R.id.dragUi);
				try {
					// The UPDATE has no WHERE clause, so every OPTIONS row gets the values, stored
					// as "1" or "0"; a failed write is ignored and the settings below still apply
					// for this run.
					freecellGame.db.writable.execSQL("UPDATE OPTIONS SET IS_SOUND = ?, IS_VIBE = ?, IS_UI = ?",
							new String[] { sound.isChecked() ? "1" : "0", vibration.isChecked() ? "1" : "0",
									dragUi.isChecked() ? "1" : "0" });
				} catch (Exception e) {
				}
				FreecellAssets.soundEnabled = sound.isChecked();
				FreecellAssets.vibeEnabled = vibration.isChecked();
				// Checked shows the drag view; unchecked removes it from the layout with GONE.
				freecellGame.binding.dragView.setVisibility(dragUi.isChecked() ? View.VISIBLE : View.GONE);
			}

		});

		builderSingle.setNegativeButton(R.string.freecell_alert_button_cancel, null);

		builderSingle.show();
	}
}
