/*
 * Stores any attribute value it is given in the writer's thumb field, ignoring the index.
 * addGroupElements registers it for the group thumbnail url.
 */
package com.mivorio.dev65838.app67947;

final class ItemThumbnailHandler extends com.a.a.a.a {
    final ItemParserBase parser;

    ItemThumbnailHandler(ItemParserBase itemParser, com.a.a.a.c type, String path, String... attributes) {
        super( type, path, attributes);
        this.parser = itemParser;
    }

    @Override
    public final void a(int index, String value, Object target) {
        ArticleWriter writer = (ArticleWriter)target;
        writer.setField("thumb", value);
    }
}
