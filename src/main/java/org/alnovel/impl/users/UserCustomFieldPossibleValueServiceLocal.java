/*
 * Extends the public possible value service with the shared possible value contract, typed by the
 * user custom field, its value category and its possible value.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldPossibleValue;
import org.alnovel.entities.users.UserCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.services.users.UserCustomFieldPossibleValueService;

/**
 * Local interface for {@link UserCustomFieldPossibleValueService}.
 */
public interface UserCustomFieldPossibleValueServiceLocal extends UserCustomFieldPossibleValueService, BaseCustomFieldPossibleValueServiceLocal<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue> {

    /**
     * Takes no arguments and returns one flag for every user field.
     */
    boolean showDefaultOnSearch();

}
