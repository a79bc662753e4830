/*
 * Custom field edit form tied to a dynamic document, adding the document reference to the
 * inherited custom field data.
 */
package org.alnovel.model.contentmanagement.documentfields;

import org.alnovel.model.Property;
import org.alnovel.model.contentmanagement.documents.DynamicDocumentVO;
import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data used to create or edit document custom field.
 */
public class DocumentCustomFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Typed as DynamicDocumentVO, so only dynamic document references can be assigned, not
     * StaticDocumentVO or UserDocumentVO ones.
     */
    public static final Property<DynamicDocumentVO, DocumentCustomFieldDTO> DOCUMENT = new Property<>(DocumentCustomFieldDTO.class, "document", DynamicDocumentVO.class);

    private DynamicDocumentVO document;

    public DynamicDocumentVO getDocument() {
        return document;
    }

    public void setDocument(final DynamicDocumentVO document) {
        this.document = document;
    }
}
