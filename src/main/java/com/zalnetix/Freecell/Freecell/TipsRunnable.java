/*
 * Builds a hint or tip message from a string-array resource when constructed, then shows it as a
 * MyToast near the top of the screen each time it runs. The constructor used and the classId
 * choose the array: helpers for classIds 2, 4 or any other value, tips for 3, 5 or any other
 * value, and a formatted helper entry in the two-number form. The text is read once, so a built
 * instance keeps the same message however often it runs.
 */
package com.zalnetix.Freecell.Freecell;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.zalnetix.Freecell.MyToast;
import com.zalnetix.Freecell.R;

public final class TipsRunnable implements Runnable {
    public final Context context;
    public final String str;

    public final int classId;

    /**
     * selectedTips indexes the helpers array directly; an index past its end throws
     * ArrayIndexOutOfBoundsException from the constructor. classId 2 picks the double helpers, 4
     * the two-deck helpers, any other value the plain ones.
     */
    public TipsRunnable(int selectedTips, Context context, int classId) {
        this.classId = classId;
        switch (this.classId){
            case 2:
                this.context = context;
                str = context.getResources().getStringArray(R.array.freecell_double_helpers)[selectedTips];
                break;
            case 4:
                this.context = context;
                str = context.getResources().getStringArray(R.array.freecell_two_decks_helpers)[selectedTips];
                break;
            default:
                this.context = context;
                str = context.getResources().getStringArray(R.array.freecell_helpers)[selectedTips];
                break;
        }
    }

    /**
     * Always takes element 0 of the chosen tips array: 3 for double, 5 for two-deck, any other
     * classId the plain tips.
     */
    public TipsRunnable(Context context, int classId, char index) {
        this.classId = classId;
        switch (this.classId){
            case 3:
                this.context = context;
                str = context.getResources().getStringArray(R.array.freecell_double_tips)[0];
                break;
            case 5:
                this.context = context;
                str = context.getResources().getStringArray(R.array.freecell_two_decks_tips)[0];
                break;
            default:
                this.context = context;
                str = context.getResources().getStringArray(R.array.freecell_tips)[0];
                break;
        }
    }


    /**
     * Fills element 6 of the chosen helpers array with String.format using the first two entries
     * of selectedHinder, so the array needs at least two elements.
     */
    public TipsRunnable(Context context,int[] selectedHinder,int classId) {
        this.classId = classId;
        switch (this.classId){
            case 2:
                this.context = context;
                str = String.format(
                        context.getResources().getStringArray(R.array.freecell_double_helpers)[6],
                        selectedHinder[0], selectedHinder[1]);
                break;
            case 4:
                this.context = context;
                str = String.format(
                        context.getResources().getStringArray(R.array.freecell_two_decks_helpers)[6],
                        selectedHinder[0], selectedHinder[1]);
                break;
            default:
                this.context = context;
                str = String.format(context.getResources().getStringArray(R.array.freecell_helpers)[6],
                        selectedHinder[0], selectedHinder[1]);
                break;
        }
    }

    @Override
    public final void run() {
        Toast toast;
        switch (this.classId){
            case 0:
                toast = new MyToast(this.context, this.str);
                toast.setGravity(Gravity.TOP,0,50);
                toast.show();
                break;
            case 1:
                toast = new MyToast(this.context, this.str);
                toast.setGravity(Gravity.TOP,0,50);
                toast.show();
                break;
            case 2:
                toast = new MyToast(this.context, this.str);
                toast.setGravity(Gravity.TOP,0,50);
                toast.show();
                break;
            case 3:
                toast = new MyToast(this.context, this.str);
                toast.setGravity(Gravity.TOP,0,50);
                toast.show();
                break;
            case 4:
                toast = new MyToast(this.context, this.str);
                toast.setGravity(Gravity.TOP,0,50);
                toast.show();
                break;
            default:
                toast = new MyToast(this.context, this.str);
                toast.setGravity(Gravity.TOP,0,50);
                toast.show();
                break;
        }
    }
}
