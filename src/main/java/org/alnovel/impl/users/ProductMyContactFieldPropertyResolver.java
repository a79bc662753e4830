/*
 * Supplies the hooks of BasePropertyResolver for the own contact list field settings. Each
 * product's ProductMyContactField rows are keyed by their ContactCustomField, and the editable,
 * enabled and visible flags are listed as paths.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductMyContactField;
import org.alnovel.entities.users.QProductMyContactField;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-field flags from the products' settings for the own contact list fields, keyed by the contact custom field.
 */
public class ProductMyContactFieldPropertyResolver extends BasePropertyResolver<ContactCustomField, ProductMyContactField> {

    private final static QProductMyContactField $ = QProductMyContactField.productMyContactField;

    @Override
    protected ContactCustomField getKey(final ProductMyContactField relationship) {
        return relationship.getCustomField();
    }

    @Override
    protected Path<ContactCustomField> getKeyPath() {
        // The key path points at the same custom field that getKey returns, through the parent
        // query type.
        return $._super.customField();
    }

    @Override
    protected Collection<ProductMyContactField> getRelationships(final Product product) {
        // There is no type check here: every product kind contributes its contact field rows.
        return product.getMyContactFields();
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.editable, $.enabled, $.visible);
    }

}
