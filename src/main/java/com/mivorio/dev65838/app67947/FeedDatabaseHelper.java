/*
 * Owns the SQLite schema for channels and entries at version 2, and trims old entries each time an
 * instance is built. The constructor calls trimOldEntries, which opens the writable database, so
 * any onCreate or onUpgrade runs during construction. Upgrading from 1 to 2 keeps the data and
 * adds a column. Any other upgrade drops both tables, empties the external cache folder and
 * recreates the schema.
 */
package com.mivorio.dev65838.app67947;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;

final class FeedDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Read from RSSFeedProvider's class. When assertions are enabled, onUpgrade checks that the
	 * target version is 2.
	 */
	private static final boolean assertionsOff = !RSSFeedProvider.class.desiredAssertionStatus();

	FeedDatabaseHelper(Context context) {
		super(context, "rssfeed.db", null, 2);

		this.trimOldEntries();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Channel title and link are each UNIQUE, so inserting a second channel with the same
		// title or link violates the constraint.
		db.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
		db.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,media_link TEXT,_data TEXT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if ( !assertionsOff ) {
			if ( newVersion != 2 ) {
				throw new AssertionError();
			}
		}

		if ( oldVersion == 1 && newVersion == 2 ) {
			try {
				// Any SQLException from this ALTER is swallowed, and the upgrade still counts as
				// done.
				db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
			}
			catch( SQLException e ) {
			}
		}
		else {
			db.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
			db.execSQL("DROP TABLE IF EXISTS rssfeed_entry");

			// Only entries directly inside the cache folder are removed; File.delete does not
			// remove a subfolder that still has contents.
			FeedDatabaseHelper.deleteCachedFiles();
	
			this.onCreate(db);
		}
	}

	private static void deleteCachedFiles() {
		File fileDirectory = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.mivorio.dev65838.app67947/cache");

		if ( fileDirectory.isDirectory() ) {
			String[] subItems = fileDirectory.list();
			for ( int i = 0; i < subItems.length; i++ ) {
				File fileItem = new File( fileDirectory, subItems[i]);
				fileItem.delete();
			}
		}
	}

	// Keeps only the newest 100 entries of channels holding more than 200, deleting their data files too
	private void trimOldEntries() {
		Cursor channelCursor = null;
		Cursor entryCursor = null;
		SQLiteDatabase mDb = this.getWritableDatabase();

		channelCursor = mDb.rawQuery("SELECT * FROM rssfeed_channel", null);
		if ( channelCursor != null ) {
			if ( channelCursor.moveToFirst() ) {
				do {
					// Column 0 of SELECT * is _id, the first column of rssfeed_channel.
					long channel_id = channelCursor.getLong(0);
					SQLiteStatement cntSql = mDb.compileStatement("SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id="+channel_id);
					long total = cntSql.simpleQueryForLong();
					cntSql.close();

					if ( total > 200 ) {
						// LIMIT -1 OFFSET 100 selects every row after the newest 100, ordered by
						// pubdate compared as stored text. With 250 entries, that is 150 rows.
						entryCursor = mDb.rawQuery("SELECT * FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id="+channel_id+" ORDER BY pubdate DESC LIMIT -1 OFFSET 100)", null);
						if ( entryCursor.moveToFirst() ) {
							do {
								int dataIndex = entryCursor.getColumnIndex("_data");
								if ( dataIndex != -1 ) {
									String filename = entryCursor.getString(dataIndex);

									// An entry without a thumbnail has no _data file.
									File entryFile = filename == null ? null : new File(filename);
									if ( entryFile != null && entryFile.exists() ) {
										entryFile.delete();
									}
								}
							}
							while( entryCursor.moveToNext());
						}
						entryCursor.close();

						// Uses the same subquery as the select above, so these are the rows whose
						// files were just removed. Files go first because their paths are stored
						// in these rows.
						mDb.execSQL("DELETE FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id="+channel_id+" ORDER BY pubdate DESC LIMIT -1 OFFSET 100)");
					}
				}
				while ( channelCursor.moveToNext());
			}
		}

		if ( channelCursor != null ) {
			channelCursor.close();
		}
	}
}
