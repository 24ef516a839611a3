/*
 * Supplies the item and field paths under /rss/channel/item. When constructed with media enabled,
 * it also adds a handler for media content urls.
 */
package com.mivorio.dev65838.app67947;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RssItemParser extends ItemParserBase {
	private boolean includeMedia = false;

	public RssItemParser( boolean hasMediaElements) {
		this.includeMedia = hasMediaElements;
	}

	@Override
	public final Map getItemPaths() {
		// Builds a new map on each call. The pubdate key maps to the pubDate element, and the
		// content module's encoded element is stored under the encoded key.
		Map itemPaths = new HashMap();

		itemPaths.put( "title", "/rss/channel/item/title");
		itemPaths.put( "link", "/rss/channel/item/link");
		itemPaths.put( "description", "/rss/channel/item/description");
		itemPaths.put( "pubdate", "/rss/channel/item/pubDate");
		itemPaths.put( "encoded", "/rss/channel/item/"+"[http://purl.org/rss/1.0/modules/content/]"+"encoded");

		itemPaths.put( "ITEM", "/rss/channel/item");

		return itemPaths;
	}
	
    @Override
    public final String getItemPath() {
    	return "/rss/channel/item";
    }

    @Override
    public final void addItemExtras( ArrayList handlers) {
		// With media off, no media_link handler is added.
		if ( this.includeMedia ) {
			handlers.add(new MediaContentHandler( this, com.a.a.a.c.ATTRIBUTE, getItemPath()+"/"+"["+"http://search.yahoo.com/mrss/"+"]"+"content", new String[] {"url"}));
		}
	}
}
