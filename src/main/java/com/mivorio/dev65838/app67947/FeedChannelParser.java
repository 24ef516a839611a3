package com.mivorio.dev65838.app67947;

import android.content.ContentResolver;

import com.a.a.a.XmlPathParser;

import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Parses one downloaded RSS feed into the entries of a channel.
 */
final class FeedChannelParser {
	private static final String XML_BASE = "[http://www.w3.org/XML/1998/namespace]base";

	private final ContentResolver resolver;
	private final long channelId;
	private final boolean mediaSupport;
	private final boolean youTubeFeed;

	FeedChannelParser(ContentResolver resolver, long channelId, boolean mediaSupport, boolean youTubeFeed) {
		this.resolver = resolver;
		this.channelId = channelId;
		this.mediaSupport = mediaSupport;
		this.youTubeFeed = youTubeFeed;
	}

	/**
	 * Registers the feed's handlers and runs the stream through them, saving each item as an entry.
	 */
	public final void parse(InputStream in) throws IOException, SAXException {
		ArrayList handlers = new ArrayList();

		handlers.add(new FeedXmlBaseHandler(this, com.a.a.a.c.ATTRIBUTE, "/rss", XML_BASE));
		handlers.add(new ChannelXmlBaseHandler(this, com.a.a.a.c.ATTRIBUTE, "/rss/channel", XML_BASE));
		// The writer clears xmlbase at each item's start, so an item's own xml:base is read too.
		handlers.add(new ChannelXmlBaseHandler(this, com.a.a.a.c.ATTRIBUTE, "/rss/channel/item", XML_BASE));
		handlers.add(new ChannelLinkHandler(this, com.a.a.a.c.ATTRIBUTE, "/rss/channel/item/[http://www.w3.org/2005/Atom]link", "rel", "type", "href"));

		new FeedItemParser().parseItem(handlers, new RssItemParser(mediaSupport), mediaSupport, youTubeFeed);

		new XmlPathParser(handlers).parse(in, new ArticleWriter(resolver, channelId));
	}
}
