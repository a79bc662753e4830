/*
 * Binds the generic custom-field possible-value category service to the ad custom field entity
 * types and their query root. The only addition is network scoping, which goes through the
 * category's owning field.
 */
package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValue;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValueCategory;
import org.alnovel.entities.marketplace.QAdCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class AdCustomFieldPossibleValueCategoryServiceImpl
        extends BaseCustomFieldPossibleValueCategoryServiceImpl<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue, QAdCustomFieldPossibleValueCategory>
        implements AdCustomFieldPossibleValueCategoryServiceLocal {

    public AdCustomFieldPossibleValueCategoryServiceImpl() {
        super(AdCustomField.class, AdCustomFieldPossibleValueCategory.class, QAdCustomFieldPossibleValueCategory.adCustomFieldPossibleValueCategory);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Categories have no network of their own, so scoping follows the owning field's network.
        registry.register($.field().network());
    }
}
