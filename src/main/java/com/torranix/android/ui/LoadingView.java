package com.torranix.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The name of what is loading, shown over the player while it loads.
 */
public class LoadingView extends TextView {
	public LoadingView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// A 0x99 alpha is about 60% opaque black, so the video shows through.
		setTextColor(0xffffffff);
		setBackgroundColor(0x99000000);
	}

	public void setLoadingName(String name) {
		setText(name);
	}

	public void startLoading() {
		setVisibility(View.VISIBLE);
	}

	public void stopLoading() {
		// GONE rather than INVISIBLE, so the view takes no layout space.
		setVisibility(View.GONE);
	}
}
