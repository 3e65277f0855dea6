/*
 * A plain view with one fixed background colour and no drawing of its own.
 */
package com.torranix.android.ui;

import android.content.Context;
import android.view.View;

/**
 * The seek hint's background.
 */
public class SeekThumbView extends View {
	public SeekThumbView(Context context) {
		super(context);
		setBackgroundColor(0xcc2e6da4);
	}
}
