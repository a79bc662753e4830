/*
 * Gives ProfileFieldPropertyResolver the settings that member or broker products hold for the
 * profile fields of their operators. It also lists five flag paths, among them operatorList and
 * editableAtRegistration.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.IMemberOrBrokerProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductOperatorProfileField;
import org.alnovel.entities.users.QProductOperatorProfileField;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-profile field flags from the member or broker products' settings for the profiles of operators, keyed by the profile field.
 */
public class ProductOperatorProfileFieldPropertyResolver extends ProfileFieldPropertyResolver<ProductOperatorProfileField> {

    private final static QProductOperatorProfileField $ = QProductOperatorProfileField.productOperatorProfileField;

    @Override
    protected Collection<ProductOperatorProfileField> getRelationships(final Product product) {
        // Only products that implement IMemberOrBrokerProduct carry operator profile fields; for
        // any other product the result is null.
        if (product instanceof IMemberOrBrokerProduct) {
            return ((IMemberOrBrokerProduct) product).getOperatorProfileFields();
        }
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.editable, $.editableAtRegistration, $.enabled, $.operatorList, $.visible);
    }

}
