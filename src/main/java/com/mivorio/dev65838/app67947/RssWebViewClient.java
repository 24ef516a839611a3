package com.mivorio.dev65838.app67947;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RssWebViewClient extends WebViewClient {
    final RSSContentActivity activity;

    RssWebViewClient(RSSContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.showProgress();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.hideProgress();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Override URL - check for tel or mailto protocols
        if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception ignored) {
                // Let the webview handle the url
                view.loadUrl(url);
            }
        } else if (url.startsWith("mailto:") || url.startsWith("geo:")
                || url.startsWith("market://")) {
            // Use an Intent for mail, map and market links
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception ignored) {
                // Let the webview handle the url
                view.loadUrl(url);
            }
        } else {
            // A known hit-test type means the user tapped an element. Other navigations, such as
            // redirects, stay in the WebView.
            boolean isLink = view.getHitTestResult().getType() != WebView.HitTestResult.UNKNOWN_TYPE;

            if (isLink) {
                try {
                    // Asset URLs are local to the app, so they load in the WebView and never open
                    // externally.
                    if (!URLUtil.isAssetUrl(url)) {
                        // Open the URL externally
                        try {
                            BrowserLauncher.openUrl(view.getContext(), url);
                        } catch (ActivityNotFoundException e) {
                            // Load in webview, this prevents errors if there is
                            // no browser installed
                            view.loadUrl(url);
                        }
                    } else {
                        // Let the WebView handle asset URLs itself
                        view.loadUrl(url);
                    }
                } catch (Exception ignored) {
                    // Fall back to the web view
                    view.loadUrl(url);
                }
            } else {
                // Let the URL load in the web view
                view.loadUrl(url);
            }
        }

        // Always reports the URL as handled, because every branch above either starts an activity
        // or calls loadUrl itself.
        return true;
    }
}
