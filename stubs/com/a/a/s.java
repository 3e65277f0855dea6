// Stand-in: Volley's request queue under the name the app uses; hands on to com.android.volley.
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class s extends RequestQueue {
	public s(Cache cache, Network network) {
		super(cache, network);
	}

	public void a() {
		start();
	}

	public void b() {
		stop();
	}

	public void a(Object tag) {
		cancelAll(tag);
	}

	public Request a(Request request) {
		return add(request);
	}
}
