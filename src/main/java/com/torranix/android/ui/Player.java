/*
 * Set the path and listeners before calling startPlay. The completion, info, error and
 * seek-complete listeners are copied into each new MediaPlayer at that moment. The prepared and
 * buffering listeners are read only when their callbacks fire. Until prepared, the duration,
 * position and playing queries answer 0 or false. start, pause and seekTo go straight to the
 * MediaPlayer.
 */
package com.torranix.android.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;

/**
 * The video view: a MediaPlayer made anew for each path, playing on this surface once prepared.
 */
public class Player extends SurfaceView {
	private MediaPlayer mediaPlayer;
	private String path;
	/**
	 * True from the prepared callback until stopPlay.
	 */
	private boolean prepared;
	private int bufferPercent;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnSeekCompleteListener seekCompleteListener;

	public Player(Context context) {
		super(context);
		setFocusable(true);
	}

	public void setVideoPath(String path) {
		this.path = path;
	}

	public void startPlay() {
		// Releases any earlier player first, so the view holds one MediaPlayer and the flags start
		// fresh.
		stopPlay();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Set before the listener runs, so isPrepared already reads true inside it.
				prepared = true;
				// Playback starts by itself once prepared.
				mp.start();
				preparedListener.onPrepared(mp);
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				bufferPercent = percent;
				bufferingListener.onBufferingUpdate(mp, percent);
			}
		});
		// Copied now: a listener set after this call takes effect only at the next startPlay.
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnInfoListener(infoListener);
		mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.setDisplay(getHolder());
			// Returns at once; the prepared callback fires later.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// A bad path or surface is reported through the same error listener as playback
			// errors, with an unknown-error code.
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void stopPlay() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
		bufferPercent = 0;
	}

	public void pausePlay() {
		mediaPlayer.pause();
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isPlayingVideo() {
		// Short-circuits on prepared, so after stopPlay the null player is never touched.
		return prepared && mediaPlayer.isPlaying();
	}

	public void start() {
		mediaPlayer.start();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public boolean isPlaying() {
		return isPlayingVideo();
	}

	public boolean canPause() {
		return prepared;
	}

	public int getDuration() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(long msec) {
		// MediaPlayer takes an int, so values up to Integer.MAX_VALUE ms (about 24.8 days) pass
		// through unchanged.
		mediaPlayer.seekTo((int) msec);
	}

	public int getBufferPercentage() {
		return bufferPercent;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}
}
