/*
 * Builds a video control overlay from the mediacontroller layout plus code-built views: a seek bar
 * scaled to 0..1000, time labels, a floating seek hint and a centred play icon. It reads positions
 * from the Player given to setPlayer; every method that touches the player returns early while it
 * is null, except seekPending. Keypress seeking accumulates in seekOffset through seekBy and takes
 * effect only when seekPending calls seekTo. Timed follow-ups are posted as messages 1 and 3 to a
 * MediaControllerHandler. The view registers with VideoPage on construction and unregisters when
 * detached.
 */
package com.torranix.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torranix.android.BaseActivity;
import com.torranix.android.cache.AppInit;
import com.torranix.android.cache.LayoutHelper;
import com.torranix.android.video.ControllerListener;
import com.torranix.android.video.VideoPage;
import com.pregnant.android.R;

import java.util.Locale;

public class MediaControllerView extends RelativeLayout implements ControllerListener {
	private TextView totalTimeView;
	private TextView currentTimeView;
	private TextView fileNameView;
	private SeekBar seekBar;
	private ImageButton playPauseButton;
	private ImageView bigPlayIcon;
	/**
	 * Tracks whether the overlay is shown; showWithTimeout and hide use it to skip repeated calls.
	 */
	private boolean visible;
	private Player player;
	private long duration;
	private long position;
	/**
	 * Sum of ±12000 ms steps since the last seekPending, applied relative to the player's current
	 * position.
	 */
	private long seekOffset;
	/**
	 * While true (paused), hide only makes the control bar invisible and leaves this view showing,
	 * so the big play icon stays on screen.
	 */
	private boolean bigState = false;
	private RelativeLayout seekHintLayout;
	private View controllerView;

	@SuppressLint("HandlerLeak")
	private Handler handler;

	public MediaControllerView(Context ctx) {
		super(ctx);
		handler = new MediaControllerHandler(this);
		setup(ctx);
	}

	/**
	 * Splits milliseconds into fields, adding an hour field only when needed: 3725000 gives 1 h, 2
	 * m, 5 s, shown as "01:02:05", while 125000 gives "02:05".
	 */
	private String formatTime(long time) {		
		int m = 0;
		int h = 0;
		int s = (int)(time / 1000);
		s = s%60;
		m = (int)(time / 1000) / 60 % 60;
		h = (int)(time / 1000) / 3600;
		
		String result ;
		if(h > 0 ){
			result = String.format( Locale.US, "%02d:%02d:%02d", h, m, s);
		}else{
			result = String.format( Locale.US, "%02d:%02d", m, s);
		}
		
		return result;
	}
	
	/**
	 * Acts only when hidden; a nonzero timeout re-posts message 1 after that delay, and 0 posts
	 * nothing.
	 */
	private void showWithTimeout(int timeout) {
		if (!visible) {
			View v = findViewById(3000);
			if(v != null)
				v.setVisibility(View.VISIBLE);
			super.setVisibility(View.VISIBLE);
			updateProgress();
			if (timeout != 0) {
				handler.removeMessages(1);
				handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
			}
			visible = true;
		}
	}
	
	/**
	 * Places the hint over the thumb. With progress 500 and a 1600 px bar the offset is 800, and
	 * subtracting scaleWidth(100), half the hint's 200 width, centres it there.
	 */
	private void updateSeekHint(long progress, long position) {
		View v = seekHintLayout.findViewWithTag("mc_seek_hint_tx");
		if(v != null){
			SeekHintTextView text = (SeekHintTextView)v;
			text.setText(formatTime(position));
			text.invalidate();
		}
		seekHintLayout.setVisibility(View.VISIBLE);
		int[] location = new int[2];
		seekBar.getLocationInWindow(location);
		LayoutParams lp = (LayoutParams) seekHintLayout.getLayoutParams();
		int thumboffsetX = (int) progress * seekBar.getWidth() / 1000;
		lp.leftMargin = location[0] + thumboffsetX - AppInit.scaleWidth(100);
		updateViewLayout(seekHintLayout, lp);
	}
	
