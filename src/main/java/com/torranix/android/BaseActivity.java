/*
 * Base activity that gives each screen its own Volley request queue, records the most recently
 * created activity in a static instance and runs AppInit.init once per process. The queue is
 * stopped in onPause and started again in onResume, and requests tagged with this activity are
 * cancelled in onDestroy.
 */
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
	private RequestQueue requestQueue;
	/**
	 * Static, so the one-time init is shared by every activity created in the process.
	 */
	private static boolean initialized;
	
	public PlayerPage getPage() {
		return page;
	}
	
	public RequestQueue getRequestQueue() {
		return requestQueue;
	}
	
	public void closeWithFade() {
		// Set before finish so the fade replaces the default close transition.
		overridePendingTransition(0, R.anim.fade);
		finish();
	}
	
	public void cancelRequests() {
		if(requestQueue != null) {
			// Only requests whose tag is this activity are cancelled; requests with other tags or
			// no tag keep running.
			requestQueue.cancelAll(this);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Other classes reach the current activity through getInstance, for a Context and for
		// runOnUiThread.
		instance = this;
		requestQueue = Volley.newRequestQueue(this);
		if(!initialized) {
			AppInit.init();
			initialized = true; 
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelRequests();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(requestQueue != null) {
			// stop only halts dispatch; queued requests wait until start() in onResume.
			requestQueue.stop();
		}
		MobclickAgent.onPause(this);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		if(requestQueue != null) {
			requestQueue.start();
		}
		MobclickAgent.onResume(this);
	};
}
