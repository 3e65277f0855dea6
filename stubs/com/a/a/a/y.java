// Stand-in: Volley's StringRequest under the name the app uses; hands on to com.android.volley.
package com.a.a.a;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class y extends StringRequest {
	public y(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}
}
