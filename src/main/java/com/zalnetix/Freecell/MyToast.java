package com.zalnetix.Freecell;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast with the given text; the caller sets its gravity and shows it.
 */
public final class MyToast extends Toast {
	public MyToast(Context context, String text) {
		super(context);
		setText(text);
		setDuration(Toast.LENGTH_SHORT);
	}
}
