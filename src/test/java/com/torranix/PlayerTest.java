/*
 * Tests the player page, opened straight from a three item Host.playlist without the launcher.
 * open builds the Host with a content folder, a media length and a failing path, and play also
 * waits until the video is playing. Buffering is driven by calling the MediaPlayer's private
 * buffering listener, and times and views are read by id or by field. host.press steps 10 ms per
 * key action and step moves the looper by a chosen time, so timed hides and repeats can be checked
 * exactly.
 */
package com.torranix;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
import static android.view.KeyEvent.KEYCODE_MENU;
import static android.view.KeyEvent.KEYCODE_VOLUME_DOWN;
import static android.view.KeyEvent.KEYCODE_VOLUME_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pregnant.android.R;
import com.pregnant.android.host.Host;
import com.torranix.android.ui.MediaControllerView;
import com.torranix.android.ui.MediaListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Host host;
	private Host.PageView page;

	private void open(File data, int videoMs, String broken, int pos) throws Exception {
		// Three items, with pos as the index to start from.
		host = new Host(data, videoMs, broken).open(Host.playlist(3, pos));
		page = host.page();
	}

	private void play(int videoMs, int pos) throws Exception {
		open(new File("stubs/data"), videoMs, "", pos);
		host.until(page::isPlaying);
	}

	private void press(int... keys) {
		for (int key : keys) {
			host.press(key);
		}
	}

	private MediaPlayer mediaPlayer() {
		return ReflectionHelpers.getField(page.video(), "mediaPlayer");
	}

	private void buffered(int percent) {
		// Calls the listener the player registered, as if the stream reported buffering.
		MediaPlayer mp = mediaPlayer();
		((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener"))
				.onBufferingUpdate(mp, percent);
	}

	private MediaControllerView bar() {
		return page.get("controlBar");
	}

	@Test
	public void playsThePathTheItemsUrlGives() throws Exception {
		open(new File("stubs/data"), 60000, "", 1);
		// Before playback the loading view names the item at pos, here the second.
		assertEquals("即将播放: 电影2", ((TextView) page.get("loadingView")).getText().toString());
		host.until(page::isPlaying);
		assertEquals("", page.loading());
		// The item's play url returns the video path, which becomes the data source.
		assertEquals("/video/m02.mp4", ReflectionHelpers.getField(shadowOf(mediaPlayer()).getDataSource(), "dataSource"));
		assertEquals("电影2", page.time(R.id.mediacontroller_file_name));
	}

	@Test
	public void enterCentreAndPlayPauseToggle() throws Exception {
		play(60000, 0);
		View bigPlay = ReflectionHelpers.getField(bar(), "bigPlayIcon");
		// Enter and centre pause, play/pause toggles, and the big play icon shows only while
		// paused.
		press(KEYCODE_ENTER);
		assertFalse(page.isPlaying());
		assertEquals(View.VISIBLE, bigPlay.getVisibility());
		press(KEYCODE_MEDIA_PLAY_PAUSE);
		assertTrue(page.isPlaying());
		assertEquals(View.GONE, bigPlay.getVisibility());
		press(KEYCODE_DPAD_CENTER);
		assertFalse(page.isPlaying());
	}

	@Test
	public void seekAddsClampedStepsThenSeeksAndHides() throws Exception {
		play(60000, 0);
		// Left at the start is clamped and stays at 00:00.
		press(KEYCODE_DPAD_LEFT);
		assertEquals("00:00", page.time(R.id.mediacontroller_time_current));
		host.step(600);
		press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		// Two right steps give 24 s, so one step is 12 s.
		assertEquals("00:24", page.time(R.id.mediacontroller_time_current));
		host.step(600);
		// After a pause in the keys the player has sought to about 24 s.
		assertEquals(24500, mediaPlayer().getCurrentPosition(), 500);
		host.step(1600);
		assertFalse(bar().isShowing());
		press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		// Three more steps reach the 60 s end, so the time shows 01:00.
		assertEquals("01:00", page.time(R.id.mediacontroller_time_current));
	}

	@Test
	public void controlBarShowsTimesAndBufferThenHides() throws Exception {
		play(3725000, 0);
		assertTrue(bar().isShowing());
		// 3725000 ms shows with hours as 01:02:05, while times under an hour show as mm:ss.
		assertEquals("01:02:05", page.time(R.id.mediacontroller_time_total));
		assertEquals("00:00", page.time(R.id.mediacontroller_time_current));
		buffered(40);
		host.step(5000);
		assertFalse(bar().isShowing());
		press(KEYCODE_DPAD_RIGHT);
		// 40% buffered on a seekbar whose maximum is 1000 gives a secondary progress of 400.
		assertEquals(400, ((SeekBar) host.player.findViewById(R.id.mediacontroller_seekbar)).getSecondaryProgress());
	}

	@Test
	public void volumeKeysChangeTheMusicStreamByATenth() throws Exception {
		play(60000, 0);
		AudioManager audio = (AudioManager) host.player.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A step is a tenth of the stream's maximum, rounded down by integer division.
		int step = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 10;
		press(KEYCODE_VOLUME_UP);
		assertEquals(volume + step, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		View bar = page.get("volumeBar");
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The volume bar hides about a second after the key.
		host.step(1100);
		assertEquals(View.GONE, bar.getVisibility());
		press(KEYCODE_VOLUME_DOWN);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backHidesTheBarThenAsksAgainBeforeClosing() throws Exception {
		play(60000, 0);
		host.run(2500);
		// The first Back only hides the showing bar, and the second shows the prompt toast.
		press(KEYCODE_BACK);
		assertFalse(bar().isShowing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		press(KEYCODE_BACK);
		assertEquals("再按一次返回退出播放", ShadowToast.getTextOfLatestToast());
		host.run(2600);
		// After 2.6 s the prompt has lapsed, so two more presses are needed to close the page.
		press(KEYCODE_BACK);
		assertFalse(host.player.isFinishing());
		press(KEYCODE_BACK);
		assertTrue(host.player.isFinishing());
	}

	@Test
	public void playlistPanelChoosesAnItemAndCloses() throws Exception {
		play(60000, 0);
		MediaListView list = page.list();
		// Menu shows and focuses the list, and the third thumbnail must load at a width of 64.
		press(KEYCODE_MENU);
		host.until(() -> list.isVisible() && list.hasFocus());
		GridView grid = ReflectionHelpers.getField(list, "gridView");
		View thumb = ReflectionHelpers.getField(grid.getChildAt(2).getTag(), "thumb");
		host.until(() -> ((ImageView) thumb).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) thumb).getDrawable()).getBitmap().getWidth() == 64);
		press(KEYCODE_DPAD_DOWN, KEYCODE_ENTER);
		// Down moves to the second item and Enter plays it.
		assertEquals(1, list.getPos());
		host.until(() -> "电影2".equals(page.get("currentLabel")) && page.isPlaying());
		press(KEYCODE_DPAD_RIGHT);
		// Right gives the focus back to the video, and Back then hides the list.
		assertTrue(page.video().hasFocus());
		press(KEYCODE_BACK);
		host.until(() -> !list.isVisible());
		press(KEYCODE_MENU);
		host.until(list::isVisible);
		// Left alone for 8 s, the list hides and the video takes the focus.
		host.step(8000);
		host.until(() -> !list.isVisible() && page.video().hasFocus());
	}

	@Test
	public void completionPlaysTheNextItemWrappingAtTheEnd() throws Exception {
		play(1000, 2);
		// Each item lasts 1 s, so playback starting at the third item wraps to the first.
		host.until(() -> "电影1".equals(page.get("currentLabel")) && page.isPlaying());
		assertEquals(0, page.list().getPos());
		assertEquals("电影3", page.list().moveSelection(false, true, false).getLabel());
	}

	@Test
	public void playbackErrorDownloadsTheDecoderThenSkipsTheItem() throws Exception {
		// m01 fails, so two files land in the libs folder and playback moves to the second item
		// with a toast.
		open(new File("stubs/data"), 60000, "m01", 0);
		host.until(() -> "电影2".equals(page.get("currentLabel")) && page.isPlaying());
		assertEquals(2, host.player.getDir("libs", Context.MODE_PRIVATE).list().length);
		assertEquals("该视频不能播放，已自动切换下一视频", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedDecoderDownloadOrLoadClosesThePage() throws Exception {
		File data = folder.newFolder();
		// The folder holds only the first item's play file, and the page closes.
		File play = new File(data, "tv/happy/play/m01");
		play.getParentFile().mkdirs();
		Files.write(play.toPath(), "/video/m01.mp4".getBytes());
		open(data, 60000, "m01", 0);
		host.until(host.player::isFinishing);
		// A zip with only a text file in it also ends with the page closing.
		File zip = new File(data, "tv/happy/up/armeabi-v7a.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("readme.txt"));
		}
		open(data, 60000, "m01", 0);
		host.until(host.player::isFinishing);
	}

	@Test
	public void bufferingShowsTheLoadingViewWithThePercent() throws Exception {
		play(60000, 0);
		// Between buffering start and end the loading view shows the label and the percent; after
		// the end it is empty while the percent is still kept.
		shadowOf(mediaPlayer()).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		buffered(40);
		assertEquals("电影1 40%", page.loading());
		shadowOf(mediaPlayer()).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		buffered(60);
		assertEquals("", page.loading());
		assertEquals(60, page.video().getBufferPercentage());
	}

	@Test
	public void pauseAndDestroyStopPlayback() throws Exception {
		play(60000, 0);
		// Pause stops playback but keeps the player prepared, and stop with destroy releases it.
		host.playerController.pause();
		assertFalse(page.isPlaying());
		assertTrue(page.video().isPrepared());
		host.playerController.stop().destroy();
		assertFalse(page.video().isPrepared());
	}
}
