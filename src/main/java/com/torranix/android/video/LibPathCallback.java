package com.torranix.android.video;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * With the decoder library loaded the item plays again; without it the page closes.
 */
class LibPathCallback implements IjkMediaPlayer.OnLibLoadListener {
	private final VideoPage page;

	LibPathCallback(VideoPage page) {
		this.page = page;
	}

	@Override
	public void onLibLoaded(boolean loaded) {
		if (loaded) {
			// The same call the completion listener makes when there is an item to go on to.
			page.playIndex(-1);
		} else {
			page.finishPlayback();
		}
	}
}
