package com.torranix.android.video;

/**
 * Moves the player in ten steps, time ms apart, from the other layout to the given one.
 */
class LayoutAnimationTask implements Runnable {
	private final VideoPage page;
	private final long time;
	private final int[] from;
	private final int[] to;

	LayoutAnimationTask(VideoPage page, long time, boolean needLarge, int destX, int destY, int destW, int destH) {
		this.page = page;
		this.time = time;
		// The start is the layout opposite the target: small 1280x720 at 550,180, or full screen
		// 1920x1080.
		from = needLarge ? new int[] { 550, 180, 1280, 720 } : new int[] { 0, 0, 1920, 1080 };
		to = new int[] { destX, destY, destW, destH };
	}

	@Override
	public void run() {
		for (int step = 1; step <= 10; step++) {
			int[] at = new int[4];
			for (int i = 0; i < 4; i++) {
				// Linear steps: going from 0 to 1920, step 3 gives 576, and step 10 lands exactly
				// on the target.
				at[i] = from[i] + (to[i] - from[i]) * step / 10;
			}
			page.adjustLayout(at[0], at[1], at[2], at[3]);
			try {
				// Sleeps on the running thread, so this must not run on the UI thread; an
				// interrupt stops the move partway.
				Thread.sleep(time);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
