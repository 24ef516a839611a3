package com.mivorio.dev65838.app67947;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in an app outside this one, most often the browser.
 */
final class BrowserLauncher {

	/**
	 * Opens the URL with ACTION_VIEW. Where no app can view it, the ActivityNotFoundException
	 * reaches the caller.
	 */
	static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// A context that is no activity has no task to start the viewer in
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

}
