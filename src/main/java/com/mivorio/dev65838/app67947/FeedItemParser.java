/*
 * Builds the handler list for one feed item from the item parser's path map. Each field key
 * present in the map gets a text handler, and the ITEM key gets the handler that resets and saves
 * the writer. The parser then adds its extras, followed by either media-group handlers or
 * thumbnail handlers.
 */
package com.mivorio.dev65838.app67947;

import java.util.ArrayList;
import java.util.Map;

public final class FeedItemParser {
	
	public final void parseItem(ArrayList handlers, ItemParserBase itemParser, boolean hasMediaContent, boolean hasMediaGroup) {
		Map itemPaths = itemParser.getItemPaths();

		// Keys missing from the map are skipped. RssItemParser supplies no content or updated
		// path, so those two handlers are never added for it.
		String titlePath = (String)itemPaths.get("title");
		if ( titlePath != null ) {
			addTextElement(handlers, "title", titlePath);
		}

		String linkPath = (String)itemPaths.get("link");
		if ( linkPath != null ) {
			addTextElement(handlers, "link", linkPath);
		}

		String descPath = (String)itemPaths.get("description");
		if ( descPath != null ) {
			addTextElement(handlers, "description", descPath);
		}

		String contentPath = (String)itemPaths.get("content");
		if ( contentPath != null ) {
			addTextElement(handlers, "content", contentPath);
		}

		String updatePath = (String)itemPaths.get("pubdate");
		if ( updatePath != null ) {
			addTextElement(handlers, "pubdate", updatePath);
		}

		updatePath = (String)itemPaths.get("updated");
		if ( updatePath != null ) {
			addTextElement(handlers, "updated", updatePath);
		}

		String encodedPath = (String)itemPaths.get("encoded");
		if ( encodedPath != null ) {
			addTextElement( handlers, "encoded", encodedPath);
		}

		String itemPath = (String)itemPaths.get("ITEM");
		if ( itemPath != null ) {
			handlers.add( new ItemElementHandler( this, com.a.a.a.c.TAG, itemPath));
		}

		itemParser.addItemExtras(handlers);

		if ( hasMediaGroup ) {
			itemParser.addGroupElements(handlers);
		} else if (hasMediaContent) {
			// In this branch hasMediaGroup is false, so true is passed and the group thumbnail
			// handler is added as well.
			itemParser.addThumbnailElements(handlers, ! hasMediaGroup);
		}
	}

	/**
	 * Text handlers use the CHARACTER type and an empty attribute array.
	 */
	public static void addTextElement(ArrayList handlers, String fieldId, String path ) {
		handlers.add( new CharacterElementHandler( com.a.a.a.c.CHARACTER, path, new String[0], fieldId));
	}
}
