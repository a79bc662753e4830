package org.alnovel.impl.users;

import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldPossibleValue;
import org.alnovel.entities.users.UserCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.services.users.UserCustomFieldPossibleValueCategoryService;

/**
 * Local interface for {@link UserCustomFieldPossibleValueCategoryService}.
 */
public interface UserCustomFieldPossibleValueCategoryServiceLocal extends UserCustomFieldPossibleValueCategoryService, BaseCustomFieldPossibleValueCategoryServiceLocal<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue> {

}
