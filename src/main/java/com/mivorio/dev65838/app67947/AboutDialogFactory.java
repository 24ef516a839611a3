/*
 * Builds the app's About dialog. It reads the installed version name from the package manager and
 * inflates the about layout under the AboutDialog theme. It fills the version and developer lines
 * from HTML string resources and attaches one BuilderSiteClickListener to both the logo and the
 * banner. The dialog is created but not shown, and a NameNotFoundException from the version lookup
 * passes to the caller.
 */
package com.mivorio.dev65838.app67947;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialogFactory {

    static AlertDialog createAboutDialog(Context context) throws PackageManager.NameNotFoundException {
        String versionName;
        PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        versionName = pkg.versionName;

        String title = String.format("About %s", context.getString(R.string.app_name));

        // The same themed wrapper inflates the views and builds the dialog, so both pick up the
        // AboutDialog style.
        ContextThemeWrapper st =
                new ContextThemeWrapper(context, R.style.AboutDialog);
        View view = View.inflate(st, R.layout.about_dialog, null);
        TextView versionTextView = (TextView) view.findViewById(R.id.app_version);
        // Each view is looked up and null-checked, so a layout without it still gives a working
        // dialog.
        if (versionTextView != null) {
            versionTextView.setText(Html.fromHtml(context.getString(R.string.about_dialog_app_version, versionName)));
        }
        TextView developedByTextView = (TextView) view.findViewById(R.id.app_developer);
        if (developedByTextView != null) {
            // LinkMovementMethod makes the anchors in the HTML text respond to taps; without it
            // they show but do nothing.
            developedByTextView.setMovementMethod(LinkMovementMethod.getInstance());
            developedByTextView.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by_as_link)));
            developedByTextView.setVisibility(View.VISIBLE);
        }

        BuilderSiteClickListener siteClickListener = new BuilderSiteClickListener(context);

        View logoView = view.findViewById(R.id.mivorio_logo);
        if (logoView != null) {
            logoView.setOnClickListener(siteClickListener);
        }
        View bannerView = view.findViewById(R.id.mivorio_banner);
        if (bannerView != null) {
            bannerView.setOnClickListener(siteClickListener);
        }

        // A null listener on OK only dismisses the dialog.
        return new AlertDialog.Builder(st)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setIcon(R.drawable.ic_launcher_icon)
                .create();
    }

}
