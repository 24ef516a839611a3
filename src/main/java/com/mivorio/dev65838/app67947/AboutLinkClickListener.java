/*
 * Click listener that passes its stored URL to the About3081 instance's openLink when the view is
 * clicked.
 */
package com.mivorio.dev65838.app67947;

import android.view.View;

final class AboutLinkClickListener implements View.OnClickListener {

	final About3081 about;
	final String url;
	
	AboutLinkClickListener(About3081 about, String url) {
		this.about = about;
		this.url = url;
	}
	
	@Override
	public final void onClick(View v) {
		about.openLink(url);
	}

}
