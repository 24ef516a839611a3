/*
 * Inflates a pull-to-refresh header layout into this FrameLayout and drives its label, arrow and
 * progress bar through display states. Callers use pullState and releaseState to rotate the arrow
 * to and from a half turn, refreshingState to swap the arrow for the spinner, and resetState to
 * bring the arrow back and hide the spinner. The constructor's state argument only picks which
 * arrow image is shown.
 */
package com.mivorio.dev65838.app67947;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class PullToRefreshHeader extends FrameLayout {
	private final ImageView arrow;
	private final Animation flipDownAnimation;
	private final Animation flipUpAnimation;
	private final ProgressBar progressBar;
	private String pullLabel;
	private String refreshingLabel;
	private String resetLabel;
	private final TextView label;

	public PullToRefreshHeader(Context context, int state, String pullLabel, String resetLabel, String refreshingLabel) {
		super(context);

		// Passing this as parent attaches the layout here and makes inflate return this view, so
		// the lookups below search the inflated children.
		ViewGroup header = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		label = (TextView)header.findViewById(R.id.pull_to_refresh_text);
		arrow = (ImageView)header.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar)header.findViewById(R.id.pull_to_refresh_progress);

		// Load all of the animations we need in code rather than through XML
		LinearInterpolator interpolator = new LinearInterpolator();

		// The pivot at 0.5 of the arrow's own width and height turns it in place about its centre;
		// both flips run 150 ms at a steady rate.
		flipUpAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(150);
		// fillAfter keeps the arrow at its end angle after the animation stops; without it the
		// arrow would snap back to its resting pose.
		flipUpAnimation.setFillAfter(true);

		// Animation for flipping the arrow back
		this.flipDownAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		this.flipDownAnimation.setInterpolator(interpolator);
		this.flipDownAnimation.setDuration(150);
		this.flipDownAnimation.setFillAfter(true);

		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;
		this.resetLabel = resetLabel;

		// State 2 starts with the up arrow; any other value, including 0 or a negative, uses the
		// down arrow.
		switch (state) {
		case 2:
			this.arrow.setImageResource(R.drawable.pulltorefresh_up_arrow);
			break;

		default:
			this.arrow.setImageResource(R.drawable.pulltorefresh_down_arrow);
			break;
		}
	}

	public void pullState() {
		label.setText(pullLabel);
		// Clearing first cancels a flip still running, so the new one starts cleanly from its own
		// start angle.
		arrow.clearAnimation();
		arrow.startAnimation(flipUpAnimation);
	}

	public void refreshingState() {
		label.setText(refreshingLabel);
		arrow.clearAnimation();
		// INVISIBLE rather than GONE keeps the arrow's space, so the label does not shift while
		// the spinner shows.
		arrow.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void releaseState() {
		// releaseState and resetState both show resetLabel; pullLabel is shown only by pullState.
		label.setText(resetLabel);
		arrow.clearAnimation();
		arrow.startAnimation(flipDownAnimation);
	}

	public void resetState() {
		label.setText(resetLabel);
		arrow.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	public void setLabelColor(int color) {
		label.setTextColor(color);
	}
}
