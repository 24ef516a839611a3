/*
 * Drives the Youtube9869 screen under Robolectric without running its service. Started-service
 * intents are taken from the shadow activity instead of executing, and entries are inserted
 * straight through the content resolver. The FEED_PROCESSED broadcast that the service would send
 * is sent by the test itself. Setup takes the fetch that the start issued, adds two entries and
 * ends that fetch, so each test begins with refresh enabled and Newest, then Older, below two
 * header rows. The tests then cover refresh gating, expiry, taps, sharing, dialogs, the header ad,
 * keeping the scroll position and the date text.
 */
package com.mivorio.dev65838.app67947;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {

	private Youtube9869 activity;
	private ListView list;

	@Before
	public void startAndFinishTheFirstFetch() {
		activity = Robolectric.buildActivity(Youtube9869.class).setup().get();
		// The ListView inside the pull-to-refresh wrapper; adapter positions count its header
		// rows.
		list = (ListView) activity.pullRefreshList.getRefreshableView();
		// The start fetched the new channel: the refresh action waits for the feed to be processed
		assertNotNull(takeService());
		// The refresh button stays disabled until the pending fetch is reported processed.
		assertFalse(refreshButton().isEnabled());
		// Older is two hours old and has no media link; Newest is one minute old and has one.
		addEntry("Older", "http://www.youtube.com/watch?v=old1", "", ago(7200000));
		addEntry("Newest", "http://www.youtube.com/watch?v=new1&feature=x", "http://www.youtube.com/v/new1", ago(60000));
		feedProcessed();
		assertTrue(refreshButton().isEnabled());
	}

	@Test
	public void pullBarAndMenuEachFetchAgainOnceAtATime() {
		long t = SystemClock.uptimeMillis();
		// Down at y=0, a drag to y=600 and a release make a pull long enough to start a refresh.
		activity.pullRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		activity.pullRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
		activity.pullRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		activity.pullRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
		assertTrue(activity.pullRefreshList.isRefreshing());
		// The pull started exactly one fetch, for this screen's feed URL.
		assertEquals(Youtube9869.feedUrl, takeService().getStringExtra("URL"));
		// No second request while one is under way
		shadowOf(activity).clickMenuItem(R.id.refresh);
		assertNull(takeService());
		feedProcessed();
		// The processed broadcast ends the pull bar's refreshing state.
		assertFalse(activity.pullRefreshList.isRefreshing());

		// The action-bar button starts a fetch and disables itself until that fetch is processed.
		refreshButton().performClick();
		assertNotNull(takeService());
		assertFalse(refreshButton().isEnabled());
		feedProcessed();

		// Once nothing is pending, the menu item fetches again.
		shadowOf(activity).clickMenuItem(R.id.refresh);
		assertNotNull(takeService());
	}

	@Test
	public void feedExpiresFiveMinutesAfterItsLastUpdate() {
		// The channel was just updated by setup, so refreshFeed(false) starts nothing.
		activity.refreshFeed(false);
		assertNull(takeService());

		ContentValues values = new ContentValues();
		// Moving last_update back six minutes, past the five-minute limit, makes the next
		// refreshFeed(false) fetch.
		values.put("last_update", ago(6 * 60000));
		activity.getContentResolver().update(ChannelsContract.CONTENT_URI, values, "_id=?", new String[] { "" + activity.channelId });
		activity.refreshFeed(false);
		assertNotNull(takeService());
	}

	@Test
	public void tapOpensTheVideoPastBothHeaders() {
		// Positions 0 and 1 are the headers, so clicking them starts nothing.
		assertEquals(2, list.getHeaderViewsCount());
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// No app handles vnd.youtube: the media link opens
		shadowOf(list).performItemClick(2);
		// Position 2 is Newest, and its media link opens.
		assertEquals("http://www.youtube.com/v/new1", shadowOf(activity).getNextStartedActivity().getDataString());
		// No media link: the item link
		shadowOf(list).performItemClick(3);
		assertEquals("http://www.youtube.com/watch?v=old1", shadowOf(activity).getNextStartedActivity().getDataString());

		ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "example.player";
		player.activityInfo.name = "example.player.Play";
		// With an activity registered for vnd.youtube:new1, the video id taken from v= (without
		// "&feature=x") opens there instead.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:new1")), player);
		shadowOf(list).performItemClick(2);
		assertEquals("vnd.youtube:new1", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void longPressSharesTheLink() {
		// Position 2 is Newest. The shared text is its link followed by ": ", and here nothing
		// follows.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.youtube.com/watch?v=new1&feature=x: ", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsTheVersionAndTheLogoOpensTheBuildersSite() {
		shadowOf(activity).clickMenuItem(R.id.about);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The about dialog shows the version text, and its logo opens the builder's site.
		assertEquals("Version 1.0", ((TextView) dialog.findViewById(R.id.app_version)).getText().toString());
		dialog.findViewById(R.id.mivorio_logo).performClick();
		assertEquals("http://www.appbuilder.example", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void houseAdShowsWhenNoAdLoadsAndOpensTheMakersSite() {
		// Position 1 is the header holding the ads. With no ad loaded, adView is hidden and the
		// house ad is shown in its place.
		View header = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, header.findViewById(R.id.adView).getVisibility());
		View houseAd = header.findViewById(R.id.mivorio_ad);
		assertEquals(View.VISIBLE, houseAd.getVisibility());
		houseAd.performClick();
		assertEquals("http://www.appmaker.example", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void refreshKeepsTheEntryAtTheTop() {
		// clip i is i·3 hours old, so the order is Newest, Older, clip 1, clip 2, and so on. After
		// the two headers, position 8 is clip 5.
		for (int i = 1; i <= 30; i++) {
			addEntry("clip " + i, "http://example.com/" + i, "", ago(i * 3 * 3600000L));
		}
		feedProcessed();
		list.setSelection(8);
		shadowOf(Looper.getMainLooper()).idle();
		String top = topTitle();
		assertEquals("clip 5", top);

		// One new upload stored above: the list moves down one row, onto the same entry
		addEntry("New upload", "http://example.com/new", "", ago(1000));
		shadowOf(Looper.getMainLooper()).idle();
		// The new row above pushes clip 5 from position 8 to 9.
		assertEquals(9, list.getFirstVisiblePosition());
		assertEquals(top, topTitle());

		// An update with nothing new keeps the list where it was
		ContentValues values = new ContentValues();
		values.put("summary", "Edited");
		// Changing a summary adds no row, so the position stays at 9.
		activity.getContentResolver().update(EntriesContract.CONTENT_URI, values, "title=?", new String[] { "clip 1" });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9, list.getFirstVisiblePosition());
		assertEquals(top, topTitle());
	}

	@Test
	public void rowsShowTitleSummaryAndDateText() {
		addEntry("Days", "http://example.com/d", "", ago(2 * 86400000L + 60000));
		addEntry("Hours", "http://example.com/h", "", ago(3 * 3600000L + 60000));
		addEntry("Seconds", "http://example.com/s", "", ago(20000));
		addEntry("Old", "http://example.com/o", "", DateParser.normalize("Sat, 03 Feb 2001 04:05:06 +0000"));
		feedProcessed();
		// Newest first: Seconds (20 s), Newest (1 min), Older (2 h), Hours (3 h 1 min), Days (2
		// days 1 min), then Old. Ages are shown in whole units, so 3 h 1 min reads "3 hours ago".
		// Days also shows more text after " - ", and the 2001 entry shows a date containing the
		// year.
		String[] expected = { "\\d+ seconds ago", "1 minute ago", "2 hours ago", "3 hours ago", "2 days ago - .+", ".*2001.*" };
		for (int i = 0; i < expected.length; i++) {
			View row = list.getAdapter().getView(i + 2, null, list);
			String date = ((TextView) row.findViewById(R.id.entry_date)).getText().toString();
			assertTrue(date, date.matches(expected[i]));
		}
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Seconds", ((TextView) row.findViewById(R.id.entry_title)).getText().toString());
		// The description line shows the entry's summary.
		assertEquals("Summary of Seconds", ((TextView) row.findViewById(R.id.entry_description)).getText().toString());
	}

	private String topTitle() {
		// The title of the first visible child, whatever its adapter position.
		return ((TextView) list.getChildAt(0).findViewById(R.id.entry_title)).getText().toString();
	}

	private View refreshButton() {
		return activity.findViewById(R.id.actionbar).findViewById(R.id.item_refresh);
	}

	private Intent takeService() {
		// Removes and returns the next recorded service intent, or null if none is left.
		return shadowOf(activity).getNextStartedService();
	}

	private void feedProcessed() {
		// The broadcast the service sends when a fetch ends, carrying this screen's feed URL.
		activity.sendBroadcast(new Intent("com.mivorio.dev65838.app67947.intent.action.FEED_PROCESSED")
				.putExtra("URL", Youtube9869.feedUrl));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void addEntry(String title, String link, String mediaLink, String pubdate) {
		ContentValues values = new ContentValues();
		values.put("channel_id", activity.channelId);
		values.put("title", title);
		values.put("summary", "Summary of " + title);
		values.put("link", link);
		values.put("media_link", mediaLink);
		values.put("pubdate", pubdate);
		values.put("thumb", "");
		activity.getContentResolver().insert(EntriesContract.CONTENT_URI, values);
	}

	private static String ago(long ms) {
		SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		// Builds a date ms milliseconds back in RFC 822 form and normalizes it the way a feed date
		// is. For example, ago(60000) is one minute back, as sortable UTC text.
		return DateParser.normalize(rfc822.format(new Date(System.currentTimeMillis() - ms)));
	}
}
