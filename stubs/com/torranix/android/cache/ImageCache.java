// Stand-in: the app's image cache for Volley's ImageLoader, bitmaps in memory and as PNG files in
// FileStorage's "img" dir; clear() empties both.
package com.torranix.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache implements ImageLoader.ImageCache {
	private static ImageCache instance;
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(64);
	private final File dir;

	private ImageCache(Context context) {
		dir = FileStorage.getInstance().getDir(context, "img");
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	private File file(String key) {
		return new File(dir, Integer.toHexString(key.hashCode()) + ".png");
	}

	@Override
	public Bitmap getBitmap(String key) {
		Bitmap bitmap = memory.get(key);
		if (bitmap == null && file(key).exists()) {
			bitmap = BitmapFactory.decodeFile(file(key).getPath());
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		memory.put(key, bitmap);
		try (FileOutputStream out = new FileOutputStream(file(key))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
		}
	}

	public void clear() {
		memory.evictAll();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
