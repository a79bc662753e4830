/*
 * Provides the service for categories of contact custom field possible values. Listing, saving and
 * removal come from the generic base service, parameterized here with the field and category types
 * and the Querydsl category root. Categories are scoped to a network through the field they belong
 * to.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactCustomFieldPossibleValue;
import org.alnovel.entities.users.ContactCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.QContactCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class ContactCustomFieldPossibleValueCategoryServiceImpl extends BaseCustomFieldPossibleValueCategoryServiceImpl<ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue, QContactCustomFieldPossibleValueCategory> implements ContactCustomFieldPossibleValueCategoryServiceLocal {

    public ContactCustomFieldPossibleValueCategoryServiceImpl() {
        super(ContactCustomField.class, ContactCustomFieldPossibleValueCategory.class, QContactCustomFieldPossibleValueCategory.contactCustomFieldPossibleValueCategory);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // A category belongs to the network of its owning contact custom field, reached through
        // $.field().
        registry.register($.field().network());
    }
}
