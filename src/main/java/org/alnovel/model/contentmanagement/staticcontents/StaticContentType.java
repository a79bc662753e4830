package org.alnovel.model.contentmanagement.staticcontents;

/**
 * The possible static content type values.
 */
public enum StaticContentType {

    MAIN,
    MOBILE;
}
