package org.alnovel.server.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.alnovel.utils.coercion.CoercionHelper;
import org.apache.commons.beanutils.PropertyUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper methods for XML documents. Parsing doesn't load external entities or DTDs.
 */
public final class XmlHelper {

    private XmlHelper() {
    }

    /**
     * Appends to the parent a child element with the given tag and text
     */
    public static Element createChild(final Element parent, final String tag, final String text) {
        final Element child = parent.getOwnerDocument().createElement(tag);
        if (text != null) {
            child.setTextContent(text);
        }
        parent.appendChild(child);
        return child;
    }

    /**
     * Returns the node as an indented XML string
     */
    public static String export(final Node node) {
        try {
            final TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            final Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, StandardCharsets.UTF_8.name());
            final StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (final Exception e) {
            throw new IllegalStateException("Cannot export XML", e);
        }
    }

    /**
     * Sets each given property of the bean from the text of the child element with the same name,
     * converted to the property type. Properties without such element are left unchanged.
     */
    public static void fillPropertiesWithSubElements(final Object bean, final Element element, final String[] properties) {
        for (final String property : properties) {
            final Element child = getFirst(element, property);
            if (child == null) {
                continue;
            }
            try {
                final Class<?> type = PropertyUtils.getPropertyType(bean, property);
                PropertyUtils.setProperty(bean, property, CoercionHelper.coerce(type, child.getTextContent()));
            } catch (final ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot set " + property + " of " + bean.getClass().getName(), e);
            }
        }
    }

    /**
     * Appends to the element a child element for each given property of the bean which has a
     * value, with the value as text
     */
    public static void fillSubElements(final Element element, final Object bean, final String[] properties) {
        for (final String property : properties) {
            final Object value;
            try {
                value = PropertyUtils.getProperty(bean, property);
            } catch (final ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read " + property + " of " + bean.getClass().getName(), e);
            }
            if (value != null) {
                createChild(element, property, CoercionHelper.coerce(String.class, value));
            }
        }
    }

    /**
     * Returns the first child element with the given tag, or null
     */
    public static Element getFirst(final Element element, final String tag) {
        final List<Element> children = iterate(element, tag);
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * Returns the text of the first child element with the given tag, or null
     */
    public static String getText(final Element element, final String tag) {
        final Element child = getFirst(element, tag);
        return child == null ? null : child.getTextContent();
    }

    /**
     * Returns the child elements with the given tag
     */
    public static List<Element> iterate(final Element element, final String tag) {
        final List<Element> result = new ArrayList<>();
        if (element == null) {
            return result;
        }
        final NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);
            if (node instanceof Element && tag.equals(((Element) node).getTagName())) {
                result.add((Element) node);
            }
        }
        return result;
    }

    /**
     * Returns a new empty document
     */
    public static Document newDocument() {
        return builder().newDocument();
    }

    /**
     * Parses the XML in the stream
     */
    public static Document parse(final InputStream in) {
        try {
            return builder().parse(in);
        } catch (final Exception e) {
            throw new IllegalArgumentException("Invalid XML", e);
        }
    }

    /**
     * Parses the XML string
     */
    public static Document parse(final String xml) {
        return parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static DocumentBuilder builder() {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            return factory.newDocumentBuilder();
        } catch (final Exception e) {
            throw new IllegalStateException("Cannot create an XML parser", e);
        }
    }
}
