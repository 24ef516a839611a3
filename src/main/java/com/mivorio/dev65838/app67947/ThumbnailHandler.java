/*
 * Stores any attribute value it receives, whatever its index, in the writer's thumb field.
 * addThumbnailElements registers it for the item's media thumbnail url.
 */
package com.mivorio.dev65838.app67947;

final class ThumbnailHandler extends com.a.a.a.a {
    final ItemParserBase parser;

    ThumbnailHandler(ItemParserBase itemParser, com.a.a.a.c type, String path, String... attributes) {
        super( type, path, attributes);
        this.parser = itemParser;
    }

    @Override
    public final void a(int index, String value, Object target) {
        ArticleWriter writer = (ArticleWriter)target;
        writer.setField("thumb", value);
    }
}
