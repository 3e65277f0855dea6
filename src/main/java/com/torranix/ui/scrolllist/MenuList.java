/*
 * Builds a vertical menu with one MenuItem child per MenuEntry, each named "menu-" plus its index,
 * and focuses the first item. Before each scroll, it uses the distance ScrollList computed to hide
 * items below the focus that would end up under the list.
 */
package com.torranix.ui.scrolllist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.torranix.ui.widget.Direction;
import com.torranix.ui.widget.MenuItem;
import com.torranix.ui.util.Dimens;
import com.torranix.ui.entity.MenuEntry;

import java.util.ArrayList;

public class MenuList extends ScrollList {

	private ArrayList menuData = null;

	public MenuList(ArrayList entryList) {
		menuData = entryList;
		buildChildren();
	}

	@Override
	public void prepareScroll(Direction direction) {
		super.prepareScroll(direction);
		Actor focusActor = getStage().getKeyboardFocus();
		if (focusActor != null) {
			// The focused item is always made visible, even if an earlier pass hid it.
			focusActor.setVisible(true);
			String name = focusActor.getName();
			int index = 0;
			try {
				// A focus name without a numeric suffix ends the pass.
				index = Integer.parseInt(name.split("-")[1]);
			} catch (Exception e) {
				return;
			}
			float limitY = getY();
			// hide the items that will end up below the list after scrolling
			for (int i = index + 1; i < getItemCount(); i++) {
				Actor item = findActor("menu-" + i);
				if (null != item) {
					Vector2 v = new Vector2();
					v = item.localToStageCoordinates(v);
					// Top edge in stage coordinates, shifted by the pending scroll: down moves
					// items up, and up moves them down.
					float currY = v.y + item.getHeight();
					if(direction == Direction.down){
						currY += super.scrollDistance;
					}else{
						currY -= super.scrollDistance;
					}
					
					if (currY < limitY) {
						item.setVisible(false);
					}
				}
			}
		}
	}

	@Override
	public void buildChildren() {
		int size = menuData.size();
		this.setHeaderOffset(Dimens.scale(25));
		for (int i = 0; i < size; i++) {
			MenuItem item = new MenuItem();
			item.setEntry((MenuEntry) menuData.get(i));
			// Rows are 100 units apart from the top: item 0 is at y 530 and item 1 at 430, each 85
			// high.
			item.setBounds(44, 630 - (i + 1) * 100, 211, 85);
			item.setName("menu-" + i);
			item.setOrigin(item.getWidth() / 2, item.getHeight() / 2);

			item.setLabel(((MenuEntry) menuData.get(i)).getTitle(), 40);

			item.setFocusImage("images/menu_item_focus.png");
			item.setIndex(i);
			this.addActor(item);
			if (i == 0) {
				focusByName(item.getName());
			}
		}
		// The item count is set only after all children exist.
		super.setItemCount(menuData.size());
	}
}
