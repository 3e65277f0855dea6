/*
 * Shows the loading view from buffering start to buffering end. Other info codes change nothing
 * but are still reported as handled.
 */
package com.torranix.android.video;

import android.media.MediaPlayer;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {
	private final VideoPage page;

	PlayerInfoListener(VideoPage page) {
		this.page = page;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			page.loadingView.startLoading();
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			page.loadingView.stopLoading();
		}
		return true;
	}
}
