// Stand-in: Umeng's analytics service, which is not rebuilt here; every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Umeng's real call starts session timing; this stub records nothing.
	 */
	public static void onResume(Context context) {
	}
}
