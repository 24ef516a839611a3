/*
 * Drives a browser's WebView page lifecycle and link routing. While a page loads, pull-to-refresh
 * on browser.refreshView is switched off, and on finish it is switched back on after cookies are
 * synced. Clicked links are sorted by scheme into dial or view intents, the external launcher when
 * openLinksExternally is set, or loading in the view otherwise and whenever a handoff fails.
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

final class WebBrowserClient extends WebViewClient {

    final Facebook5914 browser;

    /**
     * Set on every branch of shouldOverrideUrlLoading to the URL just routed; empty until the
     * first link.
     */
    String lastUrl = "";

    WebBrowserClient(Facebook5914 browser) {
        super();

        this.browser = browser;
    }

    @Override
    public void onPageStarted (WebView wv, String url, Bitmap favicon) {
        if (browser.refreshView != null) {
            browser.refreshView.setRefreshEnabled(false);
        }
        browser.onLoadingStarted();
    }

    @Override
    public void onPageFinished(WebView wv, String url) {
        browser.onLoadingFinished();
        // Syncing after each page writes cookies that page set to storage instead of waiting for
        // the next periodic sync.
        CookieSyncManager.getInstance().sync();
      
        if (browser.refreshView != null) {
            browser.refreshView.setRefreshEnabled(true);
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
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel links open the dialer with the number filled in, rather than placing the call.
        if (url.startsWith("tel:")) {
            try {
                browser.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                lastUrl = url;
            } catch (Exception e) {
                view.loadUrl(url);
                lastUrl = url;
            }
        } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
            try {
                browser.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                lastUrl = url;
            } catch (Exception e) {
                view.loadUrl(url);
                lastUrl = url;
            }
        } else if (browser.openLinksExternally) {
            try {
                boolean isAsset = URLUtil.isAssetUrl(url);
                if (!isAsset) {
                    try {
                        BrowserLauncher.openUrl(view.getContext(), url);
                        lastUrl = url;
                    } catch (ActivityNotFoundException e) {
                        view.loadUrl(url);
                        lastUrl = url;
                    }
                } else {
                    view.loadUrl(url);
                    lastUrl = url;
                }
            } catch (Exception e) {
                view.loadUrl(url);
                lastUrl = url;
            }
        } else {
            view.loadUrl(url);
            lastUrl = url;
        }

        // Always true: every branch has already handed the URL off or loaded it, so the WebView
        // does not load it a second time by itself.
        return true;
    }
}
