/*
 * Only the end of the slide-in animation acts; start and repeat do nothing. The list is shown
 * before its selected item takes the focus.
 */
package com.torranix.android.video;

import android.view.animation.Animation;

/**
 * Once slid in, the playlist shows and takes the focus.
 */
class SlideInListener implements Animation.AnimationListener {
	private final VideoPage page;

	SlideInListener(VideoPage page) {
		this.page = page;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		page.listView.show();
		page.listView.focusSelected();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
