/*
 * Every playback error goes to ensureDecoderLib, whatever its codes. Returning true keeps
 * MediaPlayer from also calling the completion listener.
 */
package com.torranix.android.video;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	private final VideoPage page;

	PlayerErrorListener(VideoPage page) {
		this.page = page;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		page.ensureDecoderLib();
		return true;
	}
}
