package org.alnovel.model;

/**
 * How a string value is trimmed on input.
 */
public enum TrimMode {
    /** Leading and trailing white space are removed */
    BOTH,

    /** The value is kept as is */
    NONE
}
