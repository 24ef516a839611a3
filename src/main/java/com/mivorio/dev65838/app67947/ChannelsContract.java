package com.mivorio.dev65838.app67947;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the channels table of the feed provider.
 */
public final class ChannelsContract implements BaseColumns {
	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev65838.app67947.provider.RSSFeed/channels");
}
