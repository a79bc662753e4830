package org.alnovel.security.marketplace;

import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValue;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValueCategory;
import org.alnovel.impl.marketplace.AdCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseCustomFieldPossibleValueServiceSecurity;
import org.alnovel.security.system.BaseCustomFieldServiceSecurity;
import org.alnovel.services.marketplace.AdCustomFieldPossibleValueService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security wrapper for possible values of ad custom fields. It shares the generic logic used by
 * other custom field kinds and only binds the ad custom field types.
 */
@Security
public class AdCustomFieldPossibleValueServiceSecurity
        extends
        BaseCustomFieldPossibleValueServiceSecurity<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue>
        implements AdCustomFieldPossibleValueService {

    @Autowired
    private AdCustomFieldServiceSecurity adCustomFieldServiceSecurity;
    @Autowired
    private AdCustomFieldPossibleValueServiceLocal adCustomFieldPossibleValueService;

    public AdCustomFieldPossibleValueServiceSecurity() {
        super(AdCustomFieldPossibleValue.class);
    }

    /**
     * Access to a possible value comes from the owning field's security.
     */
    @Override
    protected BaseCustomFieldServiceSecurity<?, AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue, ?, ?> getCustomFieldServiceSecurity() {
        return adCustomFieldServiceSecurity;
    }

    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue> getImplementation() {
        return adCustomFieldPossibleValueService;
    }

}
