package com.mivorio.dev65838.app67947;

/**
 * Link attributes arrive by index: 0 is rel, 1 is type, 2 is href. The check at index 2 relies
 * on that order.
 */
final class ChannelLinkHandler extends com.a.a.a.a {
    final FeedChannelParser channelParser;
    private String linkHref = "";
    private String linkRel = "";
    private String linkType = "";

    ChannelLinkHandler(FeedChannelParser channelParser, com.a.a.a.c type, String path, String... attributes) {
        super( type, path, attributes);

        this.channelParser = channelParser;
    }

    @Override
    public final void a(int index, String value, Object target) {
        ArticleWriter writer = (ArticleWriter)target;
        switch(index) {
            case 0:
                this.linkRel = value;
                break;
            case 1:
                this.linkType = value;
                break;
            case 2:
                this.linkHref = value;

                // Use the link only if its type is missing or text/html
                if ( this.linkType == null || this.linkType.equals("text/html")) {
                    // and its rel is missing, self or alternate
                    if ( this.linkRel == null || this.linkRel.equals("self") || this.linkRel.equals("alternate") ) {
                        writer.setField( "link", value);
                    }
                }
        }
    }
}
