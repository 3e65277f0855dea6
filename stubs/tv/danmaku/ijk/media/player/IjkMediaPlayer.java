// Stand-in: the native decoder library loader; no native code is loaded here. It answers loaded
// when the dir holds the library files (*.so).
package tv.danmaku.ijk.media.player;

import android.content.Context;

import java.io.File;

public class IjkMediaPlayer {
	public interface OnLibLoadListener {
		void onLibLoaded(boolean loaded);
	}

	public static void setLibPath(Context context, String dir, OnLibLoadListener listener) {
		String[] libs = new File(dir).list((d, name) -> name.endsWith(".so"));
		listener.onLibLoaded(libs != null && libs.length > 0);
	}
}
