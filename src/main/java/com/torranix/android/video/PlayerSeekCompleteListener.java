/*
 * After each finished seek, every observer in VideoPage's shared static list is asked to hide
 * later.
 */
package com.torranix.android.video;

import android.media.MediaPlayer;

class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	private final VideoPage page;

	PlayerSeekCompleteListener(VideoPage page) {
		this.page = page;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		for (Object observer : VideoPage.observers) {
			((ControllerListener) observer).hideLater();
		}
	}
}
