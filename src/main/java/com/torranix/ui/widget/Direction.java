/*
 * The four remote directions used for focus moves and list scrolling.
 */
package com.torranix.ui.widget;

public enum Direction {
	up, down, left, right
}
