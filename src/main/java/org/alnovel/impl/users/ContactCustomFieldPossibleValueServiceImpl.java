/*
 * Provides the service for possible values of contact custom fields, built on the generic
 * possible-value base service with the field, category and value types and the Querydsl value
 * root. It answers true to the base class's showDefaultOnSearch setting. Values are scoped to a
 * network through their owning field.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactCustomFieldPossibleValue;
import org.alnovel.entities.users.ContactCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.QContactCustomFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class ContactCustomFieldPossibleValueServiceImpl extends BaseCustomFieldPossibleValueServiceImpl<ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue, QContactCustomFieldPossibleValue> implements ContactCustomFieldPossibleValueServiceLocal {

    public ContactCustomFieldPossibleValueServiceImpl() {
        super(ContactCustomField.class, ContactCustomFieldPossibleValue.class, QContactCustomFieldPossibleValue.contactCustomFieldPossibleValue);
    }

    @Override
    public boolean showDefaultOnSearch() {
        return true;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // A possible value belongs to the network of its contact custom field, reached through
        // $.field().
        registry.register($.field().network());
    }

}
