/*
 * Reference to a document by id, and the parent of the dynamic, static and user document
 * references.
 */
package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object for document.
 */
public class DocumentVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    public DocumentVO() {
    }

    public DocumentVO(final Long id) {
        setId(id);
    }
}
