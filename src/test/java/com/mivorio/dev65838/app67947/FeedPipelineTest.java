/*
 * Runs the feed path end to end under Robolectric, with no traffic leaving the machine. A local
 * HTTP server is installed as the JVM's HTTP proxy and answers every request, so the real service,
 * parser, content provider and list screen all run against it. Parser tests feed XML straight into
 * FeedChannelParser and read the stored entries back through the resolver with rows(). Provider
 * tests insert ContentValues and check reuse, ordering, file storage, trimming and schema upgrade.
 * The server and proxy properties are set up before each test and cleared after it, and requests
 * records every URI the server saw, in order.
 */
package com.mivorio.dev65838.app67947;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedPipelineTest {

	// Two uploads as the YouTube feed gives them: the second has no pubDate, only yt:uploaded
	static final String FEED = "<?xml version='1.0' encoding='UTF-8'?><rss version='2.0' xmlns:media='http://search.yahoo.com/mrss/'"
			+ " xmlns:yt='http://gdata.youtube.com/schemas/2007'><channel><title>Uploads</title>"
			+ "<item><pubDate>Mon, 30 Apr 2012 20:41:58 +0200</pubDate><title>Launch</title>"
			+ "<link>http://www.youtube.com/watch?v=AAA&amp;feature=youtube_gdata</link><description>&lt;b&gt;Rocket&lt;/b&gt; up</description>"
			+ "<media:group><media:content url='rtsp://a/AAA.3gp' yt:format='1'/><media:content url='http://www.youtube.com/v/AAA' yt:format='5'/>"
			+ "<media:content url='rtsp://a/AAA6.3gp' yt:format='6'/><media:description>Full text</media:description>"
			+ "<media:thumbnail url='http://i.ytimg.com/vi/AAA/1.jpg'/><media:thumbnail url='http://i.ytimg.com/vi/AAA/0.jpg'/>"
			+ "<yt:uploaded>2012-04-30T18:00:00.000Z</yt:uploaded></media:group></item>"
			+ "<item><title>Landing</title><link>http://www.youtube.com/watch?v=BBB</link><description>Down</description>"
			+ "<media:group><yt:uploaded>2012-05-01T11:00:00.000+02:00</yt:uploaded></media:group></item></channel></rss>";

	/**
	 * Bound to loopback on port 0, so the system picks a free port; that port is read back below
	 * for the proxy property.
	 */
	HttpServer server;
	/**
	 * Filled by the server's handler. Through a proxy the request line carries the absolute URL,
	 * so entries hold full addresses such as the feed URL checked in the first test.
	 */
	final List<String> requests = new ArrayList<String>();
	ContentResolver resolver;

	@Before
	public void serveFeedThroughProxy() throws Exception {
		// Every .jpg request gets these PNG bytes, so a thumbnail download yields data that
		// decodes to a real bitmap.
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/rss_feed_default.png"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Routing: any URI containing "/uploads" gets FEED, any URI ending in ".jpg" gets the PNG,
		// and anything else gets a 404. For example,
		// ".../users/NASAtelevision/uploads?alt=rss&v=2" gets the feed, and ".../missing" gets a
		// 404.
		server.createContext("/", exchange -> {
			String uri = exchange.getRequestURI().toString();
			requests.add(uri);
			byte[] body = uri.contains("/uploads") ? FEED.getBytes("UTF-8") : uri.endsWith(".jpg") ? png : null;
			exchange.getResponseHeaders().set("Content-Type", uri.endsWith(".jpg") ? "application/octet-stream" : "text/xml");
			// A length of -1 tells HttpServer no body follows, as a 404 needs; a 200 sends the
			// exact byte count.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			// Closing ends the exchange; without it the client would keep waiting for the response
			// to finish.
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	@After
	public void stopServer() {
		// Cleared so the proxy does not carry over into later tests run in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Test
	public void youtubeScreenListsTheEntriesItsServiceFetched() throws Exception {
		// setup() takes the activity through creation and resume. The feed fetch it asks for is
		// recorded by Robolectric as a started-service intent instead of being run.
		Youtube9869 activity = Robolectric.buildActivity(Youtube9869.class).setup().get();
		Intent request = shadowOf(activity).getNextStartedService();
		// The service is built from that recorded intent and onHandleIntent is called directly on
		// the test thread, so the download and parse are finished before the next line.
		Robolectric.buildService(RssService.class, request).create().get().onHandleIntent(request);
		// Running the main looper lets the posted work after the fetch reach the list before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("http://gdata.youtube.com/feeds/api/users/NASAtelevision/uploads?alt=rss&v=2", requests.get(0));
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		// Two rows sit ahead of the two entries, so the entries are at positions 2 and 3, hence
		// getView(i + 2).
		assertEquals(4, adapter.getCount());
		// Landing comes first because its date, 2012-05-01 09:00 UTC, is newer than Launch's
		// 2012-04-30 18:41:58. The row text has the markup of the stored description removed.
		String[][] shown = { { "Landing", "Down" }, { "Launch", "Rocket up Full text" } };
		for (int i = 0; i < 2; i++) {
			View row = adapter.getView(i + 2, null, list);
			assertEquals(shown[i][0], text(row, R.id.entry_title));
			assertEquals(shown[i][1], text(row, R.id.entry_description));
			assertTrue(text(row, R.id.entry_date).contains("2012"));
		}
		// The thumbnail, stored with the entry, is loaded into its row
		ImageView thumbnail = (ImageView) adapter.getView(3, null, list).findViewById(R.id.thumbnail);
		// The bitmap cache is keyed by the entry's content URI string; position 3 is Launch, the
		// only entry with a thumbnail.
		String key = ContentUris.withAppendedId(EntriesContract.CONTENT_URI, adapter.getItemId(3)).toString();
		// The thumbnail load completes asynchronously, so the cache is polled for up to 100 × 20
		// ms = 2 s.
		for (int i = 0; i < 100 && !RssEntryAdapter.bitmapCache.containsKey(key); i++) {
			Thread.sleep(20);
		}
		// Idling again runs whatever was posted to the main thread after the load, so the
		// ImageView has its drawable when checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The cache holds a SoftReference, and the row must show that very Bitmap instance.
		assertEquals(((SoftReference) RssEntryAdapter.bitmapCache.get(key)).get(), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
	}

	@Test
	public void youtubeGroupGivesTheFormat5LinkThumbnailUploadedDateAndDescription() throws Exception {
		parse(FEED, true);
		String[][] rows = rows("media_link", "thumb", "pubdate", "updated", "description");
		// Rows come newest first. Landing has no pubDate, so its pubdate falls back to
		// yt:uploaded: 11:00 at +02:00 becomes 09:00:00 UTC, and updated holds the same value. Its
		// media columns are empty strings, not null.
		assertArrayEquals(new String[] { "", "", "2012-05-01 09:00:00", "2012-05-01 09:00:00", "Down" }, rows[0]);
		// Launch takes the yt:format='5' content URL, skipping formats 1 and 6, and the second
		// thumbnail, 0.jpg. Its pubdate is 20:41:58 +0200, stored as 18:41:58. Its updated value
		// comes from yt:uploaded. Its description is the entity-decoded markup, a space, then the
		// media:description text.
		assertArrayEquals(new String[] { "http://www.youtube.com/v/AAA", "http://i.ytimg.com/vi/AAA/0.jpg",
				"2012-04-30 18:41:58", "2012-04-30 18:00:00", "<b>Rocket</b> up Full text" }, rows[1]);
		// Without media support the group is not read
		resolver.delete(EntriesContract.CONTENT_URI, null, null);
		// The table was cleared first, so these rows come only from this parse, not from an update
		// of the earlier ones.
		parse(FEED, false);
		for (String[] row : rows("media_link", "thumb")) {
			assertArrayEquals(new String[] { "", "" }, row);
		}
	}

	@Test
	public void parserFollowsPathsNamespacesAttributeOrderXmlBaseAndItemBounds() throws Exception {
		parse("<rss xmlns:atom='http://www.w3.org/2005/Atom' xmlns:c='http://purl.org/rss/1.0/modules/content/' xmlns:x='urn:x'"
				+ " xml:base='http://example.com/feeds/rss.xml'><channel><title>Channel</title>"
				+ "<item xml:base='videos/'><title>One</title><x:title>Wrong</x:title><link>watch?v=1</link>"
				+ "<c:encoded>&lt;p&gt;Body&lt;/p&gt;</c:encoded><x:encoded>wrong</x:encoded></item>"
				+ "<item><link>http://example.com/two</link><atom:link href='http://example.com/enc' rel='enclosure'/>"
				+ "<atom:link href='http://example.com/alt' type='text/html'/><description>  Second</description></item>"
				+ "<item><title>Three</title><link>http://example.com/three</link><atom:link type='text/html' href='http://example.com/self' rel='self'/>"
				+ "<atom:link href='http://example.com/feed.xml' type='application/rss+xml'/></item></channel></rss>", false);
		String[][] rows = rows("title", "link", "description", "summary");
		// Each of the three items gives exactly one row.
		assertEquals(3, rows.length);
		// "watch?v=1" resolves against the item's base "videos/", which itself resolves against
		// the feed's base ".../feeds/rss.xml". Only the RSS title and the content-module encoded
		// element count; the same local names in urn:x are ignored. The encoded HTML becomes the
		// description, and its text "Body" becomes the summary.
		assertArrayEquals(new String[] { "One", "http://example.com/feeds/videos/watch?v=1", "<p>Body</p>", "Body" }, rows[0]);
		// An item without a title stores "". The enclosure atom:link is skipped, and the text/html
		// atom:link replaces the plain link. Leading spaces in the description are trimmed.
		assertArrayEquals(new String[] { "", "http://example.com/alt", "Second", "Second" }, rows[1]);
		// The text/html atom:link still wins with its attributes in another order and rel='self'.
		// The later application/rss+xml link does not replace it, and with no description both
		// text columns are "".
		assertArrayEquals(new String[] { "Three", "http://example.com/self", "", "" }, rows[2]);
	}

	@Test
	public void httpsLinksUnderAnXmlBaseAreKeptAsGiven() throws Exception {
		parse("<rss xmlns:media='http://search.yahoo.com/mrss/' xmlns:yt='http://gdata.youtube.com/schemas/2007'><channel>"
				+ "<item xml:base='http://example.com/videos/'><link>https://example.com/watch?v=1</link>"
				+ "<media:group><media:content url='https://example.com/v/1' yt:format='5'/></media:group></item></channel></rss>", true);
		// https URLs are stored unchanged, both in the link and in the format-5 media URL.
		assertArrayEquals(new String[] { "https://example.com/watch?v=1", "https://example.com/v/1" }, rows("link", "media_link")[0]);
	}

	@Test
	public void providerReusesChannelsAndUpdatesEntriesNewestFirst() {
		Uri channel = resolver.insert(ChannelsContract.CONTENT_URI, channel("http://a/feed", "http://a/feed"));
		// A channel matches an existing one by title alone or by link alone. Both inserts here
		// return the first URI instead of adding a row.
		assertEquals(channel, resolver.insert(ChannelsContract.CONTENT_URI, channel("http://a/feed", "other")));
		assertEquals(channel, resolver.insert(ChannelsContract.CONTENT_URI, channel("other", "http://a/feed")));
		Uri other = resolver.insert(ChannelsContract.CONTENT_URI, channel("http://b/feed", "http://b/feed"));
		// Only a channel differing in both title and link gets its own row.
		assertFalse(channel.equals(other));

		Uri first = resolver.insert(EntriesContract.CONTENT_URI, entry(channel, "http://a/1", "Old title", "2012-01-01 00:00:00"));
		// The same link in the same channel updates the existing entry and returns its URI; the
		// title becomes "New title".
		assertEquals(first, resolver.insert(EntriesContract.CONTENT_URI, entry(channel, "http://a/1", "New title", "2012-01-01 00:00:00")));
		resolver.insert(EntriesContract.CONTENT_URI, entry(channel, "http://a/2", "Later", "2012-02-01 00:00:00"));
		// The same link under another channel is a separate entry and is not counted below.
		resolver.insert(EntriesContract.CONTENT_URI, entry(other, "http://a/1", "Elsewhere", "2012-03-01 00:00:00"));
		// No sort order is passed, yet rows come back newest pubdate first: Later (February)
		// before New title (January).
		Cursor c = resolver.query(EntriesContract.CONTENT_URI, new String[] { "title" }, "channel_id=?",
				new String[] { channel.getLastPathSegment() }, null);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("Later", c.getString(0));
		c.moveToNext();
		assertEquals("New title", c.getString(0));
		c.close();
	}

	@Test
	public void thumbnailIsWrittenToTheCacheFolderAndReadBackThroughItsEntry() throws Exception {
		Uri channel = resolver.insert(ChannelsContract.CONTENT_URI, channel("http://a/feed", "http://a/feed"));
		Uri entry = resolver.insert(EntriesContract.CONTENT_URI, entry(channel, "http://a/1", "One", "2012-01-01 00:00:00"));
		// Writing through the entry URI creates a file whose path the provider stores in the
		// entry's _data column.
		OutputStream out = resolver.openOutputStream(entry, "w");
		out.write("picture".getBytes());
		out.close();

		File file = new File(rows("_data")[0][0]);
		// The file lives in the app's folder on external storage, under
		// Android/data/<package>/cache.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Android/data/com.mivorio.dev65838.app67947/cache"),
				file.getParentFile());
		assertEquals("picture", new String(Files.readAllBytes(file.toPath())));
		assertEquals("picture", new String(resolver.openInputStream(entry).readAllBytes()));
	}

	@Test
	public void trimmingPast200EntriesKeepsTheNewest100AndDeletesTheOthersFiles() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Uri channel = resolver.insert(ChannelsContract.CONTENT_URI, channel("http://a/feed", "http://a/feed"));
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < 201; i++) {
			File file = new File(context.getCacheDir(), i + ".jpg");
			file.createNewFile();
			files.add(file);
			ContentValues values = entry(channel, "http://a/" + i, "t" + i, String.format("2012-01-01 00:%02d:%02d", i / 60, i % 60));
			// The oldest entry has no thumbnail, so no _data
			if (i > 0) {
				values.put("_data", file.getPath());
			}
			resolver.insert(EntriesContract.CONTENT_URI, values);
		}
		new FeedDatabaseHelper(context).close();

		String[][] rows = rows("title");
		// 100 rows remain, t200 down to t101. The file of t100, the newest dropped entry, is
		// deleted, and t101's file stays.
		assertEquals(100, rows.length);
		assertEquals("t200", rows[0][0]);
		assertEquals("t101", rows[99][0]);
		assertFalse(files.get(100).exists());
		assertTrue(files.get(101).exists());
	}

	@Test
	public void upgradeFromVersion1AddsTheMediaLinkColumnAndKeepsTheEntries() {
		Context context = RuntimeEnvironment.getApplication();
		// The query makes the provider create the database at its current version. The entry table
		// is then replaced with the version-1 column set, which has no media_link, given one row,
		// and marked version 1.
		resolver.query(ChannelsContract.CONTENT_URI, null, null, null, null).close();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("rssfeed.db"), null);
		db.execSQL("DROP TABLE rssfeed_entry");
		db.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,_data TEXT);");
		db.execSQL("INSERT INTO rssfeed_entry (title) VALUES ('Kept')");
		db.setVersion(1);
		db.close();

		// Opening through a new helper upgrades to version 2. That adds media_link, which is null
		// for the old row, and keeps the row itself.
		SQLiteDatabase upgraded = new FeedDatabaseHelper(context).getReadableDatabase();
		assertEquals(2, upgraded.getVersion());
		Cursor c = upgraded.rawQuery("SELECT title, media_link FROM rssfeed_entry", null);
		assertTrue(c.moveToFirst());
		assertEquals("Kept", c.getString(0));
		assertNull(c.getString(1));
		c.close();
	}

	@Test
	public void datesAreReadAndNormalizedToSortableUtc() {
		// Output is UTC as "yyyy-MM-dd HH:mm:ss", which sorts correctly as text. A numeric offset
		// is applied: 20:41:58 +0200 gives 18:41:58.
		assertEquals("2012-04-30 18:41:58", DateParser.normalize("Mon, 30 Apr 2012 20:41:58 +0200"));
		// A named zone is read and a trailing newline tolerated: 11:41:58 PDT (UTC−7) gives
		// 18:41:58.
		assertEquals("2012-04-30 18:41:58", DateParser.normalize("Mon, 30 Apr 2012 11:41:58 PDT\n"));
		assertEquals("2012-04-30 18:41:00", DateParser.normalize("30 Apr 2012 18:41:00 GMT"));
		assertEquals("2012-04-30 18:41:58", DateParser.normalize("2012-04-30T18:41:58.000Z"));
		assertEquals("2012-04-30 18:41:58", DateParser.normalize("2012-04-30T13:41:58-05:00"));
		// Text that is not a date comes back unchanged from normalize. parse, by contrast, returns
		// null, as it does for a time without seconds.
		assertEquals("yesterday", DateParser.normalize("yesterday"));
		assertNull(DateParser.parse("2012-04-30 18:41"));
		// parse accepts its own normalized form and reads it as UTC, equal to the ISO form with Z.
		assertEquals(DateParser.parse("2012-04-30T18:41:58Z"), DateParser.parse("2012-04-30 18:41:58"));
		// currentDateString round-trips through parse to within 2 s of the clock.
		long now = DateParser.parse(DateParser.currentDateString()).getTime();
		assertTrue(Math.abs(now - new Date().getTime()) < 2000);
	}

	@Test
	public void aFeedThatFailsToLoadToastsAndIsStillReportedProcessed() throws Exception {
		Uri channel = resolver.insert(ChannelsContract.CONTENT_URI, channel("http://a/feed", "http://a/feed"));
		resolver.insert(EntriesContract.CONTENT_URI, entry(channel, "http://a/1", "One", "2012-01-01 00:00:00"));
		// This path does not contain "/uploads", so the local server answers 404.
		Intent request = new Intent().putExtra("URL", "http://gdata.youtube.com/missing").putExtra("CHANNEL_ID", 1L);
		Robolectric.buildService(RssService.class, request).create().get().onHandleIntent(request);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Error loading feed", ShadowToast.getTextOfLatestToast());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// FEED_STARTING is the first broadcast and FEED_PROCESSED the last, even though the fetch
		// failed. The last one carries the URL and STARTING=false.
		assertEquals("com.mivorio.dev65838.app67947.intent.action.FEED_STARTING", sent.get(0).getAction());
		Intent done = sent.get(sent.size() - 1);
		assertEquals("com.mivorio.dev65838.app67947.intent.action.FEED_PROCESSED", done.getAction());
		assertEquals("http://gdata.youtube.com/missing", done.getStringExtra("URL"));
		assertFalse(done.getBooleanExtra("STARTING", true));
		// The failed fetch leaves the stored entries as they were: still exactly one.
		assertEquals("One", rows("title")[0][0]);
		assertEquals(1, rows("title").length);
	}

	private void parse(String feed, boolean youtube) throws Exception {
		// The parser stores entries under channel id 1; the youtube flag is given for both boolean
		// arguments.
		new FeedChannelParser(resolver, 1, youtube, youtube).parse(new ByteArrayInputStream(feed.getBytes("UTF-8")));
	}

	// The entries' columns, newest first, then as stored
	private String[][] rows(String... columns) {
		// Ties in pubdate keep insertion order through _id. Text ordering works because stored
		// dates share one fixed-width format.
		Cursor c = resolver.query(EntriesContract.CONTENT_URI, columns, null, null, "pubdate DESC, _id");
		String[][] rows = new String[c.getCount()][columns.length];
		// The cursor starts before the first row, so moveToNext visits every row.
		for (int i = 0; c.moveToNext(); i++) {
			for (int j = 0; j < columns.length; j++) {
				rows[i][j] = c.getString(j);
			}
		}
		c.close();
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ContentValues channel(String title, String link) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("link", link);
		return values;
	}

	private static ContentValues entry(Uri channel, String link, String title, String pubdate) {
		ContentValues values = new ContentValues();
		// The channel id is the last path segment of the URI that the channel insert returned.
		values.put("channel_id", Long.parseLong(channel.getLastPathSegment()));
		values.put("link", link);
		values.put("title", title);
		values.put("pubdate", pubdate);
		return values;
	}
}
