package org.alnovel.services.users;

import org.alnovel.services.system.BaseCustomFieldPossibleValueCategoryService;

/**
 * Service for categories of possible values of contact custom fields.
 */
public interface ContactCustomFieldPossibleValueCategoryService extends BaseCustomFieldPossibleValueCategoryService {

}
