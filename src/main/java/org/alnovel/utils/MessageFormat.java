package org.alnovel.utils;

/**
 * How a translation message is formatted.
 */
public enum MessageFormat {
    /** As is */
    PLAIN,

    /** Escaped as HTML, with line breaks as &lt;br&gt; */
    HTML,

    /** As is, but with line breaks as &lt;br&gt; */
    NEW_LINE_TO_BR
}
