package com.mivorio.dev65838.app67947;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The feed's channels and entries, over FeedDatabaseHelper. An entry's file is its thumbnail.
 */
public final class RSSFeedProvider extends ContentProvider {
	private static final String AUTHORITY = "com.mivorio.dev65838.app67947.provider.RSSFeed";

	private static final int CHANNELS = 1;
	private static final int CHANNEL_ID = 2;
	private static final int ENTRIES = 3;
	private static final int ENTRY_ID = 4;

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(AUTHORITY, "channels", CHANNELS);
		uriMatcher.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
		uriMatcher.addURI(AUTHORITY, "entries", ENTRIES);
		uriMatcher.addURI(AUTHORITY, "entries/#", ENTRY_ID);
	}

	private FeedDatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new FeedDatabaseHelper(getContext());
		return true;
	}

	private static int match(Uri uri) {
		int match = uriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return match;
	}

	private static String table(int match) {
		return (match == CHANNELS || match == CHANNEL_ID) ? "rssfeed_channel" : "rssfeed_entry";
	}

	// The selection, narrowed to the one row where the URI ends in an id
	private static String selection(int match, String selection) {
		if (match == CHANNELS || match == ENTRIES) {
			return selection;
		}
		return (selection == null || selection.equals("")) ? "_id=?" : "_id=? AND (" + selection + ")";
	}

	// The selection's arguments, led by the URI's id where it has one
	private static String[] selectionArgs(int match, Uri uri, String[] selectionArgs) {
		if (match == CHANNELS || match == ENTRIES) {
			return selectionArgs;
		}
		int count = (selectionArgs == null) ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		args[0] = uri.getLastPathSegment();
		for (int i = 0; i < count; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}

	@Override
	public String getType(Uri uri) {
		switch (match(uri)) {
			case CHANNELS:
				return "vnd.android.cursor.dir/vnd.mivorio.rssfeed.channel";
			case CHANNEL_ID:
				return "vnd.android.cursor.item/vnd.mivorio.rssfeed.channel";
			case ENTRIES:
				return "vnd.android.cursor.dir/vnd.mivorio.rssfeed.entry";
			default:
				return "vnd.android.cursor.item/vnd.mivorio.rssfeed.entry";
		}
	}

	/**
	 * Entries come newest first unless a sort order is given.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = match(uri);
		if (sortOrder == null && table(match).equals("rssfeed_entry")) {
			sortOrder = "pubdate DESC";
		}
		Cursor c = dbHelper.getReadableDatabase().query(table(match), projection,
				selection(match, selection), selectionArgs(match, uri, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/**
	 * A channel whose title or link already stands is returned as it is; an entry whose channel
	 * already holds its link is updated in place.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = null;
		if (match == CHANNELS) {
			c = db.query("rssfeed_channel", new String[] { "_id" }, "title=? OR link=?",
					new String[] { values.getAsString("title"), values.getAsString("link") }, null, null, null);
		} else if (match == ENTRIES) {
			String link = values.getAsString("link");
			if (link != null && !link.equals("")) {
				c = db.query("rssfeed_entry", new String[] { "_id" }, "channel_id=? AND link=?",
						new String[] { values.getAsString("channel_id"), link }, null, null, null);
			}
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		long id = -1;
		if (c != null) {
			if (c.moveToFirst()) {
				id = c.getLong(0);
			}
			c.close();
		}

		if (id == -1) {
			id = db.insertOrThrow(table(match), null, values);
		} else if (match == ENTRIES) {
			db.update("rssfeed_entry", values, "_id=?", new String[] { Long.toString(id) });
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = match(uri);
		int count = dbHelper.getWritableDatabase().update(table(match), values,
				selection(match, selection), selectionArgs(match, uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		int count = dbHelper.getWritableDatabase().delete(table(match),
				selection(match, selection), selectionArgs(match, uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * An entry's thumbnail. For writing, the file is made in the app's external cache folder and
	 * its path is kept in _data, which openFileHelper reads.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (match(uri) != ENTRY_ID) {
			throw new FileNotFoundException("No file for " + uri);
		}
		if (mode.contains("w")) {
			// The app's external cache folder, named as FeedDatabaseHelper.deleteCachedFiles names it
			File folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/cache");
			folder.mkdirs();
			File file = new File(folder, uri.getLastPathSegment() + ".jpg");
			ContentValues values = new ContentValues();
			values.put("_data", file.getPath());
			dbHelper.getWritableDatabase().update("rssfeed_entry", values, "_id=?", new String[] { uri.getLastPathSegment() });
		}
		return openFileHelper(uri, mode);
	}
}
