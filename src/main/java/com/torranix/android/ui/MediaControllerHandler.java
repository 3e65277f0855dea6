package com.torranix.android.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 hides the control bar, message 3 commits a pending seek.
 */
class MediaControllerHandler extends Handler {
	private final MediaControllerView view;

	MediaControllerHandler(MediaControllerView view) {
		// Uses the main looper, so hide and seekPending run on the UI thread whichever thread
		// sends.
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			view.hide();
		} else if (msg.what == 3) {
			view.seekPending();
		}
	}
}
