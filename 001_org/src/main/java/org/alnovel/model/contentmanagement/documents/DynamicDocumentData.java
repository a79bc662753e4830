package org.alnovel.model.contentmanagement.documents;

/**
 * Data for dynamic document.
 */
public class DynamicDocumentData extends SharedDocumentData {

    private static final long serialVersionUID = 1L;
}
