/*
 * Supplies the hooks of BasePropertyResolver for the settings that user management products hold
 * over the contact fields of the users they manage. Each ProductUserContactField row is keyed by
 * its ContactCustomField, and the editable and visible flags are listed as paths.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductUserContactField;
import org.alnovel.entities.users.QProductUserContactField;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-field flags from a user management product's contact field relationships over managed users, keyed by the contact custom field.
 */
public class ProductUserContactFieldPropertyResolver extends BasePropertyResolver<ContactCustomField, ProductUserContactField> {

    private final static QProductUserContactField $ = QProductUserContactField.productUserContactField;

    @Override
    protected ContactCustomField getKey(final ProductUserContactField relationship) {
        return relationship.getCustomField();
    }

    @Override
    protected Path<ContactCustomField> getKeyPath() {
        // The key path reaches the custom field through the parent query type, so it names the
        // same key that getKey returns.
        return $._super.customField();
    }

    @Override
    protected Collection<ProductUserContactField> getRelationships(final Product product) {
        // Only user management products carry these settings; any other product gives null rather
        // than an empty collection.
        if (product instanceof UserManagementProduct) {
            return ((UserManagementProduct) product).getUserContactFields();
        }
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        // Only editable and visible are listed, with no enabled flag as in the own contact field
        // resolver.
        CollectionHelper.addAll(paths, $.editable, $.visible);
    }

}
