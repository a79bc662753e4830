package org.alnovel.model.contentmanagement.documents;

/**
 * The possible document nature values.
 */
public enum DocumentNature {

    DYNAMIC,
    STATIC,
    USER;

    /**
     * Returns whether documents of this nature hold an uploaded file. Dynamic documents are
     * generated from their content instead.
     */
    public boolean supportFile() {
        return this != DYNAMIC;
    }
}
