package org.alnovel.services.users;

import org.alnovel.services.system.BaseCustomFieldPossibleValueCategoryService;

/**
 * Service for categories of possible values of record custom fields.
 */
public interface RecordCustomFieldPossibleValueCategoryService extends BaseCustomFieldPossibleValueCategoryService {

}
