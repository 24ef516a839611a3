/*
 * Copies the value at attribute index 0 into the writer's "feed_xmlbase" field. A null value, or
 * any other index, makes no call.
 */
package com.mivorio.dev65838.app67947;

final class FeedXmlBaseHandler extends com.a.a.a.a {
    final FeedChannelParser feedParser;

    FeedXmlBaseHandler(FeedChannelParser feedParser, com.a.a.a.c type, String path, String... attributes) {
        super(type, path, attributes);

        this.feedParser = feedParser;
    }

    @Override
    public final void a(int index, String value, Object target) {
        ArticleWriter writer = (ArticleWriter)target;
        switch (index) {
            case 0:
                // Behaves like the channel xmlbase handler; only the field name differs.
                if ( value != null ) {
                    writer.setField("feed_xmlbase", value );
                }
                break;
        }
    }
}
