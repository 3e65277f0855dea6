package com.torranix.android.video;

import com.android.volley.Response;

/**
 * The play url's body is the path the player opens.
 */
class PlayUrlListener implements Response.Listener<String> {
	private final VideoPage page;

	PlayUrlListener(VideoPage page) {
		this.page = page;
	}

	@Override
	public void onResponse(String response) {
		// Trimmed so that surrounding whitespace, such as a trailing newline, stays out of the
		// path.
		page.playPath(response.trim());
	}
}
