/*
 * Configures the shared possible-value service for contact info fields with the field, category
 * and value types, the query root, the search-default answer and the network scoping path.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.ContactInfoFieldPossibleValue;
import org.alnovel.entities.users.ContactInfoFieldPossibleValueCategory;
import org.alnovel.entities.users.QContactInfoFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class ContactInfoFieldPossibleValueServiceImpl
        extends BaseCustomFieldPossibleValueServiceImpl<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue, QContactInfoFieldPossibleValue>
        implements ContactInfoFieldPossibleValueServiceLocal {

    public ContactInfoFieldPossibleValueServiceImpl() {
        super(ContactInfoField.class,
                ContactInfoFieldPossibleValue.class,
                QContactInfoFieldPossibleValue.contactInfoFieldPossibleValue);
    }

    @Override
    public boolean showDefaultOnSearch() {
        return false;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Values are scoped by network through their owning field, because the path goes through
        // field() and then network().
        QContactInfoFieldPossibleValue e = $;
        registry.register(e.field().network());
    }

}
