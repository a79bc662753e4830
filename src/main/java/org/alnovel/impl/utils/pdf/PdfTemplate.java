package org.alnovel.impl.utils.pdf;

import java.util.Map;

import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.MessageKey;

/**
 * A PDF document being built from a template: variables are bound to it, it is configured, and
 * then rendered
 */
public interface PdfTemplate {

    /**
     * Binds a variable to the template
     */
    PdfTemplate bind(String name, Object value);

    /**
     * Binds all the given variables to the template
     */
    PdfTemplate bindAll(Map<String, Object> variables);

    /**
     * Sets whether the page is in landscape orientation
     */
    PdfTemplate landscape(boolean value);

    /**
     * Hides the page footer
     */
    PdfTemplate noFooter();

    /**
     * Hides the page header
     */
    PdfTemplate noHeader();

    /**
     * Renders the PDF document
     */
    SerializableInputStream render();

    /**
     * Adds a factory to open the resources of a protocol
     */
    PdfTemplate streamFactory(StreamFactory factory);

    /**
     * Sets the document title from a translation message
     */
    PdfTemplate title(MessageKey key, Object... args);

    /**
     * Sets the document title
     */
    PdfTemplate title(String title);
}
