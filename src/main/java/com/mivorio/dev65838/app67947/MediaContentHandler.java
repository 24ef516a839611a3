/*
 * Stores any attribute value it receives in the writer's media_link field. RssItemParser registers
 * it for the media content url when media is enabled.
 */
package com.mivorio.dev65838.app67947;

final class MediaContentHandler extends com.a.a.a.a {
    final RssItemParser parser;

    MediaContentHandler(RssItemParser parser, com.a.a.a.c type, String path, String... attributes) {
        super( type, path, attributes);

        this.parser = parser;
    }

    @Override
    public final void a(int index, String value, Object target) {
        ArticleWriter writer = (ArticleWriter)target;
        writer.setField("media_link", value);
    }
}
