// Stand-in: Volley's newRequestQueue under the name the app uses; hands on to com.android.volley.
package com.a.a.a;

import android.content.Context;

import com.a.a.s;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class z {
	public static s a(Context context) {
		s queue = new s(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
		queue.a();
		return queue;
	}
}
