/*
 * Shows a one-column scrolling list of MediaBean items for choosing a video while one plays.
 * setData hands the items to a VideoItemAdapter, and an ItemSelectListener scrolls and highlights
 * rows as selection moves. Key events are handled here first: back and right hand control back to
 * the VideoPage, enter plays the selected row through VideoPage.playIndex, and other keys go to
 * the grid. position is the current row, shared with the listener, and lastSelected is the row
 * playing, used to skip replays. Message 1 is restarted for 8 seconds on show and each
 * interaction.
 */
package com.torranix.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.torranix.android.BaseActivity;
import com.torranix.android.cache.AppInit;
import com.torranix.android.cache.LayoutHelper;
import com.torranix.android.video.VideoPage;
import com.torranix.ui.entity.MediaBean;
import com.pregnant.android.R;

import java.util.ArrayList;

public class MediaListView extends RelativeLayout {
	private ArrayList items;
	MediaGridView gridView;
	private ScrollView scrollView;
	int position;
	View focusedView;
	private VideoItemAdapter adapter = null;
	/**
	 * Starts true because the view is added visible; show and hide act only on a change.
	 */
	private boolean visible = true;
	
	private int bottomLimit;
	/**
	 * Row last started or chosen through selectItem; pressing enter on it again is ignored.
	 */
	private int lastSelected;
	
	private int[] location = new int[2]; 

	@SuppressLint("HandlerLeak")
	Handler handler;
	
	public MediaListView(Context context) {
		super(context);
		handler = new MediaListHandler(this);
		init(context);
	}

	private void init(Context context) {
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		
		scrollView = new ScrollView(context);
		addView(scrollView, LayoutHelper.createParams(0, 0, 530, -2));
		
		LinearLayout ll = new LinearLayout(context);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(ll, fl);

		gridView = new MediaGridView(context);
		gridView.setNumColumns(1);
		gridView.setVerticalSpacing(AppInit.scaleHeight(40));
		gridView.setDescendantFocusability(gridView.FOCUS_AFTER_DESCENDANTS);
		gridView.setSelected(true);
		gridView.setSelector(R.drawable.selector);

		ll.addView(gridView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		adapter = new VideoItemAdapter(context);
		adapter.setRequestQueue(BaseActivity.getInstance().getRequestQueue());
		gridView.setAdapter(adapter);
		gridView.setOnItemSelectedListener(new ItemSelectListener(this));
		
		// Rows whose bottom goes past the screen height are scrolled up into view by scrollToView.
		bottomLimit = AppInit.getScreenHeight();
	}

	/**
	 * Scrolls just enough to reveal the row: with top at 1000, height 356 and limit 1080, it
	 * scrolls down 276; a row above the screen scrolls up by its negative top.
	 */
	void scrollToView(View view){
		view.getLocationOnScreen(location);
		int delta = location[1] + view.getHeight() - bottomLimit;
		if(delta > 0){
			scrollView.smoothScrollBy(0, delta);
		}else if(location[1] < 0){
			scrollView.smoothScrollBy(0, location[1]);
		}
	}
	
	private void refreshAdapter() {
		if (items != null) {
			adapter.setData(items);
			adapter.notifyDataSetChanged();
			gridView.requestFocus();
		}
	}

	final void handleBack() {
		VideoPage vp = (VideoPage) BaseActivity.getInstance().getPage();
		vp.setControlsVisible(false);
	}

	private int getCount() {
		return items == null ? 0 : items.size();
	}
	
	/**
	 * A negative pos means the current position; an empty or null list returns null.
	 */
	public MediaBean selectItem(int pos) {
		MediaBean item = null;
		if (items == null || items.size() == 0)
			return item;
		
		if (pos < 0) {
			pos = position;
		}
		
		setPos(pos);
		lastSelected = pos;
		item = (MediaBean) items.get(pos);
		return item;
	}

	/**
	 * Wraps at both ends: with 5 items, forward from 4 gives 0 and backward from 0 gives 4.
	 */
	public MediaBean moveSelection(boolean forward, boolean judgeSlideshow, boolean peek) {
		if (getCount() <= 0)
			return null;
		int newPos = position;
		if (forward) {
			newPos = (newPos < getCount() - 1) ? (newPos + 1) : 0;
		} else {
			newPos = (newPos > 0) ? (newPos - 1) : (getCount() - 1);
		}
		
		if (!peek) {
			position = newPos;
		}
		return selectItem(newPos);
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Brings the list above sibling views before showing it and restarts the 8-second message 1
	 * timer.
	 */
	public void show() {
		if (!visible) {
			bringToFront();
			setVisibility(View.VISIBLE);
			
			if (handler.hasMessages(1))
				handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 8000);
			visible = true;
		}
	}
	
	public void hide() {
		if (visible) {
			setVisibility(View.INVISIBLE);
			visible = false;
		}
	}
	
	public void focusSelected() {
		gridView.requestFocus();
		
		gridView.setSelection(position);
		View v = gridView.getSelectedView();
		
		if (v != null)
			v.setBackgroundResource(R.drawable.item_focus);
		focusedView = v;
	}
	
	/**
	 * Back and right clear row highlights before handing control away, and both are consumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View v = gridView.getSelectedView();
			if (v != null)
				v.setBackgroundResource(R.drawable.item_default);
			if (focusedView != null) {
				focusedView.setBackgroundResource(R.drawable.item_default);
			}
			handleBack();
			return true;
		}
    	
    	gridView.requestFocus();
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			int idx = gridView.getSelectedItemPosition();
			// Stops a second enter on the playing row from restarting it.
			if(idx == lastSelected){
				return true;
			}
			MediaBean item = (MediaBean) gridView.getItemAtPosition(idx);
			if (item != null) {				
				if (handler.hasMessages(1))
					handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 8000);
				VideoPage vp = (VideoPage) BaseActivity.getInstance().getPage();
				vp.playIndex(idx);
				position = idx;
				lastSelected = idx;
			}
			
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			VideoPage vp = (VideoPage) BaseActivity.getInstance().getPage();
			vp.focusPlayer();
			View v = gridView.getSelectedView();
			if (v != null)
				v.setBackgroundResource(R.drawable.item_default);
			if (focusedView != null) {
				focusedView.setBackgroundResource(R.drawable.item_default);
			}
			return true;
		}
		// Focus was requested first so the grid can move its selection for these keys.
		return gridView.dispatchKeyEvent(event);
	}
	
	public int getPos() {
		return position;
	}

	public void setData(ArrayList items) {
		this.items = items;
		refreshAdapter();
	}

	public void setPos(int pos) {
		this.position = pos;
	}
}
