// Stand-in: Volley's ImageLoader under the name the app uses; hands on to com.android.volley.
package com.a.a.a;

import android.widget.ImageView;

import com.a.a.s;
import com.android.volley.toolbox.ImageLoader;

public class n extends ImageLoader {
	public n(s queue, ImageCache cache) {
		super(queue, cache);
	}

	public static v a(ImageView view, int defaultImage, int errorImage) {
		return new v(getImageListener(view, defaultImage, errorImage));
	}

	public void a(String url, v listener) {
		get(url, listener);
	}
}
