package com.torranix.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A list of actors named "<prefix>-<index>" that takes the stage's keyboard focus from item to item
 * and keeps the scroll state that its subclasses animate.
 */
public class ListWidget extends Group {
	protected float scrollDistance;
	protected Direction scrollDirection;
	protected float scrollSpeed = 8;
	// Stage Y of the top edge that a focused item may not pass when scrolling up.
	protected float edgeOffset;
	protected boolean pendingUp;
	protected boolean pendingDown;
	private int itemCount;
	private String focusName;
	private String selectedName;

	/**
	 * Called after the focus has moved; empty here for subclasses to override.
	 */
	public void prepareScroll(Direction direction) {
	}

	/**
	 * Called when there is no item step indexes away; empty here for subclasses to override.
	 */
	public void beginScroll(Direction direction) {
	}

	/**
	 * Moves the focus to the item step indexes away and prepares the scroll, or bounces when there
	 * is no such item.
	 */
	public void moveFocus(Direction direction, int step) {
		// The focused actor must be named "<prefix>-<index>": "media-4" with step 3 looks for
		// "media-7".
		String[] names = getStage().getKeyboardFocus().getName().split("-");
		Actor next = findActor(names[0] + "-" + (Integer.parseInt(names[1]) + step));
		// No such item means the list's end, so the focus stays where it is.
		if (next == null) {
			beginScroll(direction);
		} else {
			getStage().setKeyboardFocus(next);
			prepareScroll(direction);
		}
	}

	/**
	 * Gives the named item the keyboard focus, once this list is on a stage.
	 */
	public void focusByName(String name) {
		// Kept until this list joins a stage, which then applies it through setStage.
		focusName = name;
		Actor actor = name == null ? null : findActor(name);
		if (actor != null && getStage() != null) {
			getStage().setKeyboardFocus(actor);
			// Cleared once applied, so a later stage change does not take the focus again.
			focusName = null;
		}
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// Applies a focus that was asked for before this list was on a stage.
		focusByName(focusName);
	}

	public float getEdgeOffset() {
		return edgeOffset;
	}

	public void setEdgeOffset(float edgeOffset) {
		this.edgeOffset = edgeOffset;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}
}
