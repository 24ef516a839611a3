/*
 * Sets the view to GONE when its animation ends; AdHelper.slideOut attaches this so a slid-out ad
 * stops taking layout space.
 */
package com.mivorio.dev65838.app67947;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEnd implements Animation.AnimationListener {

    /**
     * The view is held weakly so a pending animation does not keep it alive; if it has been
     * collected, the end callback does nothing.
     */
    final WeakReference viewRef;
    final int hiddenVisibility;

    public HideOnAnimationEnd(View view) {
        viewRef = new WeakReference(view);
        hiddenVisibility = View.GONE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View v = (View) viewRef.get();
        if (v != null) {
            v.setVisibility(hiddenVisibility);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
