/*
 * The constructor stores the latest instance for getInstance; create opens the menu screen.
 */
package com.torranix.ui;

import com.badlogic.gdx.Game;

public class App extends Game {
	private static App instance = null;
	public static App getInstance() {
		return instance;
	}

	public App() {
		instance = this;
	}

	@Override
	public void create() {
		setScreen(new MenuScreen());
	}
}
