/*
 * Binds the generic possible-value service to user custom fields by passing the field class,
 * possible-value class and query root to the base constructor. It also answers true to
 * showDefaultOnSearch and maps each value to a network.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.QUserCustomFieldPossibleValue;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldPossibleValue;
import org.alnovel.entities.users.UserCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class UserCustomFieldPossibleValueServiceImpl extends BaseCustomFieldPossibleValueServiceImpl<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue, QUserCustomFieldPossibleValue> implements UserCustomFieldPossibleValueServiceLocal {

    public UserCustomFieldPossibleValueServiceImpl() {
        super(UserCustomField.class, UserCustomFieldPossibleValue.class, QUserCustomFieldPossibleValue.userCustomFieldPossibleValue);
    }

    @Override
    public boolean showDefaultOnSearch() {
        // Answers true unconditionally for user field possible values.
        return true;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // The network is reached through the value's owning field, not stored on the value itself.
        registry.register($.field().network(), true);
    }

}
