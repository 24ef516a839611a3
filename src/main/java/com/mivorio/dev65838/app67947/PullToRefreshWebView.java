package com.mivorio.dev65838.app67947;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A pull-to-refresh web view; a pull while the page is at its top refreshes.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context);
	}

	@Override
	protected final boolean isReadyForPull() {
		return getRefreshableView().getScrollY() == 0;
	}
}
