/*
 * Drives the app under Robolectric for the test classes. The constructor starts a ContentServer on
 * the data folder and sends the JVM's HTTP through it as a proxy. It also makes ShadowMediaPlayer
 * give every source a length of videoMs and an error 1 ms in when the path contains broken. launch
 * or open must run before the other methods. step draws launcher frames only while no player is
 * open, and until, run and press all move time forward through step. PageView and describe read
 * private fields by reflection to report what the screen shows.
 */
package com.pregnant.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.pregnant.android.R;
import com.torranix.android.AndroidLauncher;
import com.torranix.android.PlayerActivity;
import com.torranix.android.ui.LoadingView;
import com.torranix.android.ui.MediaListView;
import com.torranix.android.ui.Player;
import com.torranix.android.video.VideoPage;
import com.torranix.ui.App;
import com.torranix.ui.entity.MediaBean;
import com.torranix.ui.scrolllist.MediaGrid;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * The host's part in the start and the tests: the content server, the renderer stand-in driving
 * libGDX's frames at 1920x1080, the device's media, keys as a remote sends them, and what the screen
 * shows.
 */
public class Host {
	private static ContentServer server;
	public AndroidLauncher launcher;
	public PlayerActivity player;
	public ActivityController<PlayerActivity> playerController;
	private AndroidGraphics graphics;
	private Object gl;

	public Host(File data, int videoMs, String broken) throws Exception {
		if (server != null) {
			// The server is static, so each new Host stops the previous one before starting its
			// own.
			server.stop();
		}
		server = new ContentServer(data);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(videoMs, 0);
			// The source's path, read from its private dataSource field.
			String path = ReflectionHelpers.getField(ds, "dataSource");
			// An empty broken never matches, so no source fails.
			if (!broken.isEmpty() && path.contains(broken)) {
				info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			return info;
		});
	}

	/** The intent AndroidLauncher.openPlayer sends, for the first count media of the sample. */
	public static Intent playlist(int count, int pos) {
		ArrayList<MediaBean> list = new ArrayList<>();
		// Items are numbered from 1, so a count of 3 gives play urls ending m01, m02 and m03 and
		// labels ending 1 to 3.
		for (int i = 1; i <= count; i++) {
			list.add(new MediaBean("电影" + i, "", "http://downloads.example/tv/happy/img/cover.png",
					String.format("http://downloads.example/tv/happy/play/m%02d", i)));
		}
		return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putParcelableArrayListExtra("playList", list).putExtra("pos", pos);
	}

	/** Starts the launcher and runs until the menu and the first grid page show. */
	public Host launch() {
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		graphics = (AndroidGraphics) launcher.getGraphics();
		// The same object serves as GL20 for the graphics and as GL10 for the surface and frame
		// calls.
		gl = FakeGl.create();
		graphics.setGL20((GL20) gl);
		// The 1920x1080 surface sets the screen height that the tests compare positions against.
		graphics.onSurfaceChanged((GL10) gl, 1920, 1080);
		// The first grid page exists only after frames have run, so this waits up to until's 15
		// second limit.
		until(() -> grid() != null && grid().getChildren().size > 0);
		return this;
	}

	/** Starts the player page from the intent the launcher sent. */
	public Host open(Intent intent) {
		playerController = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		player = playerController.get();
		return this;
	}

	/** Runs frames and the main looper for ms of real time. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		// ms must stay below until's 15 second limit, or the wait ends in a timeout error.
		until(() -> System.currentTimeMillis() >= end);
	}

	/** One frame of the launcher while it is on screen, and ms of the main looper's clock. */
	public void step(long ms) {
		// Once a player page is open the launcher is no longer drawn.
		if (player == null) {
			graphics.onDrawFrame((GL10) gl);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public void until(BooleanSupplier done) {
		// Each pass sleeps 10 ms of real time and then moves the looper 10 ms, so network threads
		// and the looper both progress; after 15 s it fails with the describe text.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out: " + describe());
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			step(10);
		}
	}

	/** Down and up of a key on the activity on screen; a player the launcher started is opened. */
	public void press(int keyCode) {
		// Events go to the player once it exists, and to the launcher before that; a step after
		// each action lets the looper and a frame handle it.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			(player != null ? player : launcher).dispatchKeyEvent(new KeyEvent(action, keyCode));
			step(10);
		}
		// An activity that the launcher started, such as the player after Enter, is built here
		// from the sent intent so that later calls see it.
		Intent next = player == null ? shadowOf(launcher).getNextStartedActivity() : null;
		if (next != null) {
			open(next);
		}
	}

	public Stage stage() {
		// The current screen's private stage field.
		return ReflectionHelpers.getField(App.getInstance().getScreen(), "stage");
	}

	public MediaGrid grid() {
		// Null until the screen has built its grid, which launch waits for.
		return ReflectionHelpers.getField(App.getInstance().getScreen(), "mediaGrid");
	}

	public Actor focus() {
		return stage().getKeyboardFocus();
	}

	public PageView page() {
		// Valid only after open, and the page must be a VideoPage.
		return new PageView((VideoPage) player.getPage());
	}

	/** What the player page shows. */
	public class PageView {
		public final VideoPage page;

		PageView(VideoPage page) {
			this.page = page;
		}

		public <T> T get(String field) {
			return ReflectionHelpers.getField(page, field);
		}

		public Player video() {
			return get("player");
		}

		public boolean isPlaying() {
			return video().isPlayingVideo();
		}

		public String time(int id) {
			return ((TextView) player.findViewById(id)).getText().toString();
		}

		public String loading() {
			LoadingView view = get("loadingView");
			// Empty while the loading view is hidden.
			return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
		}

		public MediaListView list() {
			return get("listView");
		}

		@Override
		public String toString() {
			// A single line that sums up the page, used in timeout messages and in Start's output.
			return "item " + get("currentLabel") + (isPlaying() ? " playing " : " paused ")
					+ time(R.id.mediacontroller_time_current) + "/" + time(R.id.mediacontroller_time_total)
					+ (loading().isEmpty() ? "" : " loading '" + loading() + "'")
					+ (list().isVisible() ? " list at " + list().getPos() : " list hidden")
					+ " toast '" + ShadowToast.getTextOfLatestToast() + "'" + (player.isFinishing() ? " finishing" : "");
		}
	}

	public String describe() {
		// Reports the player page once it is open; otherwise it reports the launcher as finishing,
		// still loading, or by its focused actor and the count of items built out of those loaded.
		if (player != null) {
			return page().toString();
		}
		if (launcher.isFinishing()) {
			return "launcher finishing";
		}
		if (grid() == null) {
			return "launcher loading";
		}
		Actor focus = focus();
		// A focused actor must have a label field, which MenuItem and MediaItemActor both have.
		return (focus == null ? "no focus" : focus.getName() + " " + ReflectionHelpers.getField(focus, "label"))
				+ ", built " + grid().getChildren().size + " of " + grid().getTotalCount() + " loaded";
	}
}
