/*
 * Receives numbered field values for a feed item. When format 5 arrives, it forwards the stored
 * media link to the ArticleWriter passed as state.
 */
package com.mivorio.dev65838.app67947;

/**
 * Collects the media link of the current feed item
 */
final class FeedItemFieldHandler extends com.a.a.a.a {

    private String mediaLink = "";
    private String format = "";

    final ItemParserBase owner;

    FeedItemFieldHandler(ItemParserBase owner, com.a.a.a.c type, String path, String... attributes) {
        super(type, path, attributes);
        this.owner = owner;
    }

    @Override
    public void a(int id, String contents, Object state) {
        // state must be an ArticleWriter, or the cast throws ClassCastException.
        ArticleWriter articleWriter = (ArticleWriter) state;
        switch (id) {
            // Field 0 only stores the link and must come before field 1. For example, 0 "v.mp4"
            // then 1 "5" sets media_link, while 1 "3" does nothing. mediaLink is never cleared
            // here.
            case 0: {
                mediaLink = contents;
                break;
            }
            case 1: {
                format = contents;
                if (format != null) {
                    if (format.equals("5")) {
                        articleWriter.setField("media_link", mediaLink);
                    }
                }
                break;
            }
            default:
                // Do nothing
                break;
        }
    }

}
