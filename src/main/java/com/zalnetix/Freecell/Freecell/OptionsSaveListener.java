/*
 * Reads the three checkboxes from the options view and saves them through the variant's database.
 * It then copies sound and vibration into that variant's static asset flags and sets the drag
 * view's visibility. options must be the inflated layout that holds the sound, vibration and
 * dragUi ids; otherwise findViewById returns null and isChecked throws.
 */
package com.zalnetix.Freecell.Freecell;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleAssets;
import com.zalnetix.Freecell.FreecellTwoDecks.FreecellTwoDecksAssets;
import com.zalnetix.Freecell.R;

/**
 * Applies the options dialog's checkboxes when its button is clicked. classId picks which game
 * variant receives them.
 */
public final class OptionsSaveListener implements DialogInterface.OnClickListener {

    public final int classId;
    public final Runnable target;
    public final View options;

    public OptionsSaveListener(Runnable target, View options, int classId) {
        this.classId = classId;
        this.target = target;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument, the pressed button, is never read, so every button given this
        // listener saves.
        CheckBox sound;
        CheckBox vibration;
        CheckBox dragUi;
        boolean drag;

        // 0 and 1 select their own variants, and every other value falls to the two-decks branch.
        // Each branch saves to the database first, then sets the static sound and vibration flags
        // and the drag view.
        switch (classId) {
            case 0:
                sound = options.findViewById(R.id.sound);
                vibration = options.findViewById(R.id.vibration);
                dragUi = options.findViewById(R.id.dragUi);

                // target must be this variant's StatsRunnable. Any other type throws
                // ClassCastException here, before anything is saved.
                StatsRunnable statsRunnable = (StatsRunnable) target;

                // db and binding are reached through the runnable, so its freecellGame must
                // already be set when the dialog is clicked.
                statsRunnable.freecellGame.db.saveOptions(sound.isChecked(),
                                                    vibration.isChecked(),
                                                    dragUi.isChecked());

                // These flags are static, so they apply to the whole variant at once, and they
                // change only after the save returns; a save that throws leaves them as they were.
                FreecellAssets.soundEnabled = sound.isChecked();
                FreecellAssets.vibeEnabled = vibration.isChecked();
                // When unchecked the drag view is set to GONE, so it also gives up its layout
                // space.
                drag = dragUi.isChecked();

                statsRunnable.freecellGame.binding.dragView
                        .setVisibility(drag ? View.VISIBLE : View.GONE);

                break;
            case 1:
                sound = options.findViewById(R.id.sound);
                vibration = options.findViewById(R.id.vibration);
                dragUi = options.findViewById(R.id.dragUi);

                // Variant 1 needs the FreecellDouble package's StatsRunnable, a different class
                // with the same simple name, or the cast throws.
                com.zalnetix.Freecell.FreecellDouble.StatsRunnable doubleRunnable = (com.zalnetix.Freecell.FreecellDouble.StatsRunnable) target;

                doubleRunnable.freecellDoubleGame.db.saveOptions(sound.isChecked(),
                        vibration.isChecked(),
                        dragUi.isChecked());

                FreecellDoubleAssets.soundEnabled = sound.isChecked();
                FreecellDoubleAssets.vibeEnabled = vibration.isChecked();
                drag = dragUi.isChecked();

                doubleRunnable.freecellDoubleGame.binding.dragView
                        .setVisibility(drag ? View.VISIBLE : View.GONE);

                break;


            default:
                sound = options.findViewById(R.id.sound);
                vibration = options.findViewById(R.id.vibration);
                dragUi = options.findViewById(R.id.dragUi);

                // Any classId other than 0 and 1 must pass the two-decks StatsRunnable.
                com.zalnetix.Freecell.FreecellTwoDecks.StatsRunnable twoDecksRunnable = (com.zalnetix.Freecell.FreecellTwoDecks.StatsRunnable) target;

                twoDecksRunnable.freecellTwoDecksGame.db.saveOptions(
                        sound.isChecked(),
                        vibration.isChecked(),
                        dragUi.isChecked());

                FreecellTwoDecksAssets.soundEnabled = sound.isChecked();
                FreecellTwoDecksAssets.vibeEnabled = vibration.isChecked();
                drag = dragUi.isChecked();

                twoDecksRunnable.freecellTwoDecksGame.binding.dragView
                        .setVisibility(drag ? View.VISIBLE : View.GONE);
        }
    }
}
