package com.torranix.android.ui;

import android.content.Context;
import android.widget.GridView;

/**
 * A grid as tall as all its rows, so the ScrollView around it does the scrolling.
 */
public class MediaGridView extends GridView {
	public MediaGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets every row be measured; shifting by 2 keeps the value
		// within the spec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
