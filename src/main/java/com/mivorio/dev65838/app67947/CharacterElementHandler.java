/*
 * Writes element text into the writer under the field id given at construction, after removing
 * leading whitespace.
 */
package com.mivorio.dev65838.app67947;

final class CharacterElementHandler extends com.a.a.a.a {
    final String fieldId;

    CharacterElementHandler(com.a.a.a.c type, String path, String[] attributes, String fieldId) {
        super( type, path, attributes);

        this.fieldId = fieldId;
    }

    @Override
    public final void a(String characters, Object target ) {
        ArticleWriter writer = (ArticleWriter)target;
        // Only leading whitespace is stripped, so "  News " is stored as "News ".
        writer.setField(this.fieldId, characters.replaceAll("^\\s+", ""));
    }
}
