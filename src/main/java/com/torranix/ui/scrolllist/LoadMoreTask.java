/*
 * The grid's requesting flag is set before sending. It is cleared on every outcome: after
 * appending on the render thread, on a parse error, or on failure or cancel.
 */
package com.torranix.ui.scrolllist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.torranix.android.AndroidLauncher;
import com.torranix.ui.entity.MediaBean;

import java.util.ArrayList;

/**
 * Asks the server for an entry's media from the grid's total count and appends them on the render
 * thread; the grid is requesting until then.
 */
public class LoadMoreTask implements Net.HttpResponseListener {
	private final MediaGrid grid;

	public LoadMoreTask(MediaGrid grid) {
		this.grid = grid;
	}

	public void load(String url) {
		// With no network nothing is sent, and requesting keeps its current value.
		if (AndroidLauncher.getInstance().isNetworkAvailable()) {
			grid.requesting = true;
			// Pages by count: a grid already holding 24 items asks for "?start=24".
			Gdx.net.sendHttpRequest(new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
					.url(url + "?start=" + grid.getTotalCount()).build(), this);
		}
	}

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		final ArrayList items = new ArrayList();
		try {
			for (JsonValue v = new JsonReader().parse(httpResponse.getResultAsString()).child; v != null; v = v.next) {
				items.add(new MediaBean(v.getString("label"), v.getString("visits"), v.getString("img"), v.getString("url")));
			}
		} catch (Exception e) {
			// A parse error, such as a missing key, is treated like a network failure and nothing
			// is appended.
			failed(e);
			return;
		}
		// Items are parsed off the render thread but handed to the grid on it.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				grid.appendItems(items);
				grid.preloadItems();
				// Cleared last, once the new items are in place.
				grid.requesting = false;
			}
		});
	}

	@Override
	public void failed(Throwable t) {
		grid.requesting = false;
	}

	@Override
	public void cancelled() {
		grid.requesting = false;
	}
}
