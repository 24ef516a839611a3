// Stand-in for the outside XML path library's parser (no registry serves that library): runs a
// stream through the platform's namespace-aware SAX parser and calls the handlers (com.a.a.a.a)
// whose path equals an element's path, in list order. At an element's start the TAG handlers get
// a(true, target), then the ATTRIBUTE handlers get a(i, value, target) for each of their attribute
// names; at its end the CHARACTER handlers get its text, then the TAG handlers get a(false, target).
package com.a.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlPathParser {

    private final Map<String, List<a>> handlersByPath = new HashMap<String, List<a>>();

    public XmlPathParser(List handlers) {
        for (Object handler : handlers) {
            a h = (a) handler;
            List<a> list = handlersByPath.get(h.path);
            if (list == null) {
                list = new ArrayList<a>();
                handlersByPath.put(h.path, list);
            }
            list.add(h);
        }
    }

    public void parse(InputStream in, final Object target) throws IOException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            factory.newSAXParser().parse(new InputSource(in), new DefaultHandler() {
                private final ArrayList<String> paths = new ArrayList<String>();
                private final ArrayList<StringBuilder> texts = new ArrayList<StringBuilder>();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attrs) {
                    String parent = paths.isEmpty() ? "" : paths.get(paths.size() - 1);
                    String path = parent + "/" + name(uri, localName);
                    paths.add(path);
                    texts.add(new StringBuilder());

                    List<a> handlers = handlersByPath.get(path);
                    if (handlers == null) {
                        return;
                    }
                    for (a h : handlers) {
                        if (h.type == c.TAG) {
                            h.a(true, target);
                        }
                    }
                    for (a h : handlers) {
                        if (h.type == c.ATTRIBUTE) {
                            for (int i = 0; i < h.attributes.length; i++) {
                                h.a(i, value(attrs, h.attributes[i]), target);
                            }
                        }
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    if (!texts.isEmpty()) {
                        texts.get(texts.size() - 1).append(ch, start, length);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    String path = paths.remove(paths.size() - 1);
                    String text = texts.remove(texts.size() - 1).toString();

                    List<a> handlers = handlersByPath.get(path);
                    if (handlers == null) {
                        return;
                    }
                    for (a h : handlers) {
                        if (h.type == c.CHARACTER) {
                            h.a(text, target);
                        }
                    }
                    for (a h : handlers) {
                        if (h.type == c.TAG) {
                            h.a(false, target);
                        }
                    }
                }
            });
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    private static String name(String uri, String localName) {
        return uri == null || uri.length() == 0 ? localName : "[" + uri + "]" + localName;
    }

    /** The value of an attribute named as in a path, null where the element lacks it. */
    private static String value(Attributes attrs, String name) {
        if (name.startsWith("[")) {
            int end = name.indexOf(']');
            return attrs.getValue(name.substring(1, end), name.substring(end + 1));
        }
        return attrs.getValue("", name);
    }
}
