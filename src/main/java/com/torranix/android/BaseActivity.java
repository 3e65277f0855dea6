package com.torranix.android;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.torranix.android.cache.AppInit;
import com.torranix.android.video.PlayerPage;
import com.pregnant.android.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	private static BaseActivity instance = null;
	public static BaseActivity getInstance() {
		if(instance == null) {
			instance = new BaseActivity();
		}
		return instance;
	}
	protected PlayerPage page = null;
	private RequestQueue statsHelper;
	private static boolean initialized;
	
	public PlayerPage getPage() {
		return page;
	}
	
	public RequestQueue getStatsHelper() {
		return statsHelper;
	}
	
	public void closeWithFade() {
		overridePendingTransition(0, R.anim.fade);
		finish();
	}
	
	public void disposeStats() {
		if(statsHelper != null) {
			statsHelper.cancelAll(this);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		statsHelper = Volley.newRequestQueue(this);
		if(!initialized) {
			AppInit.init();
			initialized = true; 
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		disposeStats();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(statsHelper != null) {
			statsHelper.stop();
		}
		MobclickAgent.onPause(this);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		if(statsHelper != null) {
			statsHelper.start();
		}
		MobclickAgent.onResume(this);
	};
}
