package org.alnovel.impl.users;

import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordCustomFieldPossibleValue;
import org.alnovel.entities.users.RecordCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.services.users.RecordCustomFieldPossibleValueCategoryService;

/**
 * Local interface for {@link RecordCustomFieldPossibleValueCategoryService}.
 */
public interface RecordCustomFieldPossibleValueCategoryServiceLocal extends RecordCustomFieldPossibleValueCategoryService, BaseCustomFieldPossibleValueCategoryServiceLocal<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue> {

}
