/*
 * Turns a product's user record type relationships into flag sets keyed by UserRecordType, for use
 * by BasePropertyResolver. Relationships come only from UserManagementProduct instances, and any
 * other product gives null. Each relationship's key is its record type cast to UserRecordType. The
 * flags kept for each key are the create, edit, remove and view paths of the
 * QProductUserRecordType query type.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QUserRecordType;
import org.alnovel.entities.users.ProductUserRecordType;
import org.alnovel.entities.users.QProductUserRecordType;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-record type flags from a user management product's user record type relationships, keyed by the record type.
 */
public class ProductUserRecordTypesPropertyResolver extends BasePropertyResolver<UserRecordType, ProductUserRecordType> {

    /**
     * Shared Querydsl query type whose paths name both the key and every flag of this resolver.
     */
    private final static QProductUserRecordType $ = QProductUserRecordType.productUserRecordType;

    @Override
    protected UserRecordType getKey(final ProductUserRecordType relationship) {
        // The cast requires each relationship from getUserRecordTypes to hold a UserRecordType;
        // any other RecordType subtype would throw ClassCastException here.
        return (UserRecordType) relationship.getRecordType();
    }

    @Override
    protected Path<UserRecordType> getKeyPath() {
        // The record type path is declared on the parent query type, reached through _super, and
        // as(QUserRecordType.class) narrows it so it fits Path<UserRecordType>.
        return $._super.recordType().as(QUserRecordType.class);
    }

    @Override
    protected Collection<ProductUserRecordType> getRelationships(final Product product) {
        if (product instanceof UserManagementProduct) {
            return ((UserManagementProduct) product).getUserRecordTypes();
        }
        // Null rather than an empty collection for a product that is not a UserManagementProduct.
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        // The four flags kept for each record type, added in this order.
        CollectionHelper.addAll(paths, $.create, $.edit, $.remove, $.view);
    }

}
