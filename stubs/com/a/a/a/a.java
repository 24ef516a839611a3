// Stand-in for the outside XML path library's element handler (no registry serves that library):
// it keeps its kind, path and attribute names, and XmlPathParser calls it on the elements at that
// path. A path is the element names from the root joined by "/", such as "/rss/channel/item"; a
// namespaced element or attribute is written [namespace-uri]local-name.
package com.a.a.a;

public class a {

    final c type;
    final String path;
    final String[] attributes;

    public a(c type, String path, String... attributes) {
        this.type = type;
        this.path = path;
        this.attributes = attributes;
    }

    /** TAG: called with true at the element's start and false at its end. */
    public void a(boolean isStart, Object target) {
    }

    /** CHARACTER: called with the element's whole text at its end. */
    public void a(String text, Object target) {
    }

    /** ATTRIBUTE: called at the element's start for each attribute name in order, null where it is missing. */
    public void a(int index, String value, Object target) {
    }
}
