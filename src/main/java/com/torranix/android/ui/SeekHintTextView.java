package com.torranix.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The seek target's time, centred over the hint's background.
 */
public class SeekHintTextView extends TextView {
	public SeekHintTextView(Context context) {
		super(context);
		// Only gravity and colour are set here; the text and placement are left to the caller.
		setGravity(Gravity.CENTER);
		setTextColor(0xffffffff);
	}
}
