/*
 * Supplies the hooks of BasePropertyResolver for the own advertisement field settings of member
 * products. getRelationships gives each product's ProductMyAdField rows, getKey maps each row to
 * its AdCustomField, getKeyPath names that same key in the query model, and initPaths lists the
 * enable, manage and view flags.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductMyAdField;
import org.alnovel.entities.users.QProductMyAdField;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-field flags from a member product's own advertisement field relationships, keyed by the advertisement custom field.
 */
public class ProductMyAdFieldPropertyResolver extends BasePropertyResolver<AdCustomField, ProductMyAdField> {

    private final static QProductMyAdField $ = QProductMyAdField.productMyAdField;

    @Override
    protected AdCustomField getKey(final ProductMyAdField relationship) {
        return relationship.getCustomField();
    }

    @Override
    protected Path<AdCustomField> getKeyPath() {
        // _super reaches the custom field through the parent query type of the relationship.
        return $._super.customField();
    }

    @Override
    protected Collection<ProductMyAdField> getRelationships(final Product product) {
        // Only member products carry these settings; every other product kind gives null rather
        // than an empty collection.
        if (product instanceof MemberProduct) {
            return ((MemberProduct) product).getMyAdFields();
        }
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.enable, $.manage, $.view);
    }

}
