/*
 * Each download call starts its own thread, so several downloads can run at once with no queue.
 * The single Handler on the main looper carries every result back, so listeners may touch views.
 */
package com.torranix.android.cache;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on a background thread; the listener hears of the file or the
 * failure on the main thread.
 */
public class Downloader {
	public interface DownloadListener {
		void onDownloaded(File file);

		void onFailed();
	}

	private static Downloader instance = null;
	/**
	 * Lazily creates the one shared instance; synchronized so that two threads cannot both create
	 * it.
	 */
	public static synchronized Downloader getInstance() {
		if (instance == null) {
			instance = new Downloader();
		}
		return instance;
	}

	private Handler handler = new Handler(Looper.getMainLooper());

	public void download(final String url, final DownloadListener listener, final File dir, final String name) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(dir, name);
				boolean done = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Only a 200 reply is saved. Any other code leaves done false and ends in
					// onFailed, as does any exception while connecting, reading or writing.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
							byte[] buffer = new byte[8192];
							for (int n; (n = in.read(buffer)) > 0;) {
								out.write(buffer, 0, n);
							}
						}
						done = true;
					}
				} catch (Exception e) {
				}
				// The posted Runnable can only capture effectively final locals, and done is
				// reassigned, so it is copied first.
				final boolean ok = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							listener.onDownloaded(file);
						} else {
							listener.onFailed();
						}
					}
				});
			}
		}).start();
	}
}
