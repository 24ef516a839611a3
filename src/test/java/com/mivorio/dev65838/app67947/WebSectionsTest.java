/*
 * Shared static helpers drive a WebView's callbacks by hand through Robolectric's shadow and read
 * back what was loaded or started; the tests apply them to each web section. Activities started by
 * intent are read from a shared record. strict() makes startActivity throw
 * ActivityNotFoundException when nothing resolves the intent, which is how tests reach each
 * section's fallback, such as a toast or loading in the view. browser() then adds a single http
 * viewer.
 */
package com.mivorio.dev65838.app67947;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebSectionsTest {

	static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	static Intent next() {
		// Removes the next started activity from the shared record; null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void strict() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	/** Installs a browser: a viewer of http links of no type. */
	static void browser() {
		// The filter has action VIEW, category DEFAULT and scheme http but no MIME type, so an
		// intent that carries a type does not match it.
		ComponentName cn = new ComponentName("viewer", "viewer.V");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(cn);
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataScheme("http");
		pm.addIntentFilterForActivity(cn, f);
	}

	static int progress(Activity a) {
		ViewGroup bar = a.findViewById(R.id.actionbar);
		// Returns the visibility of the first ProgressBar among the action bar's direct children.
		for (int i = 0; ; i++) {
			if (bar.getChildAt(i) instanceof ProgressBar) return bar.getChildAt(i).getVisibility();
		}
	}

	static String loaded(WebView wv) {
		return shadowOf(wv).getLastLoadedUrl();
	}

	/** Runs the page-load callbacks as the WebView does, checking the bar's progress. */
	static void load(Activity a, WebView wv) {
		WebViewClient c = shadowOf(wv).getWebViewClient();
		// A page start must show the bar's spinner, and a page finish must hide it again.
		c.onPageStarted(wv, "http://a.example/", null);
		assertEquals(View.VISIBLE, progress(a));
		c.onPageFinished(wv, "http://a.example/");
		assertEquals(View.GONE, progress(a));
	}

	/** tel: to the dialer, mailto:, geo: and market: to a viewer; with no dialer, tel: loads in the view. */
	static void protocols(WebView wv) {
		WebViewClient c = shadowOf(wv).getWebViewClient();
		// tel: is handled by the client, which returns true and starts a dial intent.
		assertTrue(c.shouldOverrideUrlLoading(wv, "tel:123"));
		assertEquals(Intent.ACTION_DIAL, next().getAction());
		for (String u : new String[] {"mailto:a@example.com", "geo:1,2", "market://details?id=x"}) {
			c.shouldOverrideUrlLoading(wv, u);
			Intent i = next();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals(u, i.getDataString());
		}
		// A tel: link handed to the dialer is never loaded in the view.
		assertNotEquals("tel:123", loaded(wv));
		strict();
		// With no dialer, tel: is loaded in the WebView and no activity is started.
		c.shouldOverrideUrlLoading(wv, "tel:123");
		assertEquals("tel:123", loaded(wv));
		assertNull(next());
	}

	/** Other links stay in the view, or with the setting go out to the browser; asset URLs stay. */
	static void links(WebView wv, Runnable external) {
		WebViewClient c = shadowOf(wv).getWebViewClient();
		// By default an http link loads in the view and starts nothing.
		c.shouldOverrideUrlLoading(wv, "http://b.example/");
		assertEquals("http://b.example/", loaded(wv));
		assertNull(next());
		external.run();
		// With the external setting on, http goes to a view intent while the page stays at
		// b.example. Asset URLs still load in the view.
		c.shouldOverrideUrlLoading(wv, "http://c.example/");
		assertEquals("http://c.example/", next().getDataString());
		assertEquals("http://b.example/", loaded(wv));
		c.shouldOverrideUrlLoading(wv, "file:///android_asset/a.html");
		assertEquals("file:///android_asset/a.html", loaded(wv));
		assertNull(next());
	}

	static void pull(View v) {
		// Down at y=0, moves to 500 and 1000, then up: a pull long enough to trigger a refresh.
		int[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 500},
				{MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}};
		for (int[] m : moves) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 10, m[1], 0));
	}

	@Test
	public void facebookLoadsItsPageAndReloadsFromTheBar() {
		Facebook5914 a = start(Facebook5914.class);
		// Facebook5914 loads its page on start.
		assertEquals("http://www.facebook.com/example", loaded(a.webView));
		load(a, a.webView);
		shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, "http://www.facebook.com/x");
		assertEquals("http://www.facebook.com/x", loaded(a.webView));
		// The action-bar refresh button reloads the WebView exactly once.
		a.findViewById(R.id.actionbar).findViewById(R.id.item_refresh).performClick();
		assertEquals(1, shadowOf(a.webView).getReloadInvocations());
	}

	@Test
	public void webBrowserClientRules() {
		Facebook5914 a = start(Facebook5914.class);
		// The same link rules hold in both sections; each flips its own field for opening links
		// outside.
		links(a.webView, () -> a.openLinksExternally = true);
		protocols(a.webView);
	}

	@Test
	public void linkWebViewClientRules() {
		Website37692 a = start(Website37692.class);
		links(a.webView, () -> a.openLinksInBrowser = true);
		protocols(a.webView);
	}

	@Test
	public void downloadGoesToAViewerOrElseTheBrowser() {
		Facebook5914 a = start(Facebook5914.class);
		String u = "http://d.example/f.pdf";
		// The first intent carries the MIME type and starts. Once strict, the typed intent matches
		// no activity, since the browser's filter has no type, so the fallback sends the bare URL
		// with no type.
		shadowOf(a.webView).getDownloadListener().onDownloadStart(u, "", "", "application/pdf", 1);
		assertEquals("application/pdf", next().getType());
		strict();
		browser();
		shadowOf(a.webView).getDownloadListener().onDownloadStart(u, "", "", "application/pdf", 1);
		Intent i = next();
		assertEquals(u, i.getDataString());
		assertNull(i.getType());
	}

	@Test
	public void facebookPullReloadsExceptWhileAPageLoads() {
		Facebook5914 a = start(Facebook5914.class);
		WebViewClient c = shadowOf(a.webView).getWebViewClient();
		// A pull reloads and shows refreshing until the page finishes. During a load, a pull does
		// not reload, so the count stays at 1; after the load finishes, a pull reloads again.
		pull(a.refreshView);
		assertEquals(1, shadowOf(a.webView).getReloadInvocations());
		assertTrue(a.refreshView.isRefreshing());
		c.onPageStarted(a.webView, "http://a.example/", null);
		c.onPageFinished(a.webView, "http://a.example/");
		assertFalse(a.refreshView.isRefreshing());
		c.onPageStarted(a.webView, "http://a.example/", null);
		pull(a.refreshView);
		assertEquals(1, shadowOf(a.webView).getReloadInvocations());
		c.onPageFinished(a.webView, "http://a.example/");
		pull(a.refreshView);
		assertEquals(2, shadowOf(a.webView).getReloadInvocations());
	}

	@Test
	public void websiteReloadItemIsOffWhileAPageLoads() {
		Website37692 a = start(Website37692.class);
		assertEquals("http://www.example.com", loaded(a.webView));
		load(a, a.webView);
		// A PopupMenu supplies a Menu to fill with the activity's options. The reload item reports
		// false and does nothing while a page loads.
		PopupMenu menu = new PopupMenu(a, a.webView);
		a.onCreateOptionsMenu(menu.getMenu());
		WebViewClient c = shadowOf(a.webView).getWebViewClient();
		c.onPageStarted(a.webView, "http://a.example/", null);
		assertFalse(menu.getMenu().performIdentifierAction(R.id.reload, 0));
		assertEquals(0, shadowOf(a.webView).getReloadInvocations());
		c.onPageFinished(a.webView, "http://a.example/");
		assertTrue(menu.getMenu().performIdentifierAction(R.id.reload, 0));
		assertEquals(1, shadowOf(a.webView).getReloadInvocations());
	}

	@Test
	public void mapShowsOnceItsPageHasLoaded() {
		Map6952 a = start(Map6952.class);
		// The query is URL-encoded: spaces as %20, the comma as %2C.
		assertEquals("http://maps.google.com/maps?q=Eiffel%20Tower%2C%20Paris", loaded(a.webView));
		View text = a.findViewById(R.id.map_loading);
		// Calling onPageLoaded before any page has finished leaves the map hidden and the loading
		// text up. The page-finished callback then sets pageLoaded, shows the map and hides the
		// text.
		a.onPageLoaded();
		assertEquals(View.INVISIBLE, a.webView.getVisibility());
		assertEquals(View.VISIBLE, text.getVisibility());
		load(a, a.webView);
		assertTrue(a.pageLoaded);
		assertEquals(View.VISIBLE, a.webView.getVisibility());
		assertEquals(View.GONE, text.getVisibility());
	}

	@Test
	public void aboutLinksOpenOrToast() {
		About3081 a = start(About3081.class);
		int[] ids = {R.id.about_website, R.id.about_email, R.id.about_support};
		String[] urls = {"http://www.example.com", "mailto:info@example.com", "http://www.example.com/support"};
		for (int i = 0; i < 3; i++) {
			a.findViewById(ids[i]).performClick();
			Intent s = next();
			assertEquals(urls[i], s.getDataString());
			// From an activity context the view intents carry no NEW_TASK flag. Once strict, the
			// unresolved mailto: link shows the toast.
			assertEquals(0, s.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		strict();
		a.findViewById(R.id.about_email).performClick();
		assertEquals("Error loading URL", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void browserLauncherFromANonActivityContext() {
		new BuilderSiteClickListener(RuntimeEnvironment.getApplication()).onClick(null);
		// From the application context the intent carries NEW_TASK, which starting an activity
		// outside an activity needs. Once strict, it toasts instead.
		assertNotEquals(0, next().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		strict();
		new BuilderSiteClickListener(RuntimeEnvironment.getApplication()).onClick(null);
		assertEquals("Error loading URL", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rssContentShowsTheDescriptionOrTheLink() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RSSContentActivity.class)
				.putExtra("title", "T").putExtra("link", "http://e.example/1")
				.putExtra("description", "<b>D</b>").putExtra("OPEN_LINK_IN_APP", false);
		RSSContentActivity a = Robolectric.buildActivity(RSSContentActivity.class, in).setup().get();
		// With OPEN_LINK_IN_APP false, the description HTML is loaded as data.
		assertEquals("<b>D</b>", shadowOf(a.webView).getLastLoadDataWithBaseURL().data);
		WebViewClient c = shadowOf(a.webView).getWebViewClient();
		c.onPageStarted(a.webView, "http://e.example/1", null);
		assertEquals(View.VISIBLE, a.progressBar.getVisibility());
		c.onPageFinished(a.webView, "http://e.example/1");
		assertEquals(View.GONE, a.progressBar.getVisibility());
		// A link with no hit-test result loads in the view. Once the WebView reports an anchor as
		// its hit-test result, the link goes out to a view intent.
		c.shouldOverrideUrlLoading(a.webView, "http://e.example/2");
		assertEquals("http://e.example/2", loaded(a.webView));
		shadowOf(a.webView).setHitTestResult(shadowOf(a.webView).createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, ""));
		c.shouldOverrideUrlLoading(a.webView, "http://e.example/3");
		assertEquals("http://e.example/3", next().getDataString());
		protocols(a.webView);

		// With OPEN_LINK_IN_APP true, the item link itself is loaded.
		a = Robolectric.buildActivity(RSSContentActivity.class, in.putExtra("OPEN_LINK_IN_APP", true)).setup().get();
		assertEquals("http://e.example/1", loaded(a.webView));
	}
}
