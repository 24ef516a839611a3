/*
 * Decodes an entry's thumbnail off the UI thread by opening the entry's content URI. It then
 * caches the bitmap and shows it if the image view still belongs to this task. The view is held
 * weakly, and its tag is compared with this task so that a recycled row never gets another entry's
 * image.
 */
package com.mivorio.dev65838.app67947;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

// Loads an entry thumbnail in the background and caches it
final class ThumbnailLoadTask extends AsyncTask {
	final RssEntryAdapter adapter;
	private final WeakReference imageViewRef;
	private Uri uri;

	@Override
	final protected Object doInBackground( Object... args) {
		return this.loadBitmap( (Uri[])args);
	}

	@Override
	final protected void onPostExecute( Object obj) {
		Bitmap bitmap = (Bitmap)obj;
		
		if ( bitmap != null ) {
			// Keyed by the URI string, the same key bindView looks up, so later binds reuse the
			// bitmap.
			RssEntryAdapter.bitmapCache.put( this.uri.toString(), new SoftReference( bitmap));
		}
		
		if ( this.imageViewRef != null ) {
			ImageView imageView = (ImageView)this.imageViewRef.get();
			if ( imageView != null ) {
				// bindView sets the tag to this task when it starts it and clears the tag on every
				// rebind, so a mismatch means the row now shows something else.
				if ( this == imageView.getTag() ) {
					if ( bitmap != null ) {
						imageView.setImageBitmap( bitmap);
					}
					else {
						imageView.setImageResource(R.drawable.rss_feed_default);
					}
					
					// Detach this task from the view
					imageView.setTag(null);
				}
			}
		}
	}

	public ThumbnailLoadTask( RssEntryAdapter adapter, ImageView imageView) {
		super();
		this.adapter = adapter;
		this.imageViewRef = new WeakReference( imageView);
	}

	private Bitmap loadBitmap( Uri... args) {
		// Stored for onPostExecute. Any failure while opening or decoding returns null, which
		// makes the view show the default image.
		this.uri = args[0];

		Bitmap picBitmap = null;
		
		try {
			InputStream is = this.adapter.context.getContentResolver().openInputStream( this.uri);
			BufferedInputStream bis = new BufferedInputStream( is, 4096);
			picBitmap = BitmapFactory.decodeStream( bis);
			bis.close();
			is.close();
		}
		catch( Exception e ) {
		}
		
		return picBitmap;
	}
}
