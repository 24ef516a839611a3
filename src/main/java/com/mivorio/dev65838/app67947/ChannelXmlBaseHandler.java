/*
 * Copies the value at attribute index 0 into the writer's "xmlbase" field. A null value, or any
 * other index, makes no setField call.
 */
package com.mivorio.dev65838.app67947;

final class ChannelXmlBaseHandler extends com.a.a.a.a {
    final FeedChannelParser channelParser;

    ChannelXmlBaseHandler(FeedChannelParser channelParser, com.a.a.a.c type, String path, String... attributes) {
        super(type, path, attributes);

        this.channelParser = channelParser;
    }

    @Override
    public final void a(int index, String value, Object target) {
        ArticleWriter writer = (ArticleWriter)target;
        switch(index) {
            case 0:
                // A null here leaves the writer's existing xmlbase field as it was.
                if ( value != null ) {
                    writer.setField( "xmlbase", value);
                }
                break;
        }
    }
}
