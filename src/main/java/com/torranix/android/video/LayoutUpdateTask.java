/*
 * Runnable that sets the player's layout params to a w by h box at offsetX, offsetY, all in design
 * units scaled by LayoutHelper.
 */
package com.torranix.android.video;

import com.torranix.android.cache.LayoutHelper;

class LayoutUpdateTask implements Runnable {
	private final VideoPage page;
	private final int w, h, offsetX, offsetY;

	LayoutUpdateTask(VideoPage page, int w, int h, int offsetX, int offsetY) {
		this.page = page;
		this.w = w;
		this.h = h;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public void run() {
		page.player.setLayoutParams(LayoutHelper.createParams(offsetX, offsetY, w, h));
	}
}
