/*
 * Base class for feed-specific item parsers. Subclasses give the item path and the field paths,
 * and this class builds media RSS thumbnail, content and group handlers under that item path. Each
 * path step puts the namespace in brackets before the local name.
 */
package com.mivorio.dev65838.app67947;

import java.util.ArrayList;
import java.util.Map;

abstract class ItemParserBase {
	public abstract Map getItemPaths();
	public abstract String getItemPath();

	public void addItemExtras( ArrayList handlers) {
	}

	public String getGroupPath() {
		// Appends the media RSS namespace and "group" to the item path, pointing at the group
		// element below each item.
		return getItemPath()+"/[http://search.yahoo.com/mrss/]group";
	}

	public void addThumbnailElements( ArrayList handlers, boolean hasGroup) {
		// The item-level thumbnail and the group thumbnail both write the same thumb field.
		handlers.add( new ThumbnailHandler( this, com.a.a.a.c.ATTRIBUTE, getItemPath()+"/"+"["+"http://search.yahoo.com/mrss/"+"]"+"thumbnail", new String[]{"url"}));

		if ( hasGroup ) {
			handlers.add( new GroupThumbnailHandler( this, com.a.a.a.c.ATTRIBUTE, getGroupPath()+"/"+"["+"http://search.yahoo.com/mrss/"+"]"+"thumbnail", new String[]{"url"}));
		}
	}

	public void addGroupElements( ArrayList handlers) {
		// Inside a group, four values are read: the thumbnail url, the content url with its format
		// attribute, the uploaded date (stored as updated), and the description.
		handlers.add( new ItemThumbnailHandler( this, com.a.a.a.c.ATTRIBUTE, getGroupPath()+"/"+"["+"http://search.yahoo.com/mrss/"+"]"+"thumbnail", new String[]{"url"}));
		handlers.add( new FeedItemFieldHandler( this, com.a.a.a.c.ATTRIBUTE, getGroupPath()+"/"+"["+"http://search.yahoo.com/mrss/"+"]"+"content", new String[]{"url", "["+"http://gdata.youtube.com/schemas/2007"+"]"+"format"}));
		FeedItemParser.addTextElement(handlers, "updated", getGroupPath()+"/"+"["+"http://gdata.youtube.com/schemas/2007"+"]"+"uploaded");
		FeedItemParser.addTextElement(handlers, "description", getGroupPath()+"/"+"["+"http://search.yahoo.com/mrss/"+"]"+"description");
	}
}
