package com.torranix.android.video;

import android.media.MediaPlayer;

/**
 * Plays the next item of the list, or closes the page when there is no list.
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	private final VideoPage page;

	PlayerCompletionListener(VideoPage page) {
		this.page = page;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A non-null result means there is an item to go on to.
		if (page.findMediaBean(true, false) != null) {
			page.playIndex(-1);
		} else {
			page.finishPlayback();
		}
	}
}
