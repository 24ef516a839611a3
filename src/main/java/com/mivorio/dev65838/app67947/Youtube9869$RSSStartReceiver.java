package com.mivorio.dev65838.app67947;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver that will listen for general feed start messages
 */
public class Youtube9869$RSSStartReceiver extends BroadcastReceiver {
	
	/**
	 * Registered between onCreate/onResume and onPause.
	 */
	final Youtube9869 owner;
	
	public Youtube9869$RSSStartReceiver(Youtube9869 owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("URL");
		// Only broadcasts for this activity's feed URL change the loading state.
		if (url != null && url.equals(Youtube9869.feedUrl)) {
			owner.showLoading();
		}
	}

}
