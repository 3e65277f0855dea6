/*
 * Receives the Downloader result for the decoder archive. Either way the page's dialog is
 * dismissed first. Playback then goes on through initDecoderLib or ends through finishPlayback.
 */
package com.torranix.android.video;

import android.content.Context;

import com.torranix.android.BaseActivity;
import com.torranix.android.cache.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the downloaded decoder library into the app's "libs" dir and hands that dir to the
 * decoder; a failed download closes the page.
 */
class LibDownloadListener implements Downloader.DownloadListener {
	private final VideoPage page;

	LibDownloadListener(VideoPage page) {
		this.page = page;
	}

	@Override
	public void onDownloaded(File file) {
		File libDir = BaseActivity.getInstance().getDir("libs", Context.MODE_PRIVATE);
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(file))) {
			byte[] buffer = new byte[8192];
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				// Only each entry's base name is kept, so "lib/arm/x.so" lands as "x.so" directly
				// in libs; a later entry with the same base name overwrites the earlier one.
				try (OutputStream out = new FileOutputStream(new File(libDir, new File(entry.getName()).getName()))) {
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				}
			}
		} catch (IOException e) {
		}
		// Reached after a full unpack or after an I/O error alike, so initDecoderLib also runs
		// with a partly filled dir.
		page.dismissDialog();
		page.initDecoderLib(libDir.getAbsolutePath());
	}

	@Override
	public void onFailed() {
		page.dismissDialog();
		page.finishPlayback();
	}
}
