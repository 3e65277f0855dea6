/*
 * A plain text view with no setup beyond TextView's defaults.
 */
package com.torranix.android.ui;

import android.content.Context;
import android.widget.TextView;

public class TipView extends TextView {
	public TipView(Context context) {
		super(context);
	}
}
