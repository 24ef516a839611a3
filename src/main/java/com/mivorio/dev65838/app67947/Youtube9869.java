/*
 * Shows one configured feed's entries in a pull-to-refresh list, queried from a content provider
 * by channel id, and starts RssService when the channel's last update is over five minutes old.
 * refreshFeed must run before the list query because it sets channelId. It also registers a
 * response receiver, and while that receiver is set no further refresh starts. Both receivers
 * match broadcasts against the static feedUrl, which onCreate rewrites to carry v=2. Taps turn
 * list positions into cursor rows through headerCount, and onPause tears down the receivers and
 * the service.
 */
package com.mivorio.dev65838.app67947;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Youtube9869 extends ListActivity {

	/**
	 * Only consulted when youTubeFeed is false; otherwise taps always take the YouTube branch.
	 */
	LinkAction clickAction = LinkAction.SHOW_RSS_CONTENT;
	/**
	 * -1 means not yet resolved, so onCreate asks ActivityActionBarHelper for this activity's
	 * index.
	 */
	int dashboardId = -1;

	/**
	 * Static so the receivers can compare a broadcast's URL extra with it.
	 */
	static String feedUrl = null;
	/**
	 * Stays -1 until refreshFeed finds the channel row, and onCreate builds its query selection
	 * from it.
	 */
	long channelId = -1;
	Cursor cursor = null;
	/**
	 * Non-null while a refresh is pending, and refreshFeed does nothing in that state.
	 */
	private RSSResponseReceiver responseReceiver = null;
	private RSSStartReceiver startReceiver = null;
	/**
	 * With mediaSupport and youTubeFeed both true, onCreate picks the four-argument adapter
	 * constructor and list taps take the YouTube path.
	 */
	private boolean showHeaderView = true;
	private boolean mediaSupport = true;
	private boolean youTubeFeed = true;
	/**
	 * Holds the list's saved scroll state until onResume applies it.
	 */
	private Parcelable listState = null;
	/**
	 * Offset added to list positions to get cursor rows. onCreate lowers it once unconditionally
	 * and once more when an ad header is added, so with an ad it is -2 and list position 2 maps to
	 * cursor row 0.
	 */
	private int headerCount = 0;
	com.markupartist.android.widget.e refreshItem;
	PullToRefreshListView pullRefreshList;

	/**
	 * Passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_ABOUT = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before any findViewById call, or the lookups below return null.
		setContentView(R.layout.rss_list_youtube9869);

		// Get the feed URL from the app's configuration
		feedUrl = getString(R.string.Youtube9869_rss_feed_url);

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Counts the one header row that comes before feed items even without an ad.
		headerCount--;
		pullRefreshList.setOnRefreshListener(new RefreshCallback(this));

		// Normalises YouTube feed URLs to version 2 before anything uses feedUrl.
		if (youTubeFeed && feedUrl != null && !feedUrl.equals("")) {
			// Validate the feed url parameters for YouTube feeds
			Uri uri = Uri.parse(feedUrl);

			if (uri != null) {
				// For example, "...?alt=rss&v=1" is rewritten to "...?alt=rss&v=2", and a URL with
				// no v parameter gets "v=2" appended through the builder.
				String version = uri.getQueryParameter("v");
				if (version != null) {
					// Check the value
					if (!version.equals("2")) {
						// Replace the value
						feedUrl = feedUrl.replaceAll("\\?v=[^\\&]*", "?v=2");
						// The first pattern covers v as the first parameter, and this one covers v
						// after another parameter.
						feedUrl = feedUrl.replaceAll("&v=[^\\&]*", "&v=2");
					}
				} else {
					// Add the version
					Uri.Builder b = uri.buildUpon();
					if (b != null) {
						b.appendQueryParameter("v", "2");
						uri = b.build();
						if (uri != null) {
							String newUrl = uri.toString();
							if (newUrl != null && !newUrl.equals("")) {
								feedUrl = newUrl;
							}
						}
					}
				}
			}
		}

		if (dashboardId == -1) {
			dashboardId = ActivityActionBarHelper.getActivityIndex(this);
		}
		ActivityActionBarHelper.setupActionBar(this, dashboardId, MivorioDashboardActivity.getDashboardSetting(this));

		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);

		if (bar != null) {
			// refreshItem.a is later called with false when a refresh starts and with true when
			// the response receiver sees it finish.
			refreshItem = bar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);

			if (refreshItem != null) {
				refreshItem.a(new RefreshMenuClickListener(this));

				bar.a(refreshItem);
			}
		}

		// Register listeners
		registerStartReceiver();

		// Refresh the feed if it is too old
		refreshFeed(false);

		ActivityActionBarHelper.getActivityTitle(this, dashboardId);

		// refreshFeed(false) above has already set channelId from the channel row. If no row was
		// found, channelId is still -1 and the selection matches that value.
		if (feedUrl != null && !feedUrl.equals("")) {
			ContentResolver cr = getContentResolver();

			// Specify the columns we want to display in the result
			String[] projection = new String[] { "_id", "title", "summary", "description", "content", "link",
					"media_link", "pubdate", "_data", "thumb" };

			// Filter the results by channel
			String selection = "channel_id = " + Long.toString(channelId);

			// Needed if the list is rebuilt on an activity that already manages a cursor, so the
			// old one is not left managed.
			if (cursor != null) {
				// Let go of the previous cursor object
				stopManagingCursor(cursor);
				cursor.deactivate();
				cursor = null;
			}

			// Make a new managed query
			cursor = cr.query(EntriesContract.CONTENT_URI, projection, selection, null, null);
			startManagingCursor(cursor);

			ListView listView = null;
			if (pullRefreshList != null) {
				listView = pullRefreshList.getRefreshableView();
			}

			// Create the list adapter
			RssEntryAdapter adapter = null;

			// Both flags are true here, so the four-argument constructor is the one used.
			if (!mediaSupport && !youTubeFeed) {
				adapter = new RssEntryAdapter(this, cursor, listView, showHeaderView, (byte) 0);
			} else {
				adapter = new RssEntryAdapter(this, cursor, listView, showHeaderView);
			}

			if (showHeaderView) {

				View headerView = AdHelper.inflateAd(getLayoutInflater());
				if (headerView != null) {
					if (listView != null) {
						listView.addHeaderView(headerView);
					}

					// Keeps headerCount in step with the extra list row, so taps still map to the
					// right cursor row.
					headerCount--;
				}
			}

			setListAdapter(adapter);
		}

		if (pullRefreshList != null) {
			// Attached whenever the pull list exists, even when no feed URL was configured.
			pullRefreshList.getRefreshableView().setOnItemLongClickListener(new ItemLongClickListener(this));
		}
	}

	/**
	 * Clearing the field lets refreshFeed start again and keeps a second unregister from throwing
	 * IllegalArgumentException.
	 */
	protected final void unregisterResponseReceiver() {
		// Unregister the receiver
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	/**
	 * The null check stops onCreate and the onResume that follows from registering twice; onPause
	 * unregisters it and clears the field.
	 */
	private void registerStartReceiver() {
		if (startReceiver == null) {
			IntentFilter startFilter = new IntentFilter("com.mivorio.dev65838.app67947.intent.action.FEED_STARTING");
			startFilter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new RSSStartReceiver(this);
			registerReceiver(startReceiver, startFilter);
		}
	}

	/**
	 * Conditionally refresh the RSS feed
	 * 
	 * @param force
	 *            If True will refresh the feed, otherwise the feed is only
	 *            refreshed when its last update is more than five minutes old.
	 */
	public final void refreshFeed(boolean force) {
		// A pending response receiver means a service run is already in progress.
		if (responseReceiver != null) {
			// A request has been made, skip full refresh
		} else if (feedUrl == null || feedUrl.equals("")) {
			// No channel URL was specified
		} else {
			ContentResolver cr = getContentResolver();

			// Store the feed URL as the channel title and link
			ContentValues values = new ContentValues();
			values.put("title", feedUrl);
			values.put("link", feedUrl);
			// The inserted channel's URI is used to read last_update back and to get channelId
			// from its last path segment.
			Uri channelUri = cr.insert(ChannelsContract.CONTENT_URI, values);

			boolean expired = false;
			String now = DateParser.currentDateString();

			Cursor c = cr.query(channelUri, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				channelId = ContentUris.parseId(channelUri);

				if (force) {
					// Force refresh
					expired = true;
				} else {
					String lastUpdate = c.getString(c.getColumnIndexOrThrow("last_update"));

					// Check if the last update has expired
					if (lastUpdate == null || lastUpdate.equals("")) {
						expired = true;
					} else {
						Date lastDate = DateParser.parse(lastUpdate);
						if (lastDate == null) {
							// Indicate that the feed has expired
							expired = true;
						} else {
							Calendar lastCal = Calendar.getInstance();
							lastCal.setTime(lastDate);
							// Expiry is last update plus five minutes. With a last update at 10:00
							// and now at 10:07, expiry 10:05 compares below now, so the feed is
							// expired; at 10:03 it is not. If either date fails to parse, compare
							// stays -1 and the feed counts as expired.
							lastCal.add(Calendar.MINUTE, 5);
							Date expiryDate = lastCal.getTime();

							Date nowDate = DateParser.parse(now);

							int compare = -1;
							if (expiryDate != null && nowDate != null) {
								compare = expiryDate.compareTo(nowDate);
							}

							if (compare < 0) {
								expired = true;
							} else {
								expired = false;
							}
						}
					}
				}
			}
			if (c != null) {
				c.close();
			}

			if (expired) {
				// Only an automatic refresh sets the pull list to its refreshing state.
				if (!force && pullRefreshList != null) {
					pullRefreshList.setRefreshing();
				}

				// Create a receiver
				IntentFilter filter = new IntentFilter("com.mivorio.dev65838.app67947.intent.action.FEED_PROCESSED");
				filter.addCategory(Intent.CATEGORY_DEFAULT);
				responseReceiver = new RSSResponseReceiver(this);
				// Registered before startService so the completion broadcast can't arrive unheard.
				registerReceiver(responseReceiver, filter);

				ContentValues updateValues = new ContentValues();
				// Reset the update to force an update
				updateValues.put("last_update", "");
				// Clearing last_update means a run cut short by onPause leaves the feed expired,
				// because an empty value is treated as expired on the next check.
				cr.update(ChannelsContract.CONTENT_URI, updateValues, "_id=?", new String[] { "" + channelId });

				// The feed has expired, start a service to process it
				Intent intent = new Intent(Youtube9869.this, RssService.class);
				intent.putExtra("URL", feedUrl);
				intent.putExtra("CHANNEL_ID", channelId);
				intent.putExtra("MEDIA_SUPPORT", mediaSupport);
				intent.putExtra("YOU_TUBE_FEED", youTubeFeed);

				if (refreshItem != null) {
					refreshItem.a(false);
				}

				startService(intent);
			} else {
				// The feed has not expired
				unregisterResponseReceiver();
			}
		}
	}

	/**
	 * Falls back from content to description to summary, skipping null or empty values. It never
	 * returns null: if all three are empty it returns "".
	 */
	private static String getItemContent(Cursor cursor) {
		String text = cursor.getString(cursor.getColumnIndexOrThrow("content"));
		if (text == null || text.equals("")) {
			text = cursor.getString(cursor.getColumnIndexOrThrow("description"));
		}
		if (text == null || text.equals("")) {
			text = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
			if (text == null) {
				text = "";
			}
		}
		return text;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// A negative result means a header row was tapped, and nothing is opened.
		int actualPosition = position + headerCount;
		if (actualPosition >= 0) {
			Cursor c = cursor;
			c.moveToPosition(actualPosition);

			// Find the link
			String itemLink = c.getString(c.getColumnIndexOrThrow("link"));
			Intent rssIntent = null;
			if (youTubeFeed) {
				String mediaLink = c.getString(c.getColumnIndexOrThrow("media_link"));
				if (mediaLink == null || mediaLink.equals("")) {
					mediaLink = itemLink;
				}

				// For a link such as ".../watch?v=abc", videoId is "abc" and the intent targets
				// "vnd.youtube:abc".
				Uri uri = Uri.parse(itemLink);
				String videoId = uri.getQueryParameter("v");

				if (videoId != null) {
					// Launch youtube if link is available, otherwise open in
					// browser
					rssIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
					rssIntent.putExtra("VIDEO_ID", videoId);

					// Check that the Intent will launch something
					PackageManager pm = getPackageManager();
					List<ResolveInfo> queryIntentActivities = pm.queryIntentActivities(rssIntent,
							PackageManager.MATCH_DEFAULT_ONLY);

					// If no installed activity can handle the vnd.youtube URI, the media link
					// opens instead, or the item link when no media link is stored.
					if (queryIntentActivities.size() == 0) {
						rssIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaLink));
					}
				} else {
					rssIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaLink));
				}
			} else {

				switch (clickAction) {
				case SHOW_RSS_CONTENT:

					rssIntent = new Intent(this, RSSContentActivity.class);

					rssIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// Pass the item info using the intent
					rssIntent.putExtra("title",
							c.getString(c.getColumnIndexOrThrow("title")));

					rssIntent.putExtra("link", itemLink);

					rssIntent.putExtra("description", getItemContent(c));

					rssIntent.putExtra("OPEN_LINK_IN_APP", false);

					rssIntent.putExtra("POSITION", actualPosition);

					rssIntent.putExtra("CHANNELID", channelId);
					break;
				case OPEN_LINK_IN_APP:
				case OPEN_LINK_IN_BROWSER:
					// Both cases share this body, so the inner checks tell them apart. The browser
					// branch opens the link itself and leaves rssIntent null.
					if (clickAction == LinkAction.OPEN_LINK_IN_BROWSER) {

						try {
							BrowserLauncher.openUrl(this, itemLink);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(this, "Error loading URL", Toast.LENGTH_SHORT).show();
						}
					} else if (clickAction == LinkAction.OPEN_LINK_IN_APP) {
						rssIntent = new Intent(this, RSSContentActivity.class);

						rssIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						// Pass the item info using the intent
						rssIntent.putExtra("title",
								c.getString(c.getColumnIndexOrThrow("title")));

						rssIntent.putExtra("link", itemLink);

						rssIntent.putExtra("description", getItemContent(c));

						// The only difference from SHOW_RSS_CONTENT is this flag being true.
						rssIntent.putExtra("OPEN_LINK_IN_APP", true);

						rssIntent.putExtra("POSITION", actualPosition);

						rssIntent.putExtra("CHANNELID", channelId);
					}
					break;
				default:
					break;
				}
			}

			if (rssIntent != null) {
				try {
					startActivity(rssIntent);
				} catch (ActivityNotFoundException e) {
					// Only YouTube feeds retry, with a plain view of the item link; any error from
					// that retry is dropped.
					if (youTubeFeed) {
						rssIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(itemLink));
						try {
							startActivity(rssIntent);
						} catch (Exception e2) {
							// Ignore these exceptions, nothing can be done
						}
					}
				}
			}
		}

		// Runs for header taps as well as item taps.
		super.onListItemClick(l, v, position, id);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_ABOUT:
			try {
				dialog = AboutDialogFactory.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
				dialog = null;
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.rss_list_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.about:
			// Show About screen
			showDialog(DIALOG_ABOUT);
			handled = true;
			break;
		// A forced refresh ignores the five-minute check but is still skipped while a refresh is
		// pending.
		case R.id.refresh:
			// Refresh the feed
			refreshFeed(true);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	protected void onStart() {
		super.onStart();

		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		if (bar != null) {
			bar.b(dashboardId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.

		if (pullRefreshList != null) {
			// Read from the inner list view, because the pull-to-refresh wrapper is not the view
			// whose scroll state is saved.
			listState = pullRefreshList.getRefreshableView().onSaveInstanceState();
		}

		outState.putParcelable("listState", listState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle sis) {
		// Kept in a field rather than applied now; onResume restores it to the list.
		listState = sis.getParcelable("listState");
		super.onRestoreInstanceState(sis);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Register listeners
		registerStartReceiver();

		// Applied once and then cleared, so a later resume does not jump back to an old position.
		if (listState != null) {
			if (pullRefreshList != null) {
				pullRefreshList.getRefreshableView().onRestoreInstanceState(listState);
			}
			listState = null;
		}

		// Update the feed if it is too old
		refreshFeed(false);
	}

	@Override
	protected void onPause() {
		// Receivers and the service are tied to the visible activity. Because last_update was
		// cleared when the refresh began, an interrupted refresh runs again on the next resume.
		super.onPause();

		// Unregister the start receiver
		if (startReceiver != null) {
			unregisterReceiver(startReceiver);
			startReceiver = null;
		}

		// If feed is being processed then stop
		unregisterResponseReceiver();

		// Ensure the loading state is reset
		hideLoading();

		// Stop any RSS processing
		stopService(new Intent(this, RssService.class));
	}

	/**
	 * Besides bar.d(View.GONE), also calls onRefreshComplete on the pull list so its refreshing
	 * state ends.
	 */
	protected final void hideLoading() {
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		if (bar != null) {
			bar.d(View.GONE);
		}

		if (pullRefreshList != null) {
			pullRefreshList.onRefreshComplete();
		}
	}

	/**
	 * Unlike hideLoading, only touches the action bar.
	 */
	protected final void showLoading() {
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		if (bar != null) {
			bar.d(View.VISIBLE);
		}
	}

	protected final void shareItem(int position) {
		// Uses the same header offset as onListItemClick, so positions must be list positions.
		int actualPosition = position + headerCount;
		if (actualPosition >= 0) {
			Cursor c = cursor;
			c.moveToPosition(actualPosition);

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");

			String linkText = c.getString(c.getColumnIndexOrThrow("link"));

			String textToAppend = linkText;
			if (!linkText.equals("")) {
				textToAppend = linkText + ": ";
			}

			sendIntent.putExtra(Intent.EXTRA_TEXT, textToAppend);
			startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));
		}
	}

	/**
	 * A receiver that will listen for general feed start/stop messages
	 */
	public static class RSSResponseReceiver extends BroadcastReceiver {

		/**
		 * Registered by refreshFeed with the FEED_PROCESSED filter and removed through
		 * unregisterResponseReceiver once the feed is done.
		 */
		final Youtube9869 owner;

		public RSSResponseReceiver(Youtube9869 owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("URL");
			boolean starting = intent.getBooleanExtra("STARTING", false);

			if (intent.getAction().equals("com.mivorio.dev65838.app67947.intent.action.FEED_STARTING") && url != null && url.equals(Youtube9869.feedUrl)) {
				// Show loading state
				owner.showLoading();
			} else if (url != null && url.equals(Youtube9869.feedUrl)) {
				// A STARTING extra of true only shows loading. Anything else counts as completion:
				// the list is requeried, the receiver unregistered and last_update stamped.
				if (starting) {
					// Show loading state
					owner.showLoading();
				} else {
					// Hide progress indicator
					owner.hideLoading();

					// Update the cursor
					owner.cursor.requery();

					owner.refreshItem.a(true);

					// Unregister this receiver
					owner.unregisterResponseReceiver();

					// Update the last_update field on the item
					String lastUpdate = DateParser.currentDateString();
					ContentResolver cr = owner.getContentResolver();

					ContentValues values = new ContentValues();
					values.put("last_update", lastUpdate);

					// Writing the current time here makes refreshFeed treat the feed as fresh for
					// the next five minutes.
					cr.update(
							ChannelsContract.CONTENT_URI,
							values, "_id=?", new String[] { "" + owner.channelId });
				}
			}
		}

	}

	/**
	 * A receiver that will listen for general feed start messages
	 */
	public static class RSSStartReceiver extends BroadcastReceiver {

		/**
		 * Registered with the FEED_STARTING filter while the activity is resumed. It only shows
		 * the loading state, and only for this activity's feed URL.
		 */
		final Youtube9869 owner;

		public RSSStartReceiver(Youtube9869 owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("URL");
			if (url != null && url.equals(Youtube9869.feedUrl)) {
				owner.showLoading();
			}
		}

	}

}
