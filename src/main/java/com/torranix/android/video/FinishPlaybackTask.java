/*
 * Runnable that stops the page's playback first, then closes the activity with a fade.
 */
package com.torranix.android.video;

import com.torranix.android.BaseActivity;

class FinishPlaybackTask implements Runnable {
	private final VideoPage page;

	FinishPlaybackTask(VideoPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.stopPlayback();
		BaseActivity.getInstance().closeWithFade();
	}
}
