package org.alnovel.model.contentmanagement.documents;

/**
 * The possible document nature values.
 */
public enum DocumentNature {

    DYNAMIC,
    STATIC,
    USER;
}
