/*
 * Opens the builder's website through BrowserLauncher when its view is clicked; AboutDialogFactory
 * shares one instance between the logo and the banner.
 */
package com.mivorio.dev65838.app67947;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Open the app builder's site link
 */
final class BuilderSiteClickListener implements View.OnClickListener {

    final Context context;

    BuilderSiteClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // When no activity can handle the URL, a short error toast is shown instead of the
        // exception propagating.
        try {
            BrowserLauncher.openUrl(context, "http://www.appbuilder.example");
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Error loading URL", Toast.LENGTH_SHORT).show();
        }
    }

}
