/*
 * Decodes one image from the app's assets and closes the stream afterwards; a missing or
 * undecodable asset gives null.
 */
package com.torranix.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torranix.android.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
	public static Bitmap loadAsset(String name) {
		try (InputStream in = BaseActivity.getInstance().getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
