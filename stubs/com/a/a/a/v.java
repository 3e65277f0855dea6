// Stand-in: Volley's ImageListener under the name the app uses; hands on to com.android.volley.
package com.a.a.a;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class v implements ImageLoader.ImageListener {
	private final ImageLoader.ImageListener listener;

	v(ImageLoader.ImageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		listener.onResponse(response, isImmediate);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		listener.onErrorResponse(error);
	}
}
