package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.contentmanagement.documentfields.DocumentCustomFieldDTO;
import org.alnovel.model.contentmanagement.documentfields.DocumentCustomFieldData;
import org.alnovel.services.contentmanagement.DocumentCustomFieldService;

/**
 * Local extension of {@link DocumentCustomFieldService}, with the operations used by other services.
 */
public interface DocumentCustomFieldServiceLocal extends DocumentCustomFieldService, CRUDServiceLocal<DocumentCustomField, DocumentCustomFieldDTO, DocumentCustomFieldData, Long> {

}
