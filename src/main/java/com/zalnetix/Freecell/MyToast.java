/*
 * Shows a short toast with the given text, borrowing the view of a plain text toast so setText has
 * a view to write into.
 */
package com.zalnetix.Freecell;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast with the given text; the caller sets its gravity and shows it.
 */
public final class MyToast extends Toast {
	public MyToast(Context context, String text) {
		super(context);
		// Up to API 29 setText() needs the view of a text toast; from API 30 on it has none (null).
		setView(Toast.makeText(context, text, Toast.LENGTH_SHORT).getView());
		setText(text);
		setDuration(Toast.LENGTH_SHORT);
	}
}
