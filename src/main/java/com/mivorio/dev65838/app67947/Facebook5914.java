package com.mivorio.dev65838.app67947;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;

/**
 * Shows the Facebook page in a web view that a pull down reloads.
 */
public class Facebook5914 extends Activity {

	/**
	 * Links other than tel:, mailto:, geo: and market:// stay in the web view.
	 */
	boolean openLinksExternally = false;
	int dashboardId = -1;
	WebView webView;
	PullToRefreshWebView refreshView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facebook5914);

		// WebBrowserClient syncs the cookies after each page
		CookieSyncManager.createInstance(this);

		refreshView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_web);
		webView = refreshView.getRefreshableView();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebBrowserClient(this));
		webView.setDownloadListener(new DownloadStartListener(this));
		refreshView.setOnRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
				// A pull reloads the page; onLoadingFinished completes the refresh
				webView.reload();
			}
		});

		dashboardId = ActivityActionBarHelper.getActivityIndex(this);
		ActivityActionBarHelper.setupActionBar(this, dashboardId, MivorioDashboardActivity.getDashboardSetting(this));

		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		com.markupartist.android.widget.e reloadItem = bar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);
		reloadItem.a(new ReloadMenuListener(this));
		bar.a(reloadItem);

		webView.loadUrl(getString(R.string.Facebook5914_url));
	}

	@Override
	protected void onStart() {
		super.onStart();

		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		bar.b(dashboardId);
	}

	final void onLoadingStarted() {
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		bar.d(View.VISIBLE);
	}

	final void onLoadingFinished() {
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		bar.d(View.GONE);

		refreshView.onRefreshComplete();
	}

}
