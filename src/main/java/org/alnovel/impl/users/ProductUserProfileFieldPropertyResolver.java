/*
 * Gives ProfileFieldPropertyResolver the settings that products hold for the profile fields of
 * other users. It also lists eleven flag paths, covering visibility, editing, listing, filtering
 * and keyword use for users, ads, maps and records.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductUserProfileField;
import org.alnovel.entities.users.QProductUserProfileField;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-profile field flags from the products' settings for the profiles of other users, keyed by the profile field.
 */
public class ProductUserProfileFieldPropertyResolver extends ProfileFieldPropertyResolver<ProductUserProfileField> {

    private final static QProductUserProfileField $ = QProductUserProfileField.productUserProfileField;

    @Override
    protected Collection<ProductUserProfileField> getRelationships(final Product product) {
        // Read from every product kind, with no type check.
        return product.getUserProfileFields();
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        // The eleven flags are adFilter, adKeywords, editable, mapFilter, mapResult, recordFilter,
        // recordKeywords, userFilter, userKeywords, userList and visible.
        CollectionHelper.addAll(paths, $.adFilter, $.adKeywords, $.editable, $.mapFilter, $.mapResult, $.recordFilter, $.recordKeywords, $.userFilter, $.userKeywords, $.userList, $.visible);
    }

}
