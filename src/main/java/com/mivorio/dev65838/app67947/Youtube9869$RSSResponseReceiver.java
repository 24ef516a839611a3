package com.mivorio.dev65838.app67947;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver that will listen for general feed start/stop messages
 */
public class Youtube9869$RSSResponseReceiver extends BroadcastReceiver {
	
	/**
	 * Reads the owner's fields directly, so it must be unregistered before the owner is destroyed;
	 * onPause does this.
	 */
	final Youtube9869 owner;
	
	public Youtube9869$RSSResponseReceiver(Youtube9869 owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("URL");
		boolean starting = intent.getBooleanExtra("STARTING", false);

		// Only broadcasts for this activity's feed URL change the loading state.
		if (intent.getAction().equals("com.mivorio.dev65838.app67947.intent.action.FEED_STARTING") && url != null && url.equals(Youtube9869.feedUrl)) {
			// Show loading state
			owner.showLoading();
		} else if (url != null && url.equals(Youtube9869.feedUrl)) {
			if (starting) {
				// Show loading state
				owner.showLoading();
			} else {
				// Hide progress indicator
				owner.hideLoading();

				// Update the cursor
				owner.cursor.requery();

				owner.refreshItem.a(true);

				// Unregister this receiver
				owner.unregisterResponseReceiver();

				// Update the last_update field on the item
				String lastUpdate = DateParser.currentDateString();
				ContentResolver cr = owner.getContentResolver();

				ContentValues values = new ContentValues();
				values.put("last_update", lastUpdate);

				// Recording the finish time restarts the five-minute expiry window used by
				// refreshFeed.
				cr.update(
						com.mivorio.dev65838.app67947.ChannelsContract.CONTENT_URI,
						values, "_id=?", new String[] { "" + owner.channelId });
			}
		}
	}

}
