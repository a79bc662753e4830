package org.alnovel.model;

/**
 * How a string value is trimmed on input.
 */
public enum TrimMode {
    /** Leading and trailing white space are removed */
    BOTH,
    /** Only leading white space is removed */
    LEADING,
    /** Only trailing white space is removed */
    TRAILING,

    /** The value is kept as is */
    NONE
}
