package com.torranix.android.video;

import android.view.View;

/**
 * The focus frame shows while the player has the focus.
 */
class PlayerFocusListener implements View.OnFocusChangeListener {
	private final VideoPage page;

	PlayerFocusListener(VideoPage page) {
		this.page = page;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// INVISIBLE rather than GONE keeps the frame's layout space, so nothing shifts.
		page.focusImage.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
	}
}
