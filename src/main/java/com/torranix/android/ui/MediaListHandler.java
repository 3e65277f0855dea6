/*
 * The handler is bound to the main looper, so a message sent from any thread closes the panel
 * through handleBack on the UI thread.
 */
package com.torranix.android.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 closes the playlist panel.
 */
class MediaListHandler extends Handler {
	private final MediaListView view;

	MediaListHandler(MediaListView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			view.handleBack();
		}
	}
}
