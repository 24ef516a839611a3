package com.mivorio.dev65838.app67947;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

/**
 * Shows the map of the place named in strings. A loading text stands in for the map until its
 * page has loaded.
 */
public class Map6952 extends Activity {

	int dashboardId = -1;
	WebView webView;
	TextView loadingView;

	/**
	 * Set by MapWebClient once the map page has finished loading.
	 */
	boolean pageLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.map6952);

		loadingView = (TextView) findViewById(R.id.map_loading);
		webView = (WebView) findViewById(R.id.map_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MapWebClient(this));

		dashboardId = ActivityActionBarHelper.getActivityIndex(this);
		ActivityActionBarHelper.setupActionBar(this, dashboardId, MivorioDashboardActivity.getDashboardSetting(this));

		String place = getString(R.string.Map6952_place);
		webView.loadUrl(getString(R.string.Map6952_url, Uri.encode(place)));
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
	}

	/**
	 * Shows the map once its page has loaded, in place of the loading text.
	 */
	final void onPageLoaded() {
		if (pageLoaded) {
			loadingView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
	}

}
