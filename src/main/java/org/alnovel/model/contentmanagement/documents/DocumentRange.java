package org.alnovel.model.contentmanagement.documents;

/**
 * The possible document range values.
 */
public enum DocumentRange {

    INDIVIDUAL,
    SHARED;
}
