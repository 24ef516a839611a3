/*
 * Tapping refresh shows the owner's pull-to-refresh list as refreshing when that list exists, then
 * calls refreshFeed(true) and reports the click as handled.
 */
package com.mivorio.dev65838.app67947;

import android.view.MenuItem;

/**
 * Refresh clicked
 */
final class RefreshMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final Youtube9869 owner;

    RefreshMenuClickListener(Youtube9869 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (owner.pullRefreshList != null) {
            owner.pullRefreshList.showRefreshing();
        }
        owner.refreshFeed(true);
        return true;
    }

}
