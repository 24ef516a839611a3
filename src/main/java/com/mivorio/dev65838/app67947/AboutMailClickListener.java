package com.mivorio.dev65838.app67947;

import android.view.View;

/**
 * Opens the given link from the about screen
 */
final class AboutMailClickListener implements View.OnClickListener {

    final About3081 about;
    final String url;

    AboutMailClickListener(About3081 about, String url) {
        this.about = about;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Opens the stored URL through the about screen.
        about.openLink(url);
    }

}
