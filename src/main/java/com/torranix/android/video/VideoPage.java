/*
 * Builds and drives a full-screen video player view: a background, a frame and focus image, a
 * layer holding the Player, and an overlay with loading, volume, control-bar and tip views. With a
 * playlist set, a MediaListView slides in beside the video, and showing or hiding it animates the
 * video between full screen and a smaller window on a worker thread that reports back to the UI
 * thread. playIndex selects an entry and fetches its URL through the activity's Volley queue;
 * playPath starts a given path and rebinds the player callbacks, each of which holds this page.
 * When the decoder library directory is empty, ensureDecoderLib downloads it behind a progress
 * dialog; otherwise the entry is skipped. getView must be called first, because every other method
 * uses the views it creates.
 */
package com.torranix.android.video;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.torranix.android.BaseActivity;
import com.torranix.android.cache.Downloader;
import com.torranix.android.cache.FileStorage;
import com.torranix.android.cache.ImageCacheConfig;
import com.torranix.android.cache.LayoutHelper;
import com.torranix.android.ui.BackgroundView;
import com.torranix.android.ui.LoadingView;
import com.torranix.android.ui.MediaControllerView;
import com.torranix.android.ui.MediaListView;
import com.torranix.android.ui.Player;
import com.torranix.android.ui.TipView;
import com.torranix.android.ui.VolumeBar;
import com.torranix.ui.entity.MediaBean;
import com.pregnant.android.R;

