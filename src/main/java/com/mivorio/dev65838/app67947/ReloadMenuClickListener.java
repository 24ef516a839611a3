/*
 * Tapping the reload item reloads the Website37692 owner's current WebView page and reports the
 * menu click as handled.
 */
package com.mivorio.dev65838.app67947;

import android.view.MenuItem;

/**
 * Reload clicked
 */
final class ReloadMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final Website37692 owner;

    ReloadMenuClickListener(Website37692 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        owner.webView.reload();
        return true;
    }

}
