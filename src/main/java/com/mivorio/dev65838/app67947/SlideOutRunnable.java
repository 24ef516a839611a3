/*
 * Starts a given animation on a weakly held view when run, skipping it if the view was collected,
 * the animation is null, or the view is GONE.
 */
package com.mivorio.dev65838.app67947;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class SlideOutRunnable implements Runnable
{
	private final Animation animation;
	private final WeakReference viewRef;

	public SlideOutRunnable(View view, Animation animation)
	{
		viewRef = new WeakReference(view);
		this.animation = animation;
	}

	@Override
	public final void run()
	{
		View view = (View)viewRef.get();
		if ((view != null) && (animation != null) && (view.getVisibility() != View.GONE))
			view.startAnimation(animation);
	}
}
