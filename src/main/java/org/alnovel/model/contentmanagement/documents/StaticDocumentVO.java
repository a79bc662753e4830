/*
 * Reference to a static document, a DocumentVO subtype, created empty or from an id.
 */
package org.alnovel.model.contentmanagement.documents;

/**
 * Value object for static document.
 */
public class StaticDocumentVO extends DocumentVO {

    private static final long serialVersionUID = 1L;

    public StaticDocumentVO() {
    }

    public StaticDocumentVO(final Long id) {
        setId(id);
    }
}
