/*
 * Shows the first entry of the freecell_tips string array as a MyToast near the top of the screen.
 */
package com.zalnetix.Freecell;

import android.content.Context;
import android.widget.Toast;

public final class TipsRunnable implements Runnable {

	public Context context;
	public String str = "";
	
	public TipsRunnable(FreecellGame context) {
		this.context = context;
		// The tip is read once here, so every run shows the same text.
		str = context.getResources().getStringArray(R.array.freecell_tips)[0];
	}
	
	public void run() {
		Toast toast = new MyToast(context, str);
		toast.setGravity(android.view.Gravity.TOP, 0, 50);
		toast.show();
	}
	

}