	private void initViews(View v){
		BaseActivity activity = BaseActivity.getInstance();
		
		RelativeLayout root = (RelativeLayout)v.findViewById(R.id.mc_root); 
		// Id 3000 lets showWithTimeout and hide find this bar again with findViewById.
		root.setId(3000);
		LayoutParams pl = LayoutHelper.createParams(100, 930, 1720, 150);
		updateViewLayout(root, pl);
		
		ImageView bg = new ImageView(activity);
		bg.setScaleType(ImageView.ScaleType.FIT_XY);
		bg.setBackgroundResource(R.drawable.op_hint);
		root.addView(bg, LayoutHelper.createParams(1280, 95, 318, 42));
		
		seekHintLayout = new RelativeLayout(activity);
		addView(seekHintLayout, LayoutHelper.createParams(0, 850, 200, 75));
		
		SeekThumbView hint = new SeekThumbView(activity);
		seekHintLayout.addView(hint, LayoutHelper.createParams(0, 0, 200, 75));
		SeekHintTextView text = new SeekHintTextView(activity);
		text.setTextSize(60);
		text.setTag("mc_seek_hint_tx");
		seekHintLayout.addView(text, LayoutHelper.createParams(0, 0, 200, 75));
		seekHintLayout.setVisibility(View.GONE);
		
		DisplayMetrics metrs = getResources().getDisplayMetrics();
		seekBar = (SeekBar)v.findViewById(R.id.mediacontroller_seekbar);
		// A range of 1000 gives 0.1% steps; updateProgress and seekBy map positions onto it.
		seekBar.setMax(1000);
		seekBar.setThumbOffset(1);
		
		currentTimeView = (TextView) v.findViewById(R.id.mediacontroller_time_current);
		currentTimeView.setTextColor(0xffffffff);
		// setTextSize takes scaled pixels here, so dividing the scaled pixel height by density
		// keeps the text at that pixel size.
		currentTimeView.setTextSize(AppInit.scaleHeight(25) / metrs.density);
		
		totalTimeView = (TextView) v.findViewById(R.id.mediacontroller_time_total);
		totalTimeView.setTextColor(0xffffffff);
		totalTimeView.setTextSize(AppInit.scaleHeight(25) / metrs.density);
		
		fileNameView = (TextView) v.findViewById(R.id.mediacontroller_file_name);
		fileNameView.setTextColor(0xffffffff);
		fileNameView.setTextSize(AppInit.scaleHeight(25) / metrs.density);
		
		playPauseButton = (ImageButton) v.findViewById(R.id.mediacontroller_play_pause);
		
		bigPlayIcon = new ImageView(activity);
		bigPlayIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		
		bigPlayIcon.setImageResource(R.drawable.player_play);
		addView(bigPlayIcon, LayoutHelper.createParams(855, 435, 210, 210));
		bigPlayIcon.setVisibility(GONE);
		
		VideoPage.addObserver(this);
	}
	
	private void setup(Context ctx) {
		controllerView = inflateControls(ctx);
		if( controllerView != null) {
			initViews(controllerView);
		}
	}
	
	/**
	 * Syncs the bar and labels with the player. At 30000 of 120000 ms the progress is 250; a 40%
	 * buffer gives secondary progress 400. It returns the position, or 0 with no player.
	 */
	private long updateProgress() {
		if (player == null)
	        return 0;
	 
	    long position = player.getCurrentPosition();
	    long duration = player.getDuration();
	    
	    if (seekBar != null) {
	        if (duration > 0) {
	            // use long to avoid overflow
	            long pos = 1000L * position / duration;
	            seekBar.setProgress((int)pos);        
	        }
	  
	        int percent = player.getBufferPercentage();
	        seekBar.setSecondaryProgress(percent * 10);
	        
	    }
	    
	    this.duration = duration;
	    
	    // The total label never shows less than the current time; the stored duration is already
	    // set.
	    if (position > duration) {
	    	duration = position;
	    }
	    
	    if (totalTimeView != null) {
	        totalTimeView.setText(formatTime(duration));
	    }
	    if (currentTimeView != null) {
	        currentTimeView.setText(formatTime(position));
	    }
	    
	    return position;
	}
	
