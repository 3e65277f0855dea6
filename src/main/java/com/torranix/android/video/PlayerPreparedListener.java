/*
 * When the media is ready, clears the page's pending-play flag, hides the loading view and shows
 * the control bar with the current label.
 */
package com.torranix.android.video;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	private final VideoPage page;

	PlayerPreparedListener(VideoPage page) {
		this.page = page;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		page.pendingPlay = false;
		page.loadingView.stopLoading();
		page.controlBar.setFileName(page.currentLabel);
		page.controlBar.show();
	}
}
