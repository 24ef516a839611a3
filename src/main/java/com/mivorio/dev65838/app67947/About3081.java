package com.mivorio.dev65838.app67947;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

/**
 * Shows the about text and links to the website, an e-mail address and the support page.
 */
public class About3081 extends Activity {

	int dashboardId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about3081);

		dashboardId = ActivityActionBarHelper.getActivityIndex(this);
		ActivityActionBarHelper.setupActionBar(this, dashboardId, MivorioDashboardActivity.getDashboardSetting(this));

		((TextView) findViewById(R.id.about_text)).setText(R.string.About3081_text);

		String website = getString(R.string.About3081_website);
		TextView websiteView = (TextView) findViewById(R.id.about_website);
		websiteView.setText(website);
		websiteView.setOnClickListener(new AboutUrlClickListener(this, website));

		String email = getString(R.string.About3081_email);
		TextView emailView = (TextView) findViewById(R.id.about_email);
		emailView.setText(email);
		emailView.setOnClickListener(new AboutMailClickListener(this, "mailto:" + email));

		String support = getString(R.string.About3081_support);
		TextView supportView = (TextView) findViewById(R.id.about_support);
		supportView.setText(support);
		supportView.setOnClickListener(new AboutSupportClickListener(this, support));
	}

	@Override
	protected void onStart() {
		super.onStart();

		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		bar.b(dashboardId);
	}

	final void openLink(String url) {
		try {
			BrowserLauncher.openUrl(this, url);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Error loading URL", Toast.LENGTH_SHORT).show();
		}
	}

}
