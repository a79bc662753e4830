package org.alnovel.model.users.recordtypes;

/**
 * The layouts of record search results.
 */
public enum RecordTypeResultsLayout {

    LIST,

    TILED,

    SINGLE_FORM;

}
