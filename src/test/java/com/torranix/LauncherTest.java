/*
 * Tests the launcher screen through Host: the menu, focus moves in the grid, scrolling and
 * bounces, paging, cover loading and release, opening the player, and exit. Each test starts from
 * a fresh launch on stubs/data with 60 second media, showing the grid for the first menu entry.
 * The checks find actors by names such as menu-N and media-N and read private fields by
 * reflection.
 */
package com.torranix;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pregnant.android.host.Host;
import com.torranix.android.BackService;
import com.torranix.android.cache.FileStorage;
import com.torranix.android.cache.ImageCache;
import com.torranix.ui.entity.MediaBean;
import com.torranix.ui.scrolllist.MediaGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private Host host;
	private MediaGrid grid;

	@Before
	public void launch() throws Exception {
		host = new Host(new File("stubs/data"), 60000, "").launch();
		grid = host.grid();
	}

	private void press(int... keys) {
		for (int key : keys) {
			host.press(key);
			// Waiting 100 ms after every key lets moves and requests progress before the next key.
			host.run(100);
		}
	}

	private Actor actor(String name) {
		return host.stage().getRoot().findActor(name);
	}

	private float y(String name) {
		// Stage y of the actor's origin, compared against the 1080 screen height.
		return actor(name).localToStageCoordinates(new Vector2()).y;
	}

	private <T> T field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}

	private void assertFocus(String name) {
		assertEquals(name, host.focus().getName());
	}

	@Test
	public void startShowsMenuAndFirstEntryMedia() {
		assertEquals("纪录片", field(actor("menu-3"), "label"));
		// The first page holds 30 items.
		assertEquals(30, grid.getChildren().size);
		assertEquals("电影3300", field(actor("media-2"), "label"));
		assertFocus("media-0");
	}

	@Test
	public void menuScrollsAndEnterLoadsTheEntry() {
		press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN,
				KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
		host.run(500);
		assertFocus("menu-6");
		float bottom = actor("menu-0").getParent().getY();
		// Left and six downs go from menu-0 to menu-6, which must stay within 3 units above the
		// list's bottom, while menu-7 is hidden.
		assertTrue(y("menu-6") >= bottom - 3);
		assertFalse(actor("menu-7").isVisible());
		press(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP);
		host.run(500);
		assertFocus("menu-1");
		assertTrue(y("menu-1") > bottom && y("menu-1") + actor("menu-1").getHeight() < 1080);
		Actor old = actor("media-1");
		// Waits for a cover so the check after Enter can show that the old item released it.
		host.until(() -> field(old, "cover") != null);
		press(KEYCODE_ENTER);
		// The second entry holds 4 items.
		host.until(() -> grid.getTotalCount() == 4 && grid.getChildren().size == 4);
		assertNull(field(old, "cover"));
		assertEquals("综艺1100", field(actor("media-0"), "label"));
		assertFocus("media-0");
	}

	@Test
	public void gridMovesThreeARowAndLeftGoesBackToTheMenu() {
		// Rows are three wide: down from media-0 reaches media-3, and two rights reach media-5.
		press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		assertFocus("media-5");
		press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
		assertFocus("media-3");
		// Left from the first column goes to the menu.
		press(KEYCODE_DPAD_LEFT);
		assertFocus("menu-0");
		press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_UP);
		host.run(300);
		assertFocus("media-0");
		// Up from media-0 scrolls it fully into view, within 3 units of the screen top.
		assertTrue(y("media-0") + actor("media-0").getHeight() <= 1080 + 3);
	}

	@Test
	public void gridBouncesAtEitherEnd() {
		press(KEYCODE_DPAD_UP);
		// Up on the first row sets pendingDown, the bounce, which clears when it ends.
		assertTrue((Boolean) field(grid, "pendingDown"));
		host.until(() -> !(Boolean) field(grid, "pendingDown"));
		// After the bounce media-0 is back at y 695, give or take 5.
		assertEquals(695, y("media-0"), 5);
		press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		assertFocus("media-3");
		// Nine downs from media-3 reach media-30 and bring the count to 32.
		for (int i = 0; i < 9; i++) {
			press(KEYCODE_DPAD_DOWN);
		}
		host.until(() -> grid.getTotalCount() == 32);
		// With 32 items media-30 is on the last row, so further downs keep the focus and the last
		// one starts the opposite bounce.
		press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
		assertFocus("media-30");
		press(KEYCODE_DPAD_DOWN);
		assertFocus("media-30");
		assertTrue((Boolean) field(grid, "pendingUp"));
		host.until(() -> !(Boolean) field(grid, "pendingUp"));
	}

	@Test
	public void coversLoadNearTheFocusAndReleaseFarOff() {
		// With the focus on media-0, covers load up to media-9 and media-10 stays empty.
		host.until(() -> field(actor("media-9"), "cover") != null);
		assertNull(field(actor("media-10"), "cover"));
		for (int i = 0; i < 9; i++) {
			press(KEYCODE_DPAD_DOWN);
		}
		// Nine downs from media-0 land on media-27.
		assertFocus("media-27");
		host.until(() -> field(actor("media-31"), "cover") != null);
		assertFalse(actor("media-0").isVisible());
		// Items far above the focus are hidden and their covers released.
		assertNull(field(actor("media-0"), "cover"));
		press(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP);
		host.until(() -> field(actor("media-9"), "cover") != null);
		assertTrue(actor("media-9").isVisible());
	}

	@Test
	public void loadsMoreNearTheLastItemKeepingTheFocus() {
		press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
		// Four downs reach media-12, and the next request adds 2 items to make 32.
		host.until(() -> grid.getTotalCount() == 32 && grid.getChildren().size == 32);
		assertEquals("电影32", ((MediaBean) grid.getItems().get(31)).getLabel());
		assertFocus("media-12");
		// Rows are 390 units apart, so media-30 sits one row below media-27.
		assertEquals(actor("media-27").getY() - 390, actor("media-30").getY(), 1);
	}

	@Test
	public void noRequestWhileOneRunsNorOffline() {
		// While a request is marked as running, the downs start no new one.
		ReflectionHelpers.setField(grid, "requesting", true);
		press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
		ReflectionHelpers.setField(grid, "requesting", false);
		ConnectivityManager cm = (ConnectivityManager) host.launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network no request starts, so the count stays at 30.
		shadowOf(cm).setActiveNetworkInfo(null);
		press(KEYCODE_DPAD_DOWN);
		host.run(500);
		assertEquals(30, grid.getTotalCount());
		shadowOf(cm).setActiveNetworkInfo(online);
		press(KEYCODE_DPAD_DOWN);
		host.until(() -> grid.getTotalCount() == 32);
	}

	@Test
	public void pagesAreBuiltThirtyAtATimeAndOnlyTheLastAsksForMore() {
		ArrayList<MediaBean> list = new ArrayList<>();
		for (int i = 0; i < 75; i++) {
			list.add(new MediaBean("m" + i, "", "http://downloads.example/tv/happy/img/cover.png", ""));
		}
		// Over a 75 item list, loadNextPage builds 30 more per call and returns true while items
		// remain, then returns false and starts a request once all 75 are built.
		grid.releaseItems();
		grid.reset();
		grid.appendItems(list);
		assertEquals(30, grid.getChildren().size);
		assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(grid, "loadNextPage"));
		assertEquals(60, grid.getChildren().size);
		assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(grid, "loadNextPage"));
		assertEquals(75, grid.getChildren().size);
		assertFalse(grid.isRequesting());
		assertFalse((Boolean) ReflectionHelpers.callInstanceMethod(grid, "loadNextPage"));
		assertTrue(grid.isRequesting());
		// Two preloads leave lastLoaded at 19, so each covers ten items, and from 69 a single
		// preload stops at index 74, the last one.
		grid.preloadItems();
		grid.preloadItems();
		assertEquals(19, (int) field(grid, "lastLoaded"));
		ReflectionHelpers.setField(grid, "lastLoaded", 69);
		grid.preloadItems();
		assertEquals(74, (int) field(grid, "lastLoaded"));
		grid.releaseItems();
		grid.reset();
		grid.appendItems(list);
		// After a reset only 30 items are built, so four preloads stop at 29 and not 39.
		for (int i = 0; i < 4; i++) {
			grid.preloadItems();
		}
		assertEquals(29, (int) field(grid, "lastLoaded"));
	}

	@Test
	public void enterOnMediaOpensThePlayerWithTheList() {
		// Down and right move to media-4, so pos is 4, the fifth label plays, and the list holds
		// the whole 30 item page.
		press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_ENTER);
		assertNotNull(host.player);
		Intent intent = host.player.getIntent();
		assertEquals(4, intent.getIntExtra("pos", -1));
		assertEquals(30, intent.getParcelableArrayListExtra("playList").size());
		assertEquals("电影5", host.page().get("currentLabel"));
	}

	@Test
	public void backExitsTheApp() throws Exception {
		// A file placed in the image cache must be gone after Back.
		File cached = new File((File) field(ImageCache.getInstance(host.launcher), "dir"), "cover.png");
		assertTrue(cached.createNewFile());
		ReflectionHelpers.setField(FileStorage.getInstance(), "external", false);
		press(KEYCODE_BACK);
		assertTrue(host.launcher.isFinishing());
		// Back finishes the launcher, kills the process and stops BackService.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(BackService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertFalse(cached.exists());
	}

	@Test
	public void backServiceDownloadsTheUrlAndStops() {
		host.launcher.startBackService("http://downloads.example/tv/happy/img/cover.png");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		BackService service = Robolectric.buildService(BackService.class, intent).create().startCommand(0, 1).get();
		// The service stops itself once the url's file is saved as cover.png in its download
		// folder.
		host.until(() -> shadowOf(service).isStoppedBySelf());
		assertTrue(new File(FileStorage.getInstance().getDir(service, "download"), "cover.png").length() > 0);
	}
}
