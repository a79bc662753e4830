package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.EntityData;

/**
 * Data for document.
 */
public class DocumentData extends EntityData<DocumentDTO> {

    private static final long serialVersionUID = 1L;
}
