package com.torranix.android.cache;

import android.widget.RelativeLayout;

public class LayoutHelper {
	/**
	 * Params at x, y with size w by h, all in design units; a negative size such as WRAP_CONTENT is
	 * kept as it is.
	 */
	public static RelativeLayout.LayoutParams createParams(int x, int y, int w, int h) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w < 0 ? w : AppInit.scaleWidth(w),
				h < 0 ? h : AppInit.scaleHeight(h));
		// Margins scale like sizes: x = 960 on a 1280-wide screen gives a leftMargin of 640.
		params.leftMargin = AppInit.scaleWidth(x);
		params.topMargin = AppInit.scaleHeight(y);
		return params;
	}
}
