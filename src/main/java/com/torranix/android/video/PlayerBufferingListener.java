package com.torranix.android.video;

import android.media.MediaPlayer;
import android.view.View;

/**
 * While the loading view shows, it shows the buffered percent after the label.
 */
class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	private final VideoPage page;

	PlayerBufferingListener(VideoPage page) {
		this.page = page;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Updates while the view is hidden are dropped; the text is rebuilt each time, e.g. "Film
		// 42%".
		if (page.loadingView.getVisibility() == View.VISIBLE) {
			page.loadingView.setLoadingName(page.currentLabel + " " + percent + "%");
		}
	}
}
