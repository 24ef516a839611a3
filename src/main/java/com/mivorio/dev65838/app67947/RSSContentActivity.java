package com.mivorio.dev65838.app67947;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a feed entry: its description as HTML, or the page of its link where OPEN_LINK_IN_APP is
 * set.
 */
public class RSSContentActivity extends Activity {

	WebView webView;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rss_content);

		progressBar = (ProgressBar) findViewById(R.id.rss_progress);
		webView = (WebView) findViewById(R.id.rss_webview);
		webView.setWebViewClient(new RssWebViewClient(this));

		// The entry as Youtube9869 puts it in the extras
		Intent intent = getIntent();
		String link = intent.getStringExtra("link");
		((TextView) findViewById(R.id.rss_title)).setText(intent.getStringExtra("title"));

		if (intent.getBooleanExtra("OPEN_LINK_IN_APP", false)) {
			webView.loadUrl(link);
		} else {
			// The link is the base of the description's relative links
			webView.loadDataWithBaseURL(link, intent.getStringExtra("description"), "text/html", "utf-8", null);
		}
	}

	final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

}
