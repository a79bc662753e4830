package org.alnovel.impl.users;

import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.ContactInfoFieldPossibleValue;
import org.alnovel.entities.users.ContactInfoFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.services.users.ContactInfoFieldPossibleValueCategoryService;

/**
 * Local interface for {@link ContactInfoFieldPossibleValueCategoryService}.
 */
public interface ContactInfoFieldPossibleValueCategoryServiceLocal extends ContactInfoFieldPossibleValueCategoryService, BaseCustomFieldPossibleValueCategoryServiceLocal<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue> {

}