import java.io.File;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPage implements PlayerPage {
	
	private RelativeLayout overlayLayout;
	private VolumeBar volumeBar;
	private TipView tipView;
	private ImageView frameImage;
	/**
	 * Set only by setPlaylist; while false the list view is never consulted.
	 */
	private boolean listMode;
	/**
	 * Tracks the last state passed to setControlsVisible, so repeated calls with the same state do
	 * nothing.
	 */
	private boolean controlsVisible;
	private ProgressDialog progressDialog = null;
	private long startTime = System.currentTimeMillis();
	
	RelativeLayout rootLayout, videoLayout;
	ImageView focusImage;
	Player player;
	LoadingView loadingView;
	MediaControllerView controlBar;
	MediaListView listView;
	/**
	 * Blocks a second download while one is running; initDecoderLib clears it.
	 */
	private boolean libDownloading;
	/**
	 * Set by playIndex while the URL request is in flight; play/pause keys are ignored while it is
	 * set.
	 */
	boolean pendingPlay;
	String currentLabel;
	/**
	 * In list mode this asks the list to move its selection forward or back, passing peek through,
	 * and returns the resulting entry; outside list mode it always returns null.
	 */
	final MediaBean findMediaBean(boolean next, boolean peek) {
		if(listMode) {
			return listView.moveSelection(next, true, peek);
		}
		return null;
	}
	
	final void adjustLayout(final int offsetX, final int offsetY, final int w, final int h) { //UI 线程中
		// Views may only be changed on the UI thread, so the new rectangle is posted to the
		// current activity instead of being applied directly.
		BaseActivity.getInstance().runOnUiThread(new LayoutUpdateTask(this, w, h, offsetX, offsetY));
	}
	
	/**
	 * Static and raw-typed, so it is shared by every page; addObserver skips a listener that is
	 * already present, while removeObserver drops one matching entry.
	 */
	static ArrayList observers = new ArrayList();
	public static void addObserver(ControllerListener observer) {
		if(!observers.contains(observer)) {
			observers.add(observer);
		}
	}
	
	private void animateLayout(boolean needLarge, int destX, int destY, int destW, int destH, long time) {
		// Each call starts a new thread running LayoutAnimationTask with the target rectangle and
		// time.
		new Thread(new LayoutAnimationTask(this, time, needLarge, destX, destY, destW, destH)).start();
	}
	
	public static void removeObserver(ControllerListener observer) {
		observers.remove(observer);
	}
	
	final void initDecoderLib(String localLibDir) {
		// Clearing the flag lets ensureDecoderLib start another download if the library at
		// localLibDir still fails.
		libDownloading = false;
		IjkMediaPlayer.setLibPath(BaseActivity.getInstance().getApplicationContext(), localLibDir, 
				new LibPathCallback(this));
	}
	
	private Animation slideIn, scaleOut, slideOut, scaleIn;
	private void loadAnimations() {
		scaleIn = AnimationUtils.loadAnimation(BaseActivity.getInstance(), R.anim.scalein);
		// fillAfter keeps the overlay at its final scale after the animation ends instead of
		// snapping back.
		scaleIn.setFillAfter(true);
		scaleOut = AnimationUtils.loadAnimation(BaseActivity.getInstance(), R.anim.scaleout);
		scaleOut.setFillAfter(true);
		slideIn = AnimationUtils.loadAnimation(BaseActivity.getInstance(), R.anim.translatein);
		// The slide animations report their start and end to listeners that keep a reference to
		// this page.
		slideIn.setAnimationListener(new SlideInListener(this));
		slideOut = AnimationUtils.loadAnimation(BaseActivity.getInstance(), R.anim.translateout);
		slideOut.setAnimationListener(new SlideOutListener(this));
	}
	
	private void bindPlayerListeners() {
		// Called from playPath after each setVideoPath, so every new source gets a fresh set of
		// the six callbacks.
		player.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
		player.setOnCompletionListener(new PlayerCompletionListener(this));
		player.setOnInfoListener(new PlayerInfoListener(this));
		player.setOnErrorListener(new PlayerErrorListener(this));
		player.setOnPreparedListener(new PlayerPreparedListener(this));
		player.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));
	}
	
	/**
	 * Starts at construction time, so a Back press within 2500 ms of creating the page finishes
	 * playback without showing the toast first.
	 */
	private long lastBackPressTime = System.currentTimeMillis();
	
	final void finishPlayback() {
		BaseActivity.getInstance().runOnUiThread(new FinishPlaybackTask(this));
	}
	
	@Override
	public View getView() {
		// Built once; later calls return the same root. Children are added in z-order, so the
		// overlay stays above the video layer.
		if(rootLayout == null) {
			BaseActivity activity = BaseActivity.getInstance();
			rootLayout = new RelativeLayout(activity);
			BackgroundView bg = new BackgroundView(activity);
			bg.setImg("bg1.jpg");
			rootLayout.addView(bg, LayoutHelper.createParams(0, 0, WRAP_CONTENT, WRAP_CONTENT));

			frameImage = new ImageView(activity);
			frameImage.setScaleType(ScaleType.FIT_XY);
			frameImage.setBackgroundResource(R.drawable.video_bg);
			rootLayout.addView(frameImage, LayoutHelper.createParams(517, 147, 1344, 784));
			focusImage = new ImageView(activity);
			focusImage.setScaleType(ScaleType.FIT_XY);
			focusImage.setImageResource(R.drawable.video_focus);
			rootLayout.addView(focusImage, LayoutHelper.createParams(530, 160, 1318, 758));

			videoLayout = new RelativeLayout(activity);
			rootLayout.addView(videoLayout, LayoutHelper.createParams(0, 0, WRAP_CONTENT, WRAP_CONTENT));
			overlayLayout = new RelativeLayout(activity);
			rootLayout.addView(overlayLayout, LayoutHelper.createParams(0, 0, WRAP_CONTENT, WRAP_CONTENT));
			player = new Player(activity);
			videoLayout.addView(player, LayoutHelper.createParams(0, 0, WRAP_CONTENT, WRAP_CONTENT));

			loadingView = new LoadingView(activity);
			overlayLayout.addView(loadingView, LayoutHelper.createParams(0, 0, WRAP_CONTENT, WRAP_CONTENT));
			loadingView.setVisibility(View.GONE);
			
			volumeBar = new VolumeBar(activity);
			volumeBar.setTag("tt-vbv");
			// Centres the 266 by 266 bar: on a 1920 by 1080 screen it lands at x = (1920 - 266) /
			// 2 = 827 and y = (1080 - 266) / 2 = 407.
			overlayLayout.addView(volumeBar, LayoutHelper.createParams((ImageCacheConfig.screenWidth - 266) / 2, (ImageCacheConfig.screenHeight - 266) / 2, 266, 266));
			
			controlBar = new MediaControllerView(activity);
			controlBar.setPlayer(player);
			controlBar.setVisibility(View.GONE);
			overlayLayout.addView(controlBar, LayoutHelper.createParams(0, 0, WRAP_CONTENT, WRAP_CONTENT));
			
			tipView = new TipView(activity);
			overlayLayout.addView(tipView, LayoutHelper.createParams(660, 100, 600, 100));
			tipView.setVisibility(View.GONE);
			
			loadAnimations();
			// Attached once here rather than in playPath, so it survives source changes.
			player.setOnFocusChangeListener(new PlayerFocusListener(this));
		}
		return rootLayout;
	}
	
	public void playIndex(int startIndex) {
		// A null result means there is no entry to play, and the method then changes nothing.
		MediaBean current = listView.selectItem(startIndex); 
		if(current != null) {
			currentLabel = current.getLabel();
			String url = current.getUrl();
			loadingView.setLoadingName("即将播放: " + currentLabel);
			loadingView.startLoading();
			controlBar.setShowBigState(false);
			// Shows the loading view and hides the controls before the request is queued, so the
			// old state is not visible while the URL loads.
			controlBar.hide();    //hide
			pendingPlay = true;
			// The response goes to PlayUrlListener, which receives the page so it can continue
			// playback.
			BaseActivity.getInstance().getRequestQueue().add(new StringRequest(url, new PlayUrlListener(this), null));
		}
	}
	
	public void handleKey(KeyEvent event) {
	    // Only DOWN and UP actions are handled. While the list is visible, a focused player turns
	    // LEFT into focus on the list and ENTER, CENTER or BACK into hiding the controls; if the
	    // player does not have focus, the list receives the event unchanged.
	    if(event.getAction() == KeyEvent.ACTION_DOWN) {
	    	if(listMode && listView != null && listView.isVisible()) {
	    		if(player.hasFocus()) {
	    			switch (event.getKeyCode()) {
	    			case KeyEvent.KEYCODE_DPAD_LEFT: //focus on list
	    				listView.focusSelected();
	    				break;
	    			case KeyEvent.KEYCODE_ENTER:
	    			case KeyEvent.KEYCODE_DPAD_CENTER:
	    			case KeyEvent.KEYCODE_BACK:
						setControlsVisible(false);
	    				break;
	    			}
	    		} else {
	    			listView.dispatchKeyEvent(event);
	    		}
	    	} else {
	    		switch (event.getKeyCode()) {
	    		case KeyEvent.KEYCODE_BACK:
	    			// Back closes the innermost layer first: the list, then the control bar, and
	    			// only then counts toward exiting.
	    			if(listMode && listView != null && listView.isVisible()) {
	    				listView.hide();
	    			} else if(controlBar.isShowing()) {
	    				controlBar.hide();
	    			} else {
	    				long currentTime = System.currentTimeMillis();
	    				// Exiting takes two presses: the first records the time and shows a toast,
	    				// and a second within 2500 ms finishes playback. For example, presses at
	    				// 10000 and 11200 ms exit, while a second press at 13000 ms only shows the
	    				// toast again.
	    				if(currentTime - lastBackPressTime >= 2500) {
	    					lastBackPressTime = currentTime;
	    					Toast.makeText(BaseActivity.getInstance(), "再按一次返回退出播放", 2500).show();
	    				} else {
	    					finishPlayback();
	    				}
	    			}
	    			break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					controlBar.seekBy(false);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					controlBar.seekBy(true);
					break;
				case KeyEvent.KEYCODE_VOLUME_UP:
					// Each press moves the volume by 0.1 in either direction.
					volumeBar.adjustVolume(0.1f);
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					volumeBar.adjustVolume(-0.1f);
					break;
				case KeyEvent.KEYCODE_MENU:
	    			if(listMode && listView != null) {
	    				setControlsVisible(true);
	    			}
					break;
	    		case KeyEvent.KEYCODE_ENTER:	
	    		case KeyEvent.KEYCODE_DPAD_CENTER:	
	    		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:	
	    			if(!pendingPlay) {
	    				controlBar.togglePlayPause();
	    			}
	    			break;
	    		}
	    	}
	    } else
	    if(event.getAction() == KeyEvent.ACTION_UP) {
	    	// Release events are handled only when the list is hidden: volume keys start the
	    	// volume bar's hide timer, and left or right starts the big seek indicator's hide
	    	// timer.
	    	if(!listMode || listView == null || !listView.isVisible()) {
	    		switch (event.getKeyCode()) {
	    		case KeyEvent.KEYCODE_VOLUME_UP:
	    		case KeyEvent.KEYCODE_VOLUME_DOWN:
	    			volumeBar.scheduleHide();
	    			break;
	    		case KeyEvent.KEYCODE_DPAD_LEFT:	
	    		case KeyEvent.KEYCODE_DPAD_RIGHT:	
	    			controlBar.scheduleHideBig();
	    			break;
	    		}
	    	}
	    }
	}
	
	public void playPath(String path) {
		// A null path is ignored. Listeners are bound after the path is set, and the player takes
		// focus only while the list is hidden so that the list keeps key focus.
		if(path != null) {
			player.setVideoPath(path);
			bindPlayerListeners();
			if(!listView.isVisible()) {
				player.requestFocus();
			}
			player.startPlay();  
		}
	}
	
	public void setPlaylist(ArrayList entryList) {
		// rootLayout must already exist, so getView has to be called first; each call adds a new
		// list view, which starts hidden.
		listMode = true;
		listView = new MediaListView(BaseActivity.getInstance());
		listView.setTag("list");
		listView.setData(entryList);
		rootLayout.addView(listView, LayoutHelper.createParams(0, 0, WRAP_CONTENT, WRAP_CONTENT));
		listView.hide();
	}
	
	@SuppressLint("NewApi")
	public void setControlsVisible(boolean visible) {
		// Returns early when the requested state already holds, so an animation never restarts
		// itself.
		if((visible && controlsVisible) 
				|| (!visible && !controlsVisible)) {
			return;
		}
		this.controlsVisible = visible;
		// Shown targets a 0,0 1920 by 1080 rectangle and hidden a 550,180 1280 by 720 one, passing
		// 30 as the animation time.
		animateLayout(visible, visible ? 0 : 550, visible ? 0 : 180, visible ? 1920 : 1280, visible ? 1080 : 720, 30);
		// The list view was added after the overlay, so the overlay is brought forward to stay on
		// top while both animate.
		overlayLayout.bringToFront();
		overlayLayout.startAnimation(visible ? scaleIn : scaleOut);
		listView.startAnimation(visible ? slideIn : slideOut);
	};

	public void focusPlayer() {
		player.requestFocus();
	}
	public void pauseIfPlaying() {
		// Pauses only once the player is prepared and actually playing; other states are left
		// unchanged.
		if(player != null && player.isPrepared() && player.isPlayingVideo()) {
			player.pausePlay();
		}
	}
	public void stopPlayback() {
		if(player != null) {
			player.stopPlay();
		}
	}
	
	public void ensureDecoderLib() {
		if(!libDownloading) {
			File libDirFile = BaseActivity.getInstance().getDir("libs", Context.MODE_PRIVATE);
			// An empty or absent libs directory means the decoder is missing, so it is downloaded;
			// libDownloading then stops repeat downloads until initDecoderLib runs.
			if(!libDirFile.exists() || libDirFile.list().length == 0) {
				loadingView.stopLoading();
				String name = "armeabi-v7a.zip";
				String url = "http://downloads.example/tv/happy/up/" + name;
				showDownloadDialog();
				Downloader.getInstance().download(url, new LibDownloadListener(this), 
						FileStorage.getInstance().getDir(BaseActivity.getInstance(), "serverLib_"), name);
				libDownloading = true;
			} else {
				// With the library present, the failure is treated as a bad video: a toast is
				// shown and playback moves to the next entry, if there is one.
				Toast.makeText(BaseActivity.getInstance(), "该视频不能播放，已自动切换下一视频", 2000).show();
				if(findMediaBean(true, false) != null) {
					playIndex(-1);
				}
			}
		}
	}
	
	public void showDownloadDialog() {
		// The dialog is kept so dismissDialog can close it; progressDialog stays null until this
		// method runs, so dismissDialog must come after it.
		progressDialog = ProgressDialog.show(BaseActivity.getInstance(), "", "更新视频解码包"); 
	}
	
	public void dismissDialog() {
		progressDialog.cancel();
	}
}
