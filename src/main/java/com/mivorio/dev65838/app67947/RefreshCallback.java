package com.mivorio.dev65838.app67947;

/**
 * Refreshes the feed when called back.
 */
final class RefreshCallback implements RefreshListener {

    final Youtube9869 owner;

    RefreshCallback(Youtube9869 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // Refreshes the feed when the list is pulled.
        owner.refreshFeed(true);
    }

}
