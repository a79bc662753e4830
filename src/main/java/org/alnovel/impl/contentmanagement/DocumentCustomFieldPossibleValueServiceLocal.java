package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValue;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.services.contentmanagement.DocumentCustomFieldPossibleValueService;

/**
 * Local extension of {@link DocumentCustomFieldPossibleValueService}, with the operations used by other services.
 */
public interface DocumentCustomFieldPossibleValueServiceLocal extends DocumentCustomFieldPossibleValueService, BaseCustomFieldPossibleValueServiceLocal<DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue> {

}
