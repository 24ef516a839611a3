/*
 * Handles WebView download requests by asking the system to view the URL with its reported MIME
 * type through browser's startActivity; if no activity accepts it, the URL goes to
 * BrowserLauncher.openUrl with the web view's context instead.
 */
package com.mivorio.dev65838.app67947;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {

    final Facebook5914 browser;

    DownloadStartListener(Facebook5914 browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(url), mimetype);
        try {
            browser.startActivity(i);
        } catch (ActivityNotFoundException e) {
            BrowserLauncher.openUrl(browser.webView.getContext(), url);
        }
    }

}
