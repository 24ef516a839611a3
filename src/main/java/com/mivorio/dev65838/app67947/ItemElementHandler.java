/*
 * Brackets each item: at the start tag it calls reset on the writer, and at the end tag it calls
 * save. As a result, each item's fields are set between one reset and one save.
 */
package com.mivorio.dev65838.app67947;

final class ItemElementHandler extends com.a.a.a.a {
    final FeedItemParser parser;

    ItemElementHandler(FeedItemParser parser, com.a.a.a.c type, String path, String... attributes) {
        super( type, path, attributes);

        this.parser = parser;
    }

    @Override
    public final void a(boolean isStart, Object target ) {
        ArticleWriter writer = (ArticleWriter) target;
        if ( isStart ) {
            writer.reset();
        }
        else {
            writer.save();
        }
    }
}
