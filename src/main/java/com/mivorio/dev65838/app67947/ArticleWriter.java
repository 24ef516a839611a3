/*
 * Collects the fields of one feed item through setField. save then turns them into one row of the
 * entries content provider, with a plain-text summary and an optional downscaled thumbnail stored
 * as JPEG under the new row's URI. Callers call setField, then save, then reset for each item.
 * reset clears the item fields but keeps the channel id, the default date and the feed-level base,
 * so one writer serves a whole feed. Relative links are resolved against the xmlbase values
 * received so far.
 */
package com.mivorio.dev65838.app67947;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Writes the current article to the content provider
 */
public final class ArticleWriter {

    private ContentResolver resolver;
    private long channelId;
    private String defaultDate;
    private String title;
    private String link;
    private String thumb;
    private String description;
    private String content;
    private String pubDate;
    private String updated;
    private String encoded;

    private String xmlBase;
    private String feedXmlBase;
    private boolean valid;
    private String mediaLink;

    ArticleWriter(ContentResolver resolver, long channelId) {
        this.resolver = resolver;
        this.channelId = channelId;
        // Taken once, so every item without its own date gets the writer's creation time, and save
        // can spot such items by equality with this string.
        defaultDate=DateParser.currentDateString();
        reset();
        feedXmlBase = "";
    }

    /**
     * Reset the writer for parsing the next item
     */
    public void reset() {
        title = "";
        link = "";
        mediaLink = "";
        thumb = "";
        description = "";
        content = "";
        pubDate = defaultDate;
        updated = "";
        encoded = "";
        xmlBase = "";
        valid = true;
    }

    /**
     * Inserts the current article into the content provider
     */
    public void save() {
        if (valid) {
            ContentValues values = new ContentValues();

            // Before writing, an empty description or empty content takes the encoded body. For
            // example, an item with only encoded "<p>x</p>" stores it as both description and
            // content.
            if ((description == null || description.equals("")) && encoded != null && !encoded.equals("")) {
                description = encoded;
            }
            if ((content == null || content.equals("")) && encoded != null && !encoded.equals("")) {
                content = encoded;
            }

            // When no pubdate arrived, pubDate still equals the default, and a non-empty updated
            // value replaces it.
            if (pubDate.equals(defaultDate) && updated != null && !updated.equals("")) {
                pubDate = updated;
            }

            values.put("title", title);
            values.put("link", link);
            values.put("media_link", mediaLink);
            values.put("description", description);
            values.put("content", content);
            values.put("channel_id", channelId);
            values.put("pubdate", pubDate);
            values.put("updated", updated);
            values.put("thumb", thumb);

            // The summary comes from description, or from content if that is empty. Its HTML is
            // reduced to the body's visible text and cut to 300 characters; for example, "<p>Hi
            // <b>there</b></p>" becomes "Hi there".
            String summaryText = description;
            if (summaryText == null || summaryText.equals("")) {
                summaryText = content;
            }

            // Reduce the summary to its plain text
            Document jsoup = Jsoup.parse(summaryText);
            if (jsoup == null) {
                jsoup = Jsoup.parseBodyFragment(summaryText);
            }
            if (jsoup != null) {
                summaryText = jsoup.body().text();
            }

            if (summaryText.length() > 300) {
                summaryText = summaryText.substring(0, 300);
            }
            values.put("summary", summaryText);

            Bitmap thumbBmp = null;

            // The thumbnail is fetched twice. The first pass decodes only the bounds to choose a
            // sample size, and since it uses up the stream, a second connection decodes the
            // bitmap. Any exception, or a null bitmap, stores an empty thumb column.
            if (thumb != null && !thumb.equals("")) {
                try {
                    // Read only the image bounds first
                    InputStream in = (InputStream) new URL(thumb).getContent();
                    BufferedInputStream bin = new BufferedInputStream(in, 4096);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // FullySkippingInputStream keeps calling skip until the requested count is
                    // reached or the stream ends, so BitmapFactory's skips are not cut short.
                    BitmapFactory.decodeStream(new FullySkippingInputStream(bin), null, options);
                    // If it was not possible, null the options to get the full image
                    if (options.outWidth == -1 || options.outHeight == -1) {
                        options = null;
                    }
                    else {
                        // Scales by whichever side is further from 100 pixels, only for images of
                        // at least 40,000 pixels, rounding down to a power of two. For example,
                        // with 1600x900, |900-100|=800 < |1600-100|=1500, so width is used:
                        // 1600/100=16, log2 16=4, inSampleSize 16, about 100x56. A 150x200 image
                        // (30,000 pixels) is not scaled.
                        boolean useHeight = Math.abs(options.outHeight - 100) >= Math.abs(options.outWidth - 100);
                        if (options.outHeight * options.outWidth >= 800 * 50) {
                            options.inSampleSize = (int) Math.pow(2d, Math.floor(
                                    Math.log(useHeight ? options.outHeight / 100 : options.outWidth / 100) / Math.log(2d)));
                        }
                        options.inJustDecodeBounds = false;
                    }
                    bin.close();
                    if (in != null) {
                        in.close();
                    }

                    in = (InputStream) new URL(thumb).getContent();
                    bin = new BufferedInputStream(in, 4096);
                    thumbBmp = BitmapFactory.decodeStream(new FullySkippingInputStream(bin), null, options);
                    if (thumbBmp == null) {
                        values.put("thumb", "");
                    }
                    bin.close();
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    values.put("thumb", "");
                }
            }

            // The row is inserted first because the thumbnail bytes are written to the URI this
            // insert returns.
            Uri entryUri = resolver.insert(EntriesContract.CONTENT_URI, values);

            // Store the thumbnail picture
            if (thumbBmp != null) {
                try (OutputStream out = resolver.openOutputStream(entryUri, "w")) {
                    // JPEG quality is 50; a failed write is swallowed and the inserted row stays.
                    thumbBmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                } catch (Exception e) {
                    // Don't fail on thumbnail writes
                }
            }
        }
    }

