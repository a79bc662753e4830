/*
 * Reference to a user document, a DocumentVO subtype, created empty or from an id.
 */
package org.alnovel.model.contentmanagement.documents;

/**
 * Value object for user document.
 */
public class UserDocumentVO extends DocumentVO {

    private static final long serialVersionUID = 1L;

    public UserDocumentVO() {
    }

    public UserDocumentVO(final Long id) {
        setId(id);
    }
}
