package org.alnovel.model.contentmanagement.documents;

/**
 * Data used to create or edit static document.
 */
public class StaticDocumentDTO extends SharedDocumentDTO {

    private static final long serialVersionUID = 1L;
}
