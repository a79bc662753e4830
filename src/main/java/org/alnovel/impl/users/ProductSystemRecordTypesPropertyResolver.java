/*
 * Supplies the hooks of BasePropertyResolver for the system record type settings of administrator
 * products. Each ProductSystemRecordType row is keyed by its record type, narrowed to
 * SystemRecordType. The create, edit, remove and view flags are listed as paths, with no enabled
 * flag among them.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductSystemRecordType;
import org.alnovel.entities.users.QProductSystemRecordType;
import org.alnovel.entities.users.QSystemRecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-record type flags from an administrator product's system record type relationships, keyed by the record type.
 */
public class ProductSystemRecordTypesPropertyResolver extends BasePropertyResolver<SystemRecordType, ProductSystemRecordType> {

    private final static QProductSystemRecordType $ = QProductSystemRecordType.productSystemRecordType;

    @Override
    protected SystemRecordType getKey(final ProductSystemRecordType relationship) {
        // The cast requires the row's record type to be a SystemRecordType; any other subtype
        // throws ClassCastException.
        return (SystemRecordType) relationship.getRecordType();
    }

    @Override
    protected Path<SystemRecordType> getKeyPath() {
        // as(QSystemRecordType.class) narrows the inherited record type path so that its type
        // matches what getKey returns.
        return $._super.recordType().as(QSystemRecordType.class);
    }

    @Override
    protected Collection<ProductSystemRecordType> getRelationships(final Product product) {
        // Only administrator products have system record types; every other product gives null
        // rather than an empty collection.
        if (product instanceof AdminProduct) {
            return ((AdminProduct) product).getSystemRecordTypes();
        }
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.create, $.edit, $.remove, $.view);
    }

}
