package org.alnovel.impl.users;

import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactCustomFieldPossibleValue;
import org.alnovel.entities.users.ContactCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.services.users.ContactCustomFieldPossibleValueCategoryService;

/**
 * Local interface for {@link ContactCustomFieldPossibleValueCategoryService}.
 */
public interface ContactCustomFieldPossibleValueCategoryServiceLocal extends ContactCustomFieldPossibleValueCategoryService, BaseCustomFieldPossibleValueCategoryServiceLocal<ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue> {

}
