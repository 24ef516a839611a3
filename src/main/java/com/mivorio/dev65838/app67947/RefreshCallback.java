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
    public void onComplete() {
        // Refreshes the feed once the operation completes.
        owner.refreshFeed(true);
    }

}
