/*
 * Binds the generic possible-value service to contact custom fields, their categories and their
 * values, and adds one search flag.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactCustomFieldPossibleValue;
import org.alnovel.entities.users.ContactCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.services.users.ContactCustomFieldPossibleValueService;

/**
 * Local interface for {@link ContactCustomFieldPossibleValueService}.
 */
public interface ContactCustomFieldPossibleValueServiceLocal extends ContactCustomFieldPossibleValueService, BaseCustomFieldPossibleValueServiceLocal<ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue> {

    /**
     * Takes no field argument, so its answer cannot depend on a field passed in.
     */
    boolean showDefaultOnSearch();

}