    /**
     * Set an attribute of the current item
     */
    public void setField(String key, String value) {
        if (key == "title") {
            title = value;
        } else if (key == "link") {
            if (value.startsWith("/")) { value = value.substring(1); }

            if (value != null) {
                if ((!xmlBase.equals("")) && (value.indexOf("http://") == -1) && (value.indexOf("https://") == -1)) {
                    link = xmlBase + "/" + value;
                } else {
                    link = value;
                }
            }

            // Strip NUL characters from the link
            link = link.replaceAll("\0", "");

        } else if (key == "media_link") {
            // Resolved the same way as link, but stored as the media link.
            if (value.startsWith("/")) { value = value.substring(1); }

            if (value != null) {
                if ((!xmlBase.equals("")) && (value.indexOf("http://") == -1) && (value.indexOf("https://") == -1)) {
                    mediaLink = xmlBase + "/" + value;
                } else {
                    mediaLink = value;
                }
            }

            // Strip NUL characters from the link
            mediaLink = mediaLink.replaceAll("\0", "");

        } else if (key == "description") {
            // Multiple appends must be aggregated
            if (!description.equals("")) {
                // Pieces are joined with one space: "A" then "B" give "A B".
                description += " ";
            }
            description += value;
        } else if (key == "content") {
            // Multiple appends must be aggregated
            if (!content.equals("")) {
                content += " ";
            }
            content += value;
        } else if (key == "pubdate") {
            pubDate = DateParser.normalize(value);
        } else if (key == "updated") {
            updated = DateParser.normalize(value);
        } else if (key == "thumb") {
            thumb = value;
        } else if (key == "encoded") {
            encoded = value;
        } else if (key == "xmlbase") {
            // The first item base is appended to the feed base when there is one, and later values
            // nest further. Outer slashes are stripped first; for example, feed base "a/b", then
            // "/c/" and "d", give "a/b/c" and then "a/b/c/d".
            if (value.startsWith("/")) { value = value.substring(1); }
            if (value.endsWith("/")) { value = value.substring(0, value.length() - 1); }
            if (xmlBase.equals("")) {
                if (!feedXmlBase.equals("")) {
                    xmlBase = feedXmlBase + "/" + value;
                } else {
                    xmlBase = value;
                }
            } else {
                xmlBase += "/" + value;
            }
        } else if (key == "feed_xmlbase") {
            // A trailing file name (a dot after the last slash) and a trailing slash are removed;
            // for example, "a/b/feed.xml" becomes "a/b", and the result survives reset.
            int pos = value.lastIndexOf("/");

            // If there is a dot after the last slash then this was a file name - cut it off
            if ((pos != -1) && (value.indexOf(".", pos) != -1)) {
                value = value.substring(0, pos);
            }
            if (value.endsWith("/")) { value = value.substring(0, value.length() - 1); }
            feedXmlBase = value;
        }
    }

}
