/*
 * Binds the generic custom-field possible-value service to the ad custom field entity types. It
 * scopes values by their field's network and answers true for showDefaultOnSearch.
 */
package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValue;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValueCategory;
import org.alnovel.entities.marketplace.QAdCustomFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class AdCustomFieldPossibleValueServiceImpl
        extends BaseCustomFieldPossibleValueServiceImpl<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue, QAdCustomFieldPossibleValue>
        implements AdCustomFieldPossibleValueServiceLocal {

    public AdCustomFieldPossibleValueServiceImpl() {
        super(AdCustomField.class, AdCustomFieldPossibleValue.class, QAdCustomFieldPossibleValue.adCustomFieldPossibleValue);
    }

    @Override
    public boolean showDefaultOnSearch() {
        return true;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Possible values are scoped through their owning field's network.
        registry.register($.field().network());
    }
}
