package com.torranix.android.video;

import android.view.animation.Animation;

/**
 * Once slid out, the playlist hides and the player takes the focus.
 */
class SlideOutListener implements Animation.AnimationListener {
	private final VideoPage page;

	SlideOutListener(VideoPage page) {
		this.page = page;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		page.listView.hide();
		// The player takes the focus once the list is hidden, so the focus does not stay on a
		// hidden view.
		page.focusPlayer();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
