package com.mivorio.dev65838.app67947;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScroller implements Runnable {
	private boolean running;
	private long startTime;

	final PullToRefreshBase owner;
	private final Handler handler;
	private final int toPosition;
	private final Interpolator interpolator;
	private final int fromPosition;
	private int currentPosition;

	public SmoothScroller(PullToRefreshBase pullToRefreshBase, Handler handler, int fromPosition, int toPosition) {
		this.owner = pullToRefreshBase;
		this.running = true;
		this.startTime = -1;
		this.currentPosition = -1;
		this.handler = handler;
		this.fromPosition = fromPosition;
		this.toPosition = toPosition;
		this.interpolator = new AccelerateDecelerateInterpolator();
	}

	@Override
	public void run() {
		// The scroll takes 190 ms, with frames posted 16 ms apart.
		long realDuration = 190;

		/**
		 * Only set startTime if this is the first time we're starting,
		 * else actually calculate the Y delta
		 */
		if (startTime == -1) {
			// The first run only records the start time and reposts.
			startTime = System.currentTimeMillis();
		} else {

			// Elapsed time scaled to 0..1000 of the scroll duration
			long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / realDuration;
			// Example: 95 ms in gives 500, so t = 0.5. The accelerate-decelerate curve is also 0.5
			// there, so scrolling from 100 to 0 lands at 50.
			normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

			final int deltaY = Math.round((fromPosition - toPosition) * interpolator.getInterpolation(normalizedTime/1000f));
			currentPosition = fromPosition - deltaY;
			owner.setHeaderScroll(currentPosition);
		}

		// If we're not at the target Y, keep going...
		if (running && (toPosition != currentPosition)) {
			handler.postDelayed(this, 16);
		}
	}

	/**
	 * Clearing running stops a run already in progress from reposting, and removeCallbacks drops
	 * the pending one.
	 */
	public void stop() {
		this.running = false;
		handler.removeCallbacks(this);
	}
}
