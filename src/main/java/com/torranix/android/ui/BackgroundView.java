/*
 * An image view whose picture is decoded from an asset; if the load fails, the image is cleared.
 */
package com.torranix.android.ui;

import android.content.Context;
import android.widget.ImageView;

import com.torranix.android.cache.BitmapLoader;

public class BackgroundView extends ImageView {
	public BackgroundView(Context context) {
		super(context);
	}

	public void setImg(String asset) {
		setImageBitmap(BitmapLoader.loadAsset(asset));
	}
}
