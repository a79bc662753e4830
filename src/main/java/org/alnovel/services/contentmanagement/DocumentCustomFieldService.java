/*
 * Document custom field contract on the shared custom field base, typed with the document field
 * DTO, its data and Long.
 */
package org.alnovel.services.contentmanagement;

import java.util.List;

import org.alnovel.model.contentmanagement.documentfields.DocumentCustomFieldDTO;
import org.alnovel.model.contentmanagement.documentfields.DocumentCustomFieldData;
import org.alnovel.model.contentmanagement.documents.DocumentVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.services.system.BaseCustomFieldService;

/**
 * Service for document custom field.
 */
public interface DocumentCustomFieldService extends BaseCustomFieldService<DocumentCustomFieldDTO, DocumentCustomFieldData, Long> {

    /**
     * Returns the custom fields for the given document.
     */
    List<CustomFieldVO> list(DocumentVO voDocument);
}
