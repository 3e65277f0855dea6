/*
 * Handles selection moves in a MediaListView's grid, acting only while the grid has focus. It
 * scrolls the chosen row into view and moves the focus background from the previously highlighted
 * view to the new row. It then restarts the list's 8-second message 1 timer and records the
 * selected position on the list.
 */
package com.torranix.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pregnant.android.R;

class ItemSelectListener implements AdapterView.OnItemSelectedListener {
	final MediaListView listView;
	ItemSelectListener(MediaListView lv){
		this.listView = lv;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		if (listView.gridView.isFocused()) {
			synchronized (view) {
				listView.scrollToView(view);
			}
			if (listView.focusedView != null) {
				listView.focusedView.setBackgroundResource(R.drawable.item_default);
			}
			// VideoItemAdapter gives each row layout the id 2000, and findViewById also matches
			// the view itself, so v is normally the row.
			View v = view.findViewById(2000);
			if (v != null) {
				v.setBackgroundResource(R.drawable.item_focus);
				listView.focusedView = v;
			}
			if (listView.handler.hasMessages(1))
				listView.handler.removeMessages(1);
			listView.handler.sendEmptyMessageDelayed(1, 8000);
			
			listView.position = position;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
}