	/**
	 * Commits the position chosen by seekBy, clears the offset for the next round of presses and
	 * restarts the 5-second message 1 timer; it does nothing while the overlay is hidden.
	 */
	final void seekPending() {
		if (visible) {
			seekOffset = 0;
			player.seekTo(position);
			handler.removeMessages(1);
			handler.sendMessageDelayed(handler.obtainMessage(1), 5000);
		}
	}
	
	protected View inflateControls(Context ctx) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.mediacontroller, this);
	}

	@Override
	public void hideLater() {
		handler.sendEmptyMessageDelayed(1, 1500);
	}
	
	/**
	 * Only previews the target: it moves the bar, hint and labels without calling seekTo, and
	 * restarts the 5-second message 1 timer.
	 */
	public void seekBy(boolean forward) {
		if (player == null)
	        return;
		
		if (!visible) {
			show();
		} 
		
		if (handler.hasMessages(1))
			handler.removeMessages(1);
		handler.sendMessageDelayed(handler.obtainMessage(1), 5000);
		
		long position = player.getCurrentPosition();
		long duration = player.getDuration();
		
		if (forward) {
			seekOffset += 12000;
		} else {
			seekOffset -= 12000;
		}
		
		// The target is clamped to 0..duration: at 5000 ms, two backward presses give -24000
		// offset, -19000, then 0.
		this.position = position + seekOffset;
		if (this.position > duration) {
			this.position = duration;
		} else if (this.position < 0) {
			this.position = 0;
		}

		if (seekBar != null) {
		    if (duration > 0) {
		        // use long to avoid overflow
		        long pos = 1000L * this.position / duration;
		        seekBar.setProgress((int)pos);
		        updateSeekHint(pos, this.position);
		    }
		    int percent = player.getBufferPercentage();
	        seekBar.setSecondaryProgress(percent * 10);
		}

		this.duration = duration;
	    
	    if (totalTimeView != null) {
	        totalTimeView.setText(formatTime(this.duration));
	    }
	    if (currentTimeView != null) {
	        currentTimeView.setText(formatTime(this.position));
	    }
	    
	    return;
	}
	
	/**
	 * Message 3 and message 1 handling live in MediaControllerHandler; here the hint is always
	 * hidden before the bar or whole view goes.
	 */
	public void hide() {
		seekHintLayout.setVisibility(View.GONE);
		if(bigState){
			View v = findViewById(3000);
			if(v != null)
				v.setVisibility(View.INVISIBLE);
		}else{
			super.setVisibility(View.GONE);
		}
		
		visible = false;
	}
	
	public void show() {
		showWithTimeout(5000);
	}
	
	public boolean isShowing() {
		return visible;
	}
	
	public void scheduleHideBig(){
		if (handler.hasMessages(3))
			handler.removeMessages(3);
		handler.sendEmptyMessageDelayed(3, 500);
	}
	
	/**
	 * Pausing shows the big icon and the overlay; resuming hides the icon and posts message 1
	 * after 100 ms.
	 */
	public synchronized void togglePlayPause() {
		if (player == null)
			return;
		
		if (player.isPlaying()) {
			if (player.canPause())
				player.pause();
			playPauseButton.setImageResource(R.drawable.mediacontroller_play_button);
			bigPlayIcon.setVisibility(View.VISIBLE);
			bigState = true;
			show();
		} else {
			player.start();
			playPauseButton.setImageResource(R.drawable.mediacontroller_pause_button);
			bigPlayIcon.setVisibility(View.GONE);
			bigState = false;
			handler.sendEmptyMessageDelayed(1, 100);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the addObserver call in initViews so VideoPage drops this view once it leaves
		// the window.
		VideoPage.removeObserver(this);
	}

	public void setFileName(String name) {
		if (name != null)
			fileNameView.setText(name);
	}

	public void setPlayer(Player player) {
		this.player = player;
	}
	
	public void setShowBigState(boolean b) {
		bigState = b;
	}
}
