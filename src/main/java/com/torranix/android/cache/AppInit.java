package com.torranix.android.cache;

import android.util.DisplayMetrics;

import com.torranix.android.BaseActivity;

/**
 * Reads the screen size once; layouts are given in units of a 1920x1080 design and scaled to it.
 */
public class AppInit {
	public static void init() {
		// Must run once an activity has a window; until then both sizes are 0 and every scale
		// method returns 0.
		DisplayMetrics metrics = new DisplayMetrics();
		BaseActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ImageCacheConfig.screenWidth = metrics.widthPixels;
		ImageCacheConfig.screenHeight = metrics.heightPixels;
	}

	public static int scaleWidth(int width) {
		// Multiplying before dividing keeps integer precision: 960 units on a 1280-wide screen
		// gives 960 * 1280 / 1920 = 640.
		return width * ImageCacheConfig.screenWidth / 1920;
	}

	public static int scaleHeight(int height) {
		return height * ImageCacheConfig.screenHeight / 1080;
	}

	public static float scaleTextSize(int size) {
		// The scaled pixel height divided by density: 40 units at height 1080 and density 2 gives
		// 20.
		return scaleHeight(size) / BaseActivity.getInstance().getResources().getDisplayMetrics().density;
	}

	public static int getScreenHeight() {
		return ImageCacheConfig.screenHeight;
	}
}
