/*
 * Relays page-load events from a WebView to the Map6952 it was built with; on finish, pageLoaded
 * is set before onPageLoaded and onLoadingFinished run, so both already see it true.
 */
package com.mivorio.dev65838.app67947;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MapWebClient extends WebViewClient {

    final Map6952 map;

    MapWebClient(Map6952 map) {
        super();

        this.map = map;
    }

    @Override
    public void onPageStarted (WebView wv, String url, Bitmap favicon) {
        map.onLoadingStarted();
    }

    @Override
    public void onPageFinished(WebView wv, String url) {
        map.pageLoaded = true;
        map.onPageLoaded();
        map.onLoadingFinished();
    }
}
