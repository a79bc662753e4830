/*
 * Reference to a dynamic document; as a narrower type it lets fields such as a custom field's
 * document accept only dynamic documents.
 */
package org.alnovel.model.contentmanagement.documents;

/**
 * Value object for dynamic document.
 */
public class DynamicDocumentVO extends DocumentVO {

    private static final long serialVersionUID = 1L;

    public DynamicDocumentVO() {
    }

    public DynamicDocumentVO(final Long id) {
        setId(id);
    }
}
