package org.alnovel.model.users.recordtypes;

/**
 * The layouts of record search results. With a single form, each owner has a single record of the type.
 */
public enum RecordTypeResultsLayout {

    LIST,

    TILED,

    SINGLE_FORM;

    /**
     * Returns whether each owner may have more than one record of a type with this layout
     */
    public boolean isAllowMultiple() {
        return this != SINGLE_FORM;
    }

}
