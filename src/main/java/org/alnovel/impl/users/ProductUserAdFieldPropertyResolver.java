/*
 * Supplies the hooks of BasePropertyResolver for the settings that user management products hold
 * over the advertisement fields of the users they manage. Each ProductUserAdField row is keyed by
 * its AdCustomField, and the manage and view flags are listed as paths.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductUserAdField;
import org.alnovel.entities.users.QProductUserAdField;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-field flags from a user management product's advertisement field relationships over managed users, keyed by the advertisement custom field.
 */
public class ProductUserAdFieldPropertyResolver extends BasePropertyResolver<AdCustomField, ProductUserAdField> {

    private final static QProductUserAdField $ = QProductUserAdField.productUserAdField;

    @Override
    protected AdCustomField getKey(final ProductUserAdField relationship) {
        return relationship.getCustomField();
    }

    @Override
    protected Path<AdCustomField> getKeyPath() {
        // The key path reaches the custom field through the parent query type, matching getKey.
        return $._super.customField();
    }

    @Override
    protected Collection<ProductUserAdField> getRelationships(final Product product) {
        // Only user management products carry these settings; any other product gives null rather
        // than an empty collection.
        if (product instanceof UserManagementProduct) {
            return ((UserManagementProduct) product).getUserAdFields();
        }
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        // Only manage and view are listed here, unlike the own ad field resolver, which also lists
        // enable.
        CollectionHelper.addAll(paths, $.manage, $.view);
    }

}
