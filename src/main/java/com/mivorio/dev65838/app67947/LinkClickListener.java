/*
 * Forwards a view click to the activity's openLink, using the URL fixed at construction.
 */
package com.mivorio.dev65838.app67947;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
	final About3081 activity;
	final String url;

	LinkClickListener( About3081 about, String url) {
		this.activity = about;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openLink(this.url);
	}
}
