/*
 * Hands each start command's URL to the shared Downloader, which fetches it off the main thread.
 * The service ends itself from whichever callback Downloader posts back, success or failure.
 */
package com.torranix.android;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.torranix.android.cache.Downloader;
import com.torranix.android.cache.FileStorage;

import java.io.File;

/**
 * Downloads the URL given in "param" into FileStorage's "download" dir, then stops.
 */
public class BackService extends Service implements Downloader.DownloadListener {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent.getStringExtra("param");
		// The saved file is named after the URL's last path segment, e.g. ".../clips/a.mp4" is
		// saved as "a.mp4".
		Downloader.getInstance().download(url, this, FileStorage.getInstance().getDir(this, "download"),
				Uri.parse(url).getLastPathSegment());
		// Not sticky: if the process dies mid-download, the system does not restart the service.
		return START_NOT_STICKY;
	}

	@Override
	public void onDownloaded(File file) {
		stopSelf();
	}

	@Override
	public void onFailed() {
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
