// Stand-in for the AdMob SDK's ad view. An ad service is not rebuilt here: with no ad service,
// every request fails, and the listener hears of it through b().
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private b listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(b listener) {
        this.listener = listener;
    }

    /** No ad service is reachable, so the ad fails to load. */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            // Heard at once, inside loadAd, where the real SDK calls back later.
            listener.b();
        }
    }
}
