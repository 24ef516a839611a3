/*
 * Binds entry rows from a cursor into a list, showing each entry's title rendered from HTML, its
 * summary, a relative publish time and an optional thumbnail. Thumbnails come from a shared
 * soft-reference cache keyed by entry URI, or are loaded by ThumbnailLoadTask, which fills the
 * same cache. Each row's holder records its entry id. When the data changes, onContentChanged uses
 * that id to find the top visible entry in the new cursor and scroll back to it.
 */
package com.mivorio.dev65838.app67947;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public final class RssEntryAdapter extends CursorAdapter
{
	/**
	 * Shared with EmptyImageGetter, so image tags in titles draw as nothing.
	 */
	static ColorDrawable emptyDrawable = new ColorDrawable(Color.TRANSPARENT);
	/**
	 * Maps an entry URI string to a SoftReference of its Bitmap. When bindView finds a reference
	 * whose bitmap was collected, it removes that key.
	 */
	static final ConcurrentHashMap bitmapCache = new ConcurrentHashMap( 15);
	static Html.ImageGetter imageGetter = new EmptyImageGetter();
	/**
	 * Also read by ThumbnailLoadTask to open thumbnail streams.
	 */
	Context context;
	private final LayoutInflater inflater;
	private int layoutResId;
	private int idColumnIndex;
	private int titleColumnIndex;
	private int summaryColumnIndex;
	private int linkColumnIndex;
	private int contentColumnIndex;
	private int pubDateColumnIndex;
	private int thumbColumnIndex;
	private int titleViewId ;
	private int descriptionViewId ;
	private int dateViewId ;
	private int thumbnailViewId;
	private ListView listView;
	private boolean hasThumbnails = false;
	private boolean hasHeaderView;

	/**
	 * Column indexes are looked up once here. The cursor must contain _id, title, summary, link,
	 * content, pubdate and thumb, or getColumnIndexOrThrow throws. Passing true enables
	 * CursorAdapter auto-requery.
	 */
	public RssEntryAdapter( Context context, Cursor c, ListView listView, boolean hasHeaderView) {
		super(context, c, true);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);

		this.layoutResId = R.layout.rss_media_entry_row;
		this.idColumnIndex = c.getColumnIndexOrThrow( EntriesContract._ID);
		this.titleColumnIndex = c.getColumnIndexOrThrow( "title");
		this.summaryColumnIndex = c.getColumnIndexOrThrow( "summary");
		this.linkColumnIndex = c.getColumnIndexOrThrow( "link");
		this.contentColumnIndex = c.getColumnIndexOrThrow( "content");
		this.pubDateColumnIndex = c.getColumnIndexOrThrow( "pubdate");
		this.thumbColumnIndex = c.getColumnIndexOrThrow( "thumb");
		this.titleViewId = R.id.entry_title;
		this.descriptionViewId = R.id.entry_description;
		this.dateViewId = R.id.entry_date;
		this.thumbnailViewId = R.id.thumbnail;
		this.hasThumbnails = true;
		this.listView = listView;
		this.hasHeaderView = hasHeaderView;
	}

	// Variant using the plain entry row layout, without thumbnails
	public RssEntryAdapter( Context context, Cursor c, ListView listView, boolean hasHeaderView, byte noThumbnails) {
		// hasThumbnails stays false and thumbnailViewId stays unset, so newView stores no image
		// view and bindView skips all thumbnail work.
		super(context, c, true);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);

		this.layoutResId = R.layout.rss_entry_row;
		this.idColumnIndex = c.getColumnIndexOrThrow( EntriesContract._ID);
		this.titleColumnIndex = c.getColumnIndexOrThrow( "title");
		this.summaryColumnIndex = c.getColumnIndexOrThrow( "summary");
		this.linkColumnIndex = c.getColumnIndexOrThrow( "link");
		this.contentColumnIndex = c.getColumnIndexOrThrow( "content");
		this.pubDateColumnIndex = c.getColumnIndexOrThrow( "pubdate");
		this.thumbColumnIndex = c.getColumnIndexOrThrow( "thumb");
		this.titleViewId = R.id.entry_title;
		this.descriptionViewId = R.id.entry_description;
		this.dateViewId = R.id.entry_date;
		this.listView = listView;
		this.hasHeaderView = hasHeaderView;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The holder is stored as the view's tag, so bindView and onContentChanged can reach the
		// row's views without calling findViewById again.
		View view = this.inflater.inflate(layoutResId, parent, false);
		if ( view != null ) {
			EntryViewHolder holder = new EntryViewHolder();
			holder.titleView = (TextView)view.findViewById(titleViewId);
			holder.descriptionView = (TextView)view.findViewById(descriptionViewId);
			holder.dateView = (TextView)view.findViewById(dateViewId);
			if ( hasThumbnails ) {
				holder.thumbnailView = (ImageView)view.findViewById(thumbnailViewId);
			}
			else {
				holder.thumbnailView = null;
			}

			view.setTag(holder);
		}

		return view;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		if ( view != null && cursor != null ) {
			EntryViewHolder holder = (EntryViewHolder)view.getTag();
			if ( holder != null ) {
				// Set on every bind, so onContentChanged can tell which entry the top row shows.
				holder.entryId = cursor.getInt( this.idColumnIndex);

				if ( hasThumbnails && holder.thumbnailView != null ) {
					// Clearing the tag detaches any task started for this view's previous entry,
					// so that task's result is dropped.
					holder.thumbnailView.setTag(null);

					try {
	                    // The thumbnail is fetched through the entry's own content URI, not
	                    // through the thumb URL column. For entry 42, this is the entries URI
	                    // ending in /42.
	                    Uri itemUri = ContentUris.withAppendedId( EntriesContract.CONTENT_URI, cursor.getInt( this.idColumnIndex));
						if ( itemUri != null ) {
                             String uriKey = itemUri.toString();

							SoftReference bitmapRef = (SoftReference)bitmapCache.get( uriKey);
							Bitmap cachedBitmap = null;
							if ( bitmapRef != null ) {
								cachedBitmap = (Bitmap)bitmapRef.get();
								// A cleared soft reference is removed, so the map does not keep
								// dead keys.
								if ( cachedBitmap == null ) {
									bitmapCache.remove(uriKey);
								}
							}

							if ( cachedBitmap != null ) {
								holder.thumbnailView.setImageBitmap(cachedBitmap);
								holder.thumbnailView.setTag(null);
							}
							else {
								// The thumb column only decides whether a load is started. A null
								// or empty value shows the default drawable instead.
								String thumbnailUrl = cursor.getString(this.thumbColumnIndex);
								if ( thumbnailUrl != null && ! thumbnailUrl.equals("")) {
									// Clears the old bitmap, so a recycled row does not show
									// another entry's image while the new one loads.
									holder.thumbnailView.setImageBitmap(null);

									ThumbnailLoadTask loadTask = new ThumbnailLoadTask(this, holder.thumbnailView);
									// The tag ties the view to this task. onPostExecute sets the
									// image only while the tag still matches.
									holder.thumbnailView.setTag(loadTask);
									loadTask.execute(new Uri[] { itemUri });
								}
								else { // No thumbnail sent with item, use default
									holder.thumbnailView.setImageResource(R.drawable.rss_feed_default);
								}
			                }
						}
					}
					catch( Exception e ) {
					}
				}

				if ( holder.titleView != null) {
					String itemTitle = cursor.getString( this.titleColumnIndex);
					if ( itemTitle != null ) {
						holder.titleView.setText(Html.fromHtml(itemTitle, imageGetter, null));
					}
					else {
						holder.titleView.setText("");
					}
				}

				if ( holder.descriptionView != null ) {
					String itemSummary = cursor.getString( this.summaryColumnIndex);
					if ( itemSummary != null ) {
						String itemTitle = cursor.getString( this.titleColumnIndex);
						
						// Remove description if it's already in title, or an empty string
						if ( itemSummary.equals(itemTitle) || itemSummary.equals("") ) {
							holder.descriptionView.setVisibility(View.GONE);
						}
						else {
                            // remove leading spaces
							holder.descriptionView.setText(itemSummary.replaceAll("^\\s+", ""));
	
							// Views are recycled, so a row hidden for an earlier entry has to be
							// shown again.
							if ( holder.descriptionView.getVisibility() != View.VISIBLE ) {
								holder.descriptionView.setVisibility(View.VISIBLE);
							}
						}
					}
					else {
						holder.descriptionView.setVisibility(View.GONE);
					}
				}

				if ( holder.dateView != null ) {
					String itemPubDateString = cursor.getString( this.pubDateColumnIndex);
					if ( itemPubDateString != null && ! itemPubDateString.equals("") ) {
						// If DateParser returns null, the date text is left blank.
						Date itemPubDate = DateParser.parse(itemPubDateString);
	
						Date nowDate = new Date();
						if ( itemPubDate != null ) {
							holder.dateView.setText(this.getFriendlyTime(itemPubDate, nowDate));
						}
						else {
							holder.dateView.setText("");
						}
					}
					else {
						holder.dateView.setText("");
					}
				}
			}
		}
	}

	/**
	 * Turns the age of pubDate at checkDate into a plural phrase: seconds under a minute, minutes
	 * under an hour, hours under a day, and days plus the short time under three days. For
	 * example, a 90000 ms gap gives minutes_ago with 1. A 183600000 ms gap (2 days 3 hours) gives
	 * days_ago with 2, followed by the time.
	 */
	private String getFriendlyTime( Date pubDate, Date checkDate ) {
        String dateString = "";

		if ( this.context != null ) {
			long timeDiff = checkDate.getTime() - pubDate.getTime();

			// A pubDate in the future gives a negative gap, skips every branch, and falls through
			// to the full date.
			if ( timeDiff >= 0 ) {
	
				if ( timeDiff < 60000 ) {
					long seconds = timeDiff/1000;
					dateString = this.context.getResources().getQuantityString( R.plurals.seconds_ago, (int)seconds, seconds);
		        }
		        else if ( timeDiff < (60000*60) ) {
		        	long minutes = timeDiff/60000;
		        	if ( minutes >= 0 ) {
		        		dateString = this.context.getResources().getQuantityString( R.plurals.minutes_ago, (int)minutes, minutes);
	        		}
	        	}
		        else if ( timeDiff < (3600000*24) ) {
		        	long hours = timeDiff/3600000;
		        	if ( hours >= 0 ) {
		        		dateString = this.context.getResources().getQuantityString( R.plurals.hours_ago, (int)hours, hours);
	        		}
				}
		        else if ( timeDiff < (86400000*3) ) { // Three days
		        	long days = timeDiff/86400000;
		        	if ( days >= 0 ) {
		        		dateString = this.context.getResources().getQuantityString( R.plurals.days_ago, (int)days, days);
		        		dateString = dateString + " - " + DateFormat.getTimeInstance( DateFormat.SHORT).format(pubDate);
	        		}
				}
			}
		}

		// Reached for gaps of three days or more, for future dates, and when context is null:
		// shows the medium date plus the short time.
		if ( dateString.equals("") ) {
			dateString = DateFormat.getDateInstance( DateFormat.MEDIUM).format(pubDate) + " - " + DateFormat.getTimeInstance( DateFormat.SHORT).format(pubDate);
		}

        return dateString;
	}

	/**
	 * Keeps the same entry at the top of the list when the cursor's contents change. The top entry
	 * id is read from the first child's holder before the base class handles the change.
	 * Afterwards the new cursor is walked to find that id.
	 */
	@Override
	protected final void onContentChanged() {
		int topEntryId = -1;
		int firstVisibleIndex = 0;
		
		if ( this.listView != null ) {
			firstVisibleIndex = this.listView.getFirstVisiblePosition();

			// Takes off every header the list holds (the pull-to-refresh row and the ad). Getting
			// a negative index means a header is at the top, and no entry is tracked.
			firstVisibleIndex -= this.listView.getHeaderViewsCount();

			if ( firstVisibleIndex >= 0 ) {
				// Child 0 is the first visible row, so it matches getFirstVisiblePosition.
				View itemView = this.listView.getChildAt(0);
				if ( itemView != null ) {
					EntryViewHolder holder = (EntryViewHolder)itemView.getTag();
					if ( holder != null ) {
						topEntryId = holder.entryId;
					}
				}
			}
		}

		// Because auto-requery is on, the base class reloads the cursor here, so entries may have
		// moved.
		super.onContentChanged();

		if ( topEntryId != -1 && this.listView != null ) {
			Cursor cursor = getCursor();
			if ( cursor != null && ! cursor.isClosed() ) {
				if ( cursor.moveToFirst() ) {
					int itemIndex = 0;
					do {
						int entryId = cursor.getInt( this.idColumnIndex);
						if ( entryId == topEntryId ) {
							if ( itemIndex != firstVisibleIndex ) {
								// Example: with two headers and first visible position 5,
								// firstVisibleIndex is 3. If the entry is now at index 6, selIndex
								// is 3 plus the current first visible position, which gives 8 if
								// that position is still 5.
								int selIndex = (itemIndex - firstVisibleIndex) + this.listView.getFirstVisiblePosition();
								View firstView = this.listView.getChildAt(0);
	
								int topOffset = 0;
								if ( firstView != null ) {
									topOffset = firstView.getTop();
								}
	
								// Reusing the old top offset keeps the row at the same pixel
								// position, not just the same index.
								this.listView.setSelectionFromTop( selIndex, topOffset);
							}

							// Stops at the first match. If the id is no longer in the cursor, the
							// scroll position is left alone.
							break;
						}
						itemIndex++;
					}
					while ( cursor.moveToNext() );
				}
			}
		}
	}
}
