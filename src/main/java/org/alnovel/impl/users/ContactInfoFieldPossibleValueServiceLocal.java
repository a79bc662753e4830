/*
 * Binds the generic possible-value service to contact info fields, their categories and their
 * values, and adds one search flag.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.ContactInfoFieldPossibleValue;
import org.alnovel.entities.users.ContactInfoFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.services.users.ContactInfoFieldPossibleValueService;

/**
 * Local interface for {@link ContactInfoFieldPossibleValueService}.
 */
public interface ContactInfoFieldPossibleValueServiceLocal extends ContactInfoFieldPossibleValueService, BaseCustomFieldPossibleValueServiceLocal<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue> {

    /**
     * Takes no field argument, so its answer cannot depend on a field passed in.
     */
    boolean showDefaultOnSearch();

}
