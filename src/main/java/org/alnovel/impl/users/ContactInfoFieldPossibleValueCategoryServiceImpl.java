/*
 * Manages categories of possible values for contact info fields by configuring the shared category
 * base service with the field, category and query-root types.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.ContactInfoFieldPossibleValue;
import org.alnovel.entities.users.ContactInfoFieldPossibleValueCategory;
import org.alnovel.entities.users.QContactInfoFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class ContactInfoFieldPossibleValueCategoryServiceImpl
        extends BaseCustomFieldPossibleValueCategoryServiceImpl<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue, QContactInfoFieldPossibleValueCategory>
        implements ContactInfoFieldPossibleValueCategoryServiceLocal {

    public ContactInfoFieldPossibleValueCategoryServiceImpl() {
        // Passes the owning field type first, then the category type and its query root.
        super(ContactInfoField.class,
                ContactInfoFieldPossibleValueCategory.class,
                QContactInfoFieldPossibleValueCategory.contactInfoFieldPossibleValueCategory);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Categories are scoped to the network of the field they belong to, reached through
        // field().
        QContactInfoFieldPossibleValueCategory e = $;
        registry.register(e.field().network());
    }

}
