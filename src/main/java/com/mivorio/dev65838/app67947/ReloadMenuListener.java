/*
 * Reloads browser's web view when its menu item is clicked, returning true to mark the click as
 * handled.
 */
package com.mivorio.dev65838.app67947;

import android.view.MenuItem;

final class ReloadMenuListener implements MenuItem.OnMenuItemClickListener {

    final Facebook5914 browser;

    ReloadMenuListener(Facebook5914 browser) {
        this.browser = browser;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        browser.webView.reload();
        return true;
    }

}
