package org.alnovel.model;

/**
 * How the text of a string property is handled on input and output.
 */
public enum TextMode {
    /** Plain text: markup is escaped */
    PLAIN,

    /** Raw text: passed through untouched */
    RAW,

    /** Rich text (HTML): sanitized */
    RICH,

    /** Rich text with dynamic content, processed with the content script */
    DYNAMIC
}
