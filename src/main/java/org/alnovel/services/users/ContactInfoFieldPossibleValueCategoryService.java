package org.alnovel.services.users;

import org.alnovel.services.system.BaseCustomFieldPossibleValueCategoryService;

/**
 * Service for categories of possible values of additional contact information fields.
 */
public interface ContactInfoFieldPossibleValueCategoryService extends BaseCustomFieldPossibleValueCategoryService {

}
