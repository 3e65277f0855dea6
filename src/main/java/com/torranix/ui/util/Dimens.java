package com.torranix.ui.util;

import com.badlogic.gdx.Gdx;

/**
 * Converts between design units, laid out on a 1920 wide screen, and screen pixels.
 */
public class Dimens {
	public static float scale(float units) {
		// 300 units on a 1280-wide screen is 200 pixels; unscale reverses this.
		return units * Gdx.graphics.getWidth() / 1920f;
	}

	public static float unscale(float pixels) {
		return pixels * 1920f / Gdx.graphics.getWidth();
	}
}
