/*
 * Binds the generic possible-value category service to user custom fields by passing the field
 * class, category class and query root to the base constructor. The only other behaviour is the
 * network mapping below.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.QUserCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldPossibleValue;
import org.alnovel.entities.users.UserCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class UserCustomFieldPossibleValueCategoryServiceImpl extends BaseCustomFieldPossibleValueCategoryServiceImpl<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue, QUserCustomFieldPossibleValueCategory> implements UserCustomFieldPossibleValueCategoryServiceLocal {

    public UserCustomFieldPossibleValueCategoryServiceImpl() {
        super(UserCustomField.class, UserCustomFieldPossibleValueCategory.class, QUserCustomFieldPossibleValueCategory.userCustomFieldPossibleValueCategory);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Categories carry no network of their own here, so the mapping follows the category's
        // field to reach that field's network.
        registry.register($.field().network(), true);
    }

}
