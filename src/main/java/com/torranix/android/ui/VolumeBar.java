package com.torranix.android.ui;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Changes the music stream's volume and shows its level until hidden after the key is let go.
 */
public class VolumeBar extends ProgressBar {
	private AudioManager audioManager;
	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
		}
	};

	public VolumeBar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		setVisibility(View.GONE);
	}

	/**
	 * Changes the volume by a share of its maximum, 0.1f being a tenth.
	 */
	public void adjustVolume(float share) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// With max 15 and share 0.1f, 1.5 truncates to 1 step; a share under one step changes
		// nothing.
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + (int) (share * max);
		// Clamped to the range 0 to max.
		volume = Math.max(0, Math.min(max, volume));
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		// Cancels any pending hide, so the bar stays up while the key repeats.
		removeCallbacks(hideTask);
		setMax(max);
		setProgress(volume);
		setVisibility(View.VISIBLE);
	}

	public void scheduleHide() {
		// Hides 1000 ms after this call, unless adjustVolume runs first.
		postDelayed(hideTask, 1000);
	}
}
