/*
 * Content URIs for the provider's entries. RssEntryAdapter appends an entry id to CONTENT_URI,
 * both to key its thumbnail cache and to load thumbnails.
 */
package com.mivorio.dev65838.app67947;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EntriesContract implements BaseColumns {
	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev65838.app67947.provider.RSSFeed/entries");
	public static final Uri ENTRIES_LIST_URI = Uri.parse("content://com.mivorio.dev65838.app67947.provider.RSSFeed/entrieslist");
}
