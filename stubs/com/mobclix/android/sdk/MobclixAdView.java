// Stand-in for the Mobclix SDK's ad view. An ad service is not rebuilt here: with no ad service,
// no ad ever loads, and each listener added hears of it through b().
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MobclixAdView extends FrameLayout {

    public MobclixAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMobclixAdViewListener(MobclixAdViewListener listener) {
        // Called at once inside this call, where the real SDK calls it only after a load fails.
        listener.b();
    }
}
