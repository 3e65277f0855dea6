/*
 * Screen size in pixels, set by AppInit.init and read by its scaling helpers.
 */
package com.torranix.android.cache;

public class ImageCacheConfig {
	public static int screenWidth;
	public static int screenHeight;
}
