/*
 * The constructor sends input to the stage and fetches the menu as a JSON array of title/url
 * objects. When the menu arrives, the menu list and media grid are built on the render thread and
 * the first entry's page is loaded. handleKey reads the focused actor's name to tell which list it
 * is in and its index. It then moves the focus, switches the entry or opens the player. The grid
 * has three items per row; the up/down steps of 3 and the first-column test depend on this.
 */
package com.torranix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.torranix.android.AndroidLauncher;
import com.torranix.ui.entity.MenuEntry;
import com.torranix.ui.scrolllist.LoadMoreTask;
import com.torranix.ui.scrolllist.MediaGrid;
import com.torranix.ui.scrolllist.MenuList;
import com.torranix.ui.util.Dimens;
import com.torranix.ui.widget.Direction;

import java.util.ArrayList;

/**
 * The category menu beside the grid of the current entry's media, both from the content server and
 * driven by the remote's keys.
 */
public class MenuScreen implements Screen {
	private Stage stage = new Stage(new ScreenViewport());
	private ArrayList entries = new ArrayList();
	private MenuList menuList;
	private MediaGrid mediaGrid;
	private int currentEntry;

	public MenuScreen() {
		Gdx.input.setInputProcessor(stage);
		// Catching BACK stops the system from handling it, so handleKey's BACK branch decides what
		// happens.
		Gdx.input.setCatchKey(Keys.BACK, true);
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				return handleKey(keycode);
			}
		});
		Gdx.net.sendHttpRequest(new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
				.url("http://downloads.example/tv/happy/menu").build(), new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// Walks the children of the top-level JSON value in order; each child needs
				// "title" and "url" strings.
				for (JsonValue v = new JsonReader().parse(httpResponse.getResultAsString()).child; v != null; v = v.next) {
					entries.add(new MenuEntry(v.getString("title"), v.getString("url")));
				}
				// The entries are parsed on the network thread, but the actors are built on the
				// render thread through postRunnable.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						showMenu();
					}
				});
			}

			// On failure or cancel no menu is built, and the screen stays empty.
			@Override
			public void failed(Throwable t) {
			}

			@Override
			public void cancelled() {
			}
		});
	}

	private void showMenu() {
		menuList = new MenuList(entries);
		menuList.setPosition(0, Dimens.scale(100));
		menuList.setEdgeOffset(stage.getHeight());
		stage.addActor(menuList);
		mediaGrid = new MediaGrid();
		// The grid starts 300 design units in and spans the remaining 1620 of the 1920-wide
		// layout, at full stage height.
		mediaGrid.setBounds(Dimens.scale(300), 0, Dimens.scale(1620), stage.getHeight());
		mediaGrid.setEdgeOffset(stage.getHeight());
		stage.addActor(mediaGrid);
		enterPage(new LoadMoreTask(mediaGrid));
	}

	/**
	 * Runs the task on the current entry's list.
	 */
	public void enterPage(LoadMoreTask task) {
		// Precondition: the menu has arrived, so that currentEntry indexes entries.
		task.load(((MenuEntry) entries.get(currentEntry)).getUrl());
	}

	private boolean handleKey(int keycode) {
		Actor focus = stage.getKeyboardFocus();
		// BACK exits the app from anywhere, even when no actor has the focus.
		if (keycode == Keys.BACK) {
			Gdx.app.exit();
			return true;
		}
		if (focus == null) {
			return false;
		}
		boolean onMenu = focus.getParent() == menuList;
		// The index is the part after the first dash, e.g. "menu-2" gives 2.
		int index = Integer.parseInt(focus.getName().split("-")[1]);
		switch (keycode) {
		case Keys.DPAD_UP:
			if (onMenu) {
				menuList.moveFocus(Direction.up, -1);
			} else {
				// With three columns, -3 is the item one row up; on the menu a step is one entry.
				mediaGrid.moveFocus(Direction.up, -3);
			}
			break;
		case Keys.DPAD_DOWN:
			if (onMenu) {
				menuList.moveFocus(Direction.down, 1);
			} else {
				mediaGrid.moveFocus(Direction.down, 3);
			}
			break;
		case Keys.DPAD_LEFT:
			// Left from the grid's first column goes back to the current menu entry.
			if (!onMenu && index % 3 == 0) {
				// Remembers the grid item so that RIGHT from the menu returns to it; e.g. index 6
				// is in column 0 because 6 % 3 == 0.
				mediaGrid.setSelectedName(focus.getName());
				menuList.focusByName("menu-" + currentEntry);
			} else if (!onMenu) {
				// On the menu, LEFT does nothing but is still consumed.
				mediaGrid.moveFocus(Direction.left, -1);
			}
			break;
		case Keys.DPAD_RIGHT:
			if (onMenu) {
				// Returns to the item saved by the last LEFT. If none was saved, focusByName gets
				// null and the focus stays put.
				mediaGrid.focusByName(mediaGrid.getSelectedName());
			} else {
				mediaGrid.moveFocus(Direction.right, 1);
			}
			break;
		case Keys.ENTER:
		case Keys.DPAD_CENTER:
			if (onMenu) {
				currentEntry = index;
				mediaGrid.releaseItems();
				mediaGrid.reset();
				enterPage(new LoadMoreTask(mediaGrid));
			} else {
				AndroidLauncher.getInstance().openPlayer(mediaGrid.getItems(), index);
			}
			break;
		default:
			// Other keys return false and are left unhandled.
			return false;
		}
		return true;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.15f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// true recentres the camera so that the viewport's origin stays at the lower-left corner.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
