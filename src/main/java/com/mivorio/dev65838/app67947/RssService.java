package com.mivorio.dev65838.app67947;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a feed and stores its entries, one request at a time. Listeners hear of the start by
 * FEED_STARTING and of the end, failed or not, by FEED_PROCESSED.
 */
public class RssService extends IntentService {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public RssService() {
		super("RssService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("URL");

		Intent startIntent = new Intent("com.mivorio.dev65838.app67947.intent.action.FEED_STARTING");
		startIntent.putExtra("URL", url);
		sendBroadcast(startIntent);

		try {
			InputStream in = new URL(url).openStream();
			try {
				new FeedChannelParser(getContentResolver(), intent.getLongExtra("CHANNEL_ID", -1),
						intent.getBooleanExtra("MEDIA_SUPPORT", false),
						intent.getBooleanExtra("YOU_TUBE_FEED", false)).parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// The toast needs the main thread
			mainHandler.post(new ToastRunnable(this, "Error loading feed"));
		}

		Intent doneIntent = new Intent("com.mivorio.dev65838.app67947.intent.action.FEED_PROCESSED");
		doneIntent.putExtra("URL", url);
		doneIntent.putExtra("STARTING", false);
		sendBroadcast(doneIntent);
	}
}
