/*
 * One menu item: the title shown and the URL its media grid is loaded from.
 */
package com.torranix.ui.entity;

public class MenuEntry {
	private String title;
	private String url;

	public MenuEntry(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
