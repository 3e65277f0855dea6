/*
 * Hosts the libGDX App inside an Android activity and exposes helpers that the shared game code
 * can call back into: starting BackService with a string parameter, opening PlayerActivity on a
 * playlist, checking connectivity and shutting the process down. onCreate stores the activity in
 * the static instance before initializing App, and the helpers pass that instance as the Context
 * for their intents, so they depend on onCreate having run. The Back key is swallowed here, so
 * leaving goes through exit().
 */
package com.torranix.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.torranix.android.cache.FileStorage;
import com.torranix.android.cache.ImageCache;
import com.torranix.ui.App;
import com.pregnant.android.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class AndroidLauncher extends AndroidApplication {
	/**
	 * Assigned in onCreate; the intent-building methods below use it as their Context.
	 */
	private static AndroidLauncher instance = null;
	public static AndroidLauncher getInstance() {
		if(instance == null) {
			instance = new AndroidLauncher();
		}
		return instance;
	}

	/**
	 * The value travels to BackService as the "param" extra; if the service is already running,
	 * startService delivers this intent to it again.
	 */
	public void startBackService(String value)
	{		
		Intent startServiceIntent=new Intent();
		startServiceIntent.setClass(instance, BackService.class);
		Bundle bundle=new Bundle();
		bundle.putString("param", value);
		startServiceIntent.putExtras(bundle);
		startService(startServiceIntent);		
	}
	
	/**
	 * The list is put under "playList" and the start index under "pos", so its elements must be
	 * Parcelable; 0 as the enter animation means only the zoomout exit animation plays.
	 */
	public void openPlayer(ArrayList list, int pos) {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("playList", list);
		intent.putExtra("pos", pos);
		intent.setClass(instance, PlayerActivity.class);
		startActivity(intent);  
		overridePendingTransition(0, R.anim.zoomout);
	}
	
	public boolean isNetworkAvailable() {
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which is reported as
		// unavailable.
		if(info != null) {
			return info.isAvailable();
		}
		return false;
	}

	@Override
	public void exit() {
		stopService(new Intent(instance, BackService.class));
		finish();
		if(!FileStorage.getInstance().isExternal()) {
			ImageCache.getInstance(this).clear();  
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initialize so that App code running during setup already finds the instance.
		instance = this;
		MobclickAgent.setDebugMode(false);
		UmengUpdateAgent.update(instance);
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		initialize(new App(), cfg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back so the activity is not closed by the system; every other
		// key keeps its default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent can time each foreground session.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}  
}
