/*
 * Holds one row's looked-up views and its entry id, which is used to restore the scroll position.
 */
package com.mivorio.dev65838.app67947;

import android.widget.ImageView;
import android.widget.TextView;

final class EntryViewHolder {
	TextView titleView = null;
	TextView descriptionView = null;
	TextView dateView = null;
	ImageView thumbnailView = null;
	int entryId = 0;
}
