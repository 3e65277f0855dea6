/*
 * Makes a VideoPage the whole content view, loads it with the "playList" extra and starts at the
 * "pos" index (0 when absent). Keys, pause and destroy are all forwarded to the page.
 */
package com.torranix.android;

import android.os.Bundle;
import android.view.KeyEvent;

import com.torranix.android.video.VideoPage;

public class PlayerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoPage videoPage = new VideoPage();
		page = videoPage;
		setContentView(videoPage.getView());
		videoPage.setPlaylist(getIntent().getParcelableArrayListExtra("playList"));
		videoPage.playIndex(getIntent().getIntExtra("pos", 0));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		((VideoPage) page).handleKey(event);
		// Every key counts as consumed, so the activity's own key handling never runs.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		((VideoPage) page).pauseIfPlaying();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((VideoPage) page).stopPlayback();
	}
}
