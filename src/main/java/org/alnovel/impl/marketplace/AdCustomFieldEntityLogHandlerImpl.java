/*
 * Entity log handler for ad custom fields, built on the shared custom-field log handler. The base
 * descriptor gains the search-visibility property with its label key. The filter hook pairs TRUE
 * with the possible-value log type. A field's log can be viewed only if the security service
 * allows READ on it, and null is returned otherwise.
 */
package org.alnovel.impl.marketplace;

import java.util.Set;

import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseCustomFieldEntityLogHandlerImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.fields.AdCustomFieldDTO;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.security.marketplace.AdCustomFieldServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class AdCustomFieldEntityLogHandlerImpl extends BaseCustomFieldEntityLogHandlerImpl<AdCustomField, AdCustomFieldDTO> {

    /**
     * Injected lazily, so the security bean is resolved on first use rather than when this
     * component is created.
     */
    @Lazy
    @Autowired
    private AdCustomFieldServiceSecurity adCustomFieldServiceSecurity;

    @Override
    public Class<AdCustomField> getEntityClass() {
        return AdCustomField.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.AD_CUSTOM_FIELD;
    }

    @Override
    public EntityLogDescriptor<AdCustomFieldDTO> resolveLogDescriptor(final AdCustomField entity) {
        return super.resolveLogDescriptor(entity)
                .property(AdCustomFieldDTO.SEARCH_VISIBILITY, MarketplaceKeys.Fields.SEARCH_VISIBILITY);
    }

    @Override
    protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(final DBQuery<?> query, final long id, final EntityPropertyLogQuery params) {
        // Ignores the query, id and params and always returns TRUE together with the single
        // possible-value log type.
        return new Pair<>(Boolean.TRUE, CollectionHelper.asSet(EntityLogType.AD_CUSTOM_FIELD_POSSIBLE_VALUE));
    }

    @Override
    protected AdCustomField getEntityToViewLog(final long id) {
        final AdCustomField entity = find(AdCustomField.class, id);

        // A null return means the caller may not view this field's log.
        if (adCustomFieldServiceSecurity.canPerformOperation(entity, CRUDOperation.READ)) {
            return entity;
        } else {
            return null;
        }
    }

    @Override
    protected Class<AdCustomFieldDTO> resolveDtoType(final AdCustomField entity) {
        return AdCustomFieldDTO.class;
    }
}
