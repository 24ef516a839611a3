/*
 * Provides ad support for the screens. inflateAd returns a detached view that holds either a
 * Mobclix ad or a Google AdMob banner with a listener attached; for AdMob, a load has already been
 * requested. isSmallScreen tests the display height, and slideOut animates an ad view away after a
 * delay. The two static flags choose the ad network and layout on every inflateAd call.
 */
package com.mivorio.dev65838.app67947;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixAdView;

import java.util.Random;

public final class AdHelper {

    private static boolean useMobclix = false;
    private static boolean useAdMobUser = false;

    /**
     * @param layoutInflater
     * @return the view inflated with an ad
     */
    public static View inflateAd(LayoutInflater layoutInflater) {
        View view = null;
        if (useMobclix) {
            // Create the adView
            view = layoutInflater.inflate(R.layout.mobclix_user, null);
            if (view != null) {
                MobclixAdView adView = (MobclixAdView) view.findViewById(R.id.adView);
                if (adView != null) {
                    adView.addMobclixAdViewListener(new MobclixAdListener(view));
                }
            }
        } else {
            view = layoutInflater.inflate((useAdMobUser && (new Random().nextInt(100) < 0)) ?
                    R.layout.ad_mob_user : R.layout.ad_mob_mivorio, null);
            if (view != null) {
                AdView adView = (AdView) view.findViewById(R.id.adView);
                if (adView != null) {
                    adView.setAdListener(new AdSuccessListener(view));

                    adView.setVisibility(View.VISIBLE);
                    // Initiate a generic request to load it with an ad
                    AdRequest adRequest = new AdRequest();
                    // Requests from the emulator and from the listed devices are marked as test
                    // requests, so those devices receive test ads.
                    adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
                    adRequest.addTestDevice("C3A07D917FB812C0D983BB0E8D5D9AF5");
                    adRequest.addTestDevice("54ECB63777CA3A9837821C6F65597541");
                    adRequest.addTestDevice("39AC1E0681DF6192A1296E1C7D59C841");
                    adView.loadAd(adRequest);
                }
            }
        }
        return view;
    }

    // Whether the display is at most 500 pixels high
    static final boolean isSmallScreen(Activity activity) {
        // Get metrics for this display
        DisplayMetrics metrics = new DisplayMetrics(); 
        @SuppressWarnings("deprecation")
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        // For example, a display 480 pixels high counts as small, and one 800 pixels high does
        // not.
        return metrics.heightPixels <= 500;
    }

    static final int getRefreshInterval() {
        return 20000;
    }

    /**
     * After the given delay, slide a view down out of sight and then hide it
     * @param v View to slide out
     */
    static final void slideOut(View v, int delay) {
            // The Handler binds to the calling thread's Looper, so slideOut must be called on a
            // thread that has one, normally the UI thread.
            Handler h = new Handler();
            // Y moves from 0 to 1.0 of the view's own height while X stays fixed, so the view
            // slides down by exactly its height, accelerating over 500 ms; HideOnAnimationEnd then
            // sets it GONE.
            TranslateAnimation anim = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
    
            anim.setDuration(500L);
            anim.setInterpolator( new AccelerateInterpolator(1.0f) );
            anim.setAnimationListener(new HideOnAnimationEnd(v));
    
            // delay is in milliseconds; the view and the animation are handed to SlideOutRunnable,
            // which runs on this handler's thread.
            h.postDelayed( new SlideOutRunnable(v, anim), delay );
    }

}
