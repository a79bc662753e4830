package org.alnovel.services.users;

import org.alnovel.services.system.BaseCustomFieldPossibleValueCategoryService;

/**
 * Service for categories of possible values of user custom fields.
 */
public interface UserCustomFieldPossibleValueCategoryService extends BaseCustomFieldPossibleValueCategoryService {

}
