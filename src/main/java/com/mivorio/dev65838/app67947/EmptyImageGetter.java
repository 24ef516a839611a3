/*
 * Answers every image request from Html.fromHtml with the same transparent drawable, so no image
 * is ever fetched.
 */
package com.mivorio.dev65838.app67947;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class EmptyImageGetter implements Html.ImageGetter {
	@Override
	public final Drawable getDrawable(String source) {
		return RssEntryAdapter.emptyDrawable;
	}
}
