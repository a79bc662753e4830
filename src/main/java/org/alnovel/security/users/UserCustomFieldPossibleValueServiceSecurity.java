package org.alnovel.security.users;

import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldPossibleValue;
import org.alnovel.entities.users.UserCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.users.UserCustomFieldPossibleValueServiceLocal;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseCustomFieldPossibleValueServiceSecurity;
import org.alnovel.security.system.BaseCustomFieldServiceSecurity;
import org.alnovel.services.users.UserCustomFieldPossibleValueService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security wrapper for possible values of user custom fields. It shares the generic logic used by other
 * custom field kinds and only binds the user custom fields types.
 */
@Security
public class UserCustomFieldPossibleValueServiceSecurity
        extends
        BaseCustomFieldPossibleValueServiceSecurity<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue>
        implements UserCustomFieldPossibleValueService {

    @Autowired
    private UserCustomFieldServiceSecurity userCustomFieldServiceSecurity;
    @Autowired
    private UserCustomFieldPossibleValueServiceLocal userCustomFieldPossibleValueService;

    public UserCustomFieldPossibleValueServiceSecurity() {
        super(UserCustomFieldPossibleValue.class);
    }

    /**
     * Access to a possible value comes from the owning field's security.
     */
    @Override
    protected BaseCustomFieldServiceSecurity<?, UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue, ?, ?> getCustomFieldServiceSecurity() {
        return userCustomFieldServiceSecurity;
    }

    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue> getImplementation() {
        return userCustomFieldPossibleValueService;
    }

}
