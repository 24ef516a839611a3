/*
 * Shows the message as a short toast, using the RssService as its context, when run; it must run
 * on a thread with a Looper.
 */
package com.mivorio.dev65838.app67947;

import android.widget.Toast;

/**
 * Show message as toast
 */
final class ToastRunnable implements Runnable {
    String message;
    final RssService service;

    public ToastRunnable(RssService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(service, message, Toast.LENGTH_SHORT).show();
    }
}
