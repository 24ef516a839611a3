package com.mivorio.dev65838.app67947;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;

/**
 * Shows the website in a web view, with a Reload item in the options menu.
 */
public class Website37692 extends Activity {

	/**
	 * Links other than tel:, mailto:, geo: and market:// stay in the web view.
	 */
	boolean openLinksInBrowser = false;
	int dashboardId = -1;
	WebView webView;

	/**
	 * The options menu's Reload item; null until the menu exists.
	 */
	MenuItem reloadAction = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.website37692);

		// LinkWebViewClient syncs the cookies after each page
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new LinkWebViewClient(this));

		dashboardId = ActivityActionBarHelper.getActivityIndex(this);
		ActivityActionBarHelper.setupActionBar(this, dashboardId, MivorioDashboardActivity.getDashboardSetting(this));

		webView.loadUrl(getString(R.string.Website37692_url));
	}

	@Override
	protected void onStart() {
		super.onStart();

		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		bar.b(dashboardId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.website37692_options_menu, menu);
		reloadAction = menu.findItem(R.id.reload);
		reloadAction.setOnMenuItemClickListener(new ReloadMenuClickListener(this));
		return true;
	}

	final void showProgress() {
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		bar.d(View.VISIBLE);
	}

	final void hideProgress() {
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		bar.d(View.GONE);
	}

}
