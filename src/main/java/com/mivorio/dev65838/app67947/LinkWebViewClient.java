/*
 * Drives a Website37692 screen's WebView. While a page loads, it disables the owner's reload
 * action and shows progress; when loading finishes, it hides progress, syncs cookies and
 * re-enables reload. shouldOverrideUrlLoading always returns true, so this client decides where
 * each URL goes: dial, mail, map and store schemes go to other apps, and the rest load in the
 * WebView or an outside browser according to openLinksInBrowser. lastUrl records the last URL
 * handled.
 */
package com.mivorio.dev65838.app67947;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Browser client for URL loading
 */
final class LinkWebViewClient extends WebViewClient {

    String lastUrl = "";

    final Website37692 owner;

    LinkWebViewClient(Website37692 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // reloadAction may be absent, so it is checked for null; it stays disabled until
        // onPageFinished.
        if (owner.reloadAction != null) {
            owner.reloadAction.setEnabled(false);
        }
        owner.showProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.hideProgress();
        // Copies in-memory cookies to persistent storage after each page.
        CookieSyncManager.getInstance().sync();
        if (owner.reloadAction != null) {
            owner.reloadAction.setEnabled(true);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view,url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Open URLs determined by protocol type
        if (url.startsWith("tel:")) {
            // ACTION_DIAL opens the dialer with the number filled in instead of calling; if
            // starting it fails, the WebView loads the URL itself.
            try {
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                owner.startActivity(i);
                lastUrl = url;
            } catch (Exception e) {
                view.loadUrl(url);
                lastUrl = url;
            }
        } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
            // These schemes go to whatever app can view them, with the same WebView fallback.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                owner.startActivity(i);
                lastUrl = url;
            } catch (Exception e) {
                view.loadUrl(url);
                lastUrl = url;
            }
        } else {
        // Open URL based on user settings
            if (owner.openLinksInBrowser) {
                // Asset URLs stay in the WebView; other URLs go to BrowserLauncher, and a missing
                // browser or any other exception falls back to loading in the WebView.
                try {
                    if (URLUtil.isAssetUrl(url)) {
                        view.loadUrl(url);
                        lastUrl = url;
                    } else {
                        try {
                            BrowserLauncher.openUrl(view.getContext(), url);
                            lastUrl = url;
                        } catch (ActivityNotFoundException ex) {
                            view.loadUrl(url);
                            lastUrl = url;
                        }
                    }
                } catch (Exception e) {
                    view.loadUrl(url);
                    lastUrl = url;
                }
            } else {
                view.loadUrl(url);
                lastUrl = url;
            }
        }
        return true;
    }

}
