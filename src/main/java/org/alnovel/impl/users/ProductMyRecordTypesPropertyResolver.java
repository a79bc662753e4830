/*
 * Supplies the hooks of BasePropertyResolver for the own record type settings of products. Each
 * ProductMyRecordType row is keyed by its record type, narrowed to UserRecordType, and the create,
 * edit, enabled, remove and view flags are listed as paths.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QUserRecordType;
import org.alnovel.entities.users.ProductMyRecordType;
import org.alnovel.entities.users.QProductMyRecordType;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-record type flags from the products' settings for the own records, keyed by the record type.
 */
public class ProductMyRecordTypesPropertyResolver extends BasePropertyResolver<UserRecordType, ProductMyRecordType> {

    private final static QProductMyRecordType $ = QProductMyRecordType.productMyRecordType;

    @Override
    protected UserRecordType getKey(final ProductMyRecordType relationship) {
        // The record type is cast to UserRecordType; a row holding any other record type subtype
        // would throw ClassCastException here.
        return (UserRecordType) relationship.getRecordType();
    }

    @Override
    protected Path<UserRecordType> getKeyPath() {
        // as(QUserRecordType.class) narrows the inherited record type path to the same subtype
        // that getKey returns, so the path matches Path<UserRecordType>.
        return $._super.recordType().as(QUserRecordType.class);
    }

    @Override
    protected Collection<ProductMyRecordType> getRelationships(final Product product) {
        // Every product kind contributes its own record type rows.
        return product.getMyRecordTypes();
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.create, $.edit, $.enabled, $.remove, $.view);
    }

}
