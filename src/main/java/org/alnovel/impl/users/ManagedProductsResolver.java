/*
 * Supplies BasePropertyResolver with what it needs to read ProductManagement rows: the key of each
 * row, the QueryDSL path of that key, the rows of a product, and the boolean columns to read.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductManagement;
import org.alnovel.entities.users.QProductManagement;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-product flags from an administrator product's relationships to the products it manages, keyed by the managed product.
 */
public class ManagedProductsResolver extends BasePropertyResolver<Product, ProductManagement> {

    /**
     * QueryDSL metamodel of ProductManagement; getKeyPath and initPaths both take their paths from
     * it.
     */
    private final static QProductManagement $ = QProductManagement.productManagement;

    @Override
    protected Product getKey(final ProductManagement relationship) {
        // getKeyPath returns the path of this same managedProduct property.
        return relationship.getManagedProduct();
    }

    @Override
    protected Path<Product> getKeyPath() {
        return $.managedProduct();
    }

    @Override
    protected Collection<ProductManagement> getRelationships(final Product product) {
        if (product instanceof AdminProduct) {
            return ((AdminProduct) product).getManagedProducts();
        }
        // Products other than AdminProduct yield null, not an empty collection.
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.assignToGroups, $.manage, $.view);
    }

}
