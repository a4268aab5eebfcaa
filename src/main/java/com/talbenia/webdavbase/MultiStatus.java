/*
 * Parses a WebDAV multistatus XML body into one Entry for each response element that has an href,
 * keeping the properties of successful propstat blocks keyed by local name. find and children are
 * small DOM helpers, used here and by callers that read nested property values. absolute turns a
 * returned href into a full url, relative to the url that was queried. Only the response elements
 * are matched by namespace; everything below them is matched by local name.
 */
package com.talbenia.webdavbase;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/** Namespace-aware reading of a WebDAV 207 multistatus body: per response its href and the properties found (2xx propstat). */
public final class MultiStatus {
    /**
     * Namespace URI of WebDAV elements; it is used only to look up the response elements.
     */
    static final String DAV = "DAV:";

    public static final class Entry {
        public String href;
        /**
         * Stays 200 unless the response carries its own status line; parse does not filter on this
         * value.
         */
        public int status = 200;
        /**
         * Keyed by local name only, so two properties with the same local name in different
         * namespaces overwrite each other, and the later one wins.
         */
        public final Map<String, Element> props = new HashMap<String, Element>();

        /**
         * Returns the trimmed text content of a property, or null when the property was not found.
         */
        public String text(String localName) {
            Element e = props.get(localName);
            return e == null ? null : e.getTextContent().trim();
        }

        /**
         * Example: has("resourcetype", "calendar") is true when the resourcetype property contains
         * a calendar element in any namespace and at any depth.
         */
        public boolean has(String localName, String childLocalName) {
            return props.containsKey(localName) && find(props.get(localName), childLocalName) != null;
        }
    }

    public static List<Entry> parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // External entities are not expanded. Together with the resolver below, any entity or DTD
        // the document refers to is answered with empty input instead of being loaded.
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        // Responses are matched in the DAV namespace, so a reply that puts them in another
        // namespace yields an empty list.
        NodeList responses = builder.parse(new InputSource(new StringReader(xml))).getElementsByTagNameNS(DAV, "response");
        List<Entry> result = new ArrayList<Entry>();
        for (int i = 0; i < responses.getLength(); i++) {
            Entry entry = new Entry();
            for (Element child : children((Element) responses.item(i))) {
                if ("href".equals(child.getLocalName())) entry.href = child.getTextContent().trim();
                else if ("status".equals(child.getLocalName())) entry.status = statusCode(child.getTextContent());
                else if ("propstat".equals(child.getLocalName())) {
                    Element status = find(child, "status");
                    Element prop = find(child, "prop");
                    // A propstat without a status is accepted, but one whose status is not 2xx is
                    // skipped. Example: "HTTP/1.1 404 Not Found" gives 404, and 404 / 100 = 4, so
                    // that block's properties are dropped.
                    if (prop != null && (status == null || statusCode(status.getTextContent()) / 100 == 2))
                        for (Element p : children(prop)) entry.props.put(p.getLocalName(), p);
                }
            }
            // Responses without an href are dropped, so every returned entry has a non-null href.
            if (entry.href != null) result.add(entry);
        }
        return result;
    }

    /** The first descendant with that local name (DAV or any other namespace). */
    public static Element find(Element parent, String localName) {
        // Searches all descendants in document order, not only the direct children.
        NodeList all = parent.getElementsByTagNameNS("*", localName);
        return all.getLength() > 0 ? (Element) all.item(0) : null;
    }

    /**
     * Collects direct element children only; text, whitespace and comment nodes are skipped.
     */
    public static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) result.add((Element) n);
        return result;
    }

    /**
     * Takes the second whitespace-separated token of a status line. A line with fewer tokens or a
     * non-numeric code gives 0, which never counts as 2xx.
     */
    static int statusCode(String statusLine) {
        String[] parts = statusLine.trim().split("\\s+");
        try {
            return parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Absolute url of a href (which is usually an absolute path) relative to the url asked. */
    public static String absolute(String base, String href) {
        try {
            return URI.create(base).resolve(href).toString();
        } catch (Exception e) {
            // Reached when a url cannot be parsed, for instance an href with unencoded spaces. An
            // absolute path is then joined to the base's scheme and authority by hand, and any
            // other href is returned unchanged.
            URI b = URI.create(base);
            return href.startsWith("/") ? b.getScheme() + "://" + b.getRawAuthority() + href : href;
        }
    }
}
