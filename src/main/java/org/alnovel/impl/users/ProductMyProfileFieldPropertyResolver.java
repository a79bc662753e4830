/*
 * Gives ProfileFieldPropertyResolver the own profile field settings of each product, along with
 * the five flag paths for those settings. Only the relationships and the flag paths are overridden
 * here.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductMyProfileField;
import org.alnovel.entities.users.QProductMyProfileField;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-profile field flags from the products' settings for the own profile, keyed by the profile field.
 */
public class ProductMyProfileFieldPropertyResolver extends ProfileFieldPropertyResolver<ProductMyProfileField> {

    private final static QProductMyProfileField $ = QProductMyProfileField.productMyProfileField;

    @Override
    protected Collection<ProductMyProfileField> getRelationships(final Product product) {
        // Read from every product kind, with no type check.
        return product.getMyProfileFields();
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        // The flags include editableAtRegistration and managePrivacy on top of the editable,
        // enabled and visible flags.
        CollectionHelper.addAll(paths, $.editable, $.editableAtRegistration, $.enabled, $.managePrivacy, $.visible);
    }

}
