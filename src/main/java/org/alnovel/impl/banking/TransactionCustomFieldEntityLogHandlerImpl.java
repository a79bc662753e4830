/*
 * Provides entity-log handling for transaction custom fields on top of the shared custom-field log
 * handler. It names the entity class, DTO type and log type. It adds three transaction-specific
 * properties to the logged descriptor and answers log filtering with the possible-value log type.
 * It also hands out a field for log viewing only when the current user may read it.
 */
package org.alnovel.impl.banking;

import java.util.Set;

import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseCustomFieldEntityLogHandlerImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldDTO;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.security.banking.TransactionCustomFieldServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class TransactionCustomFieldEntityLogHandlerImpl extends BaseCustomFieldEntityLogHandlerImpl<TransactionCustomField, TransactionCustomFieldDTO> {

    /**
     * Injected lazily, so the security bean is resolved on first use rather than when this handler
     * is created.
     */
    @Autowired
    @Lazy
    private TransactionCustomFieldServiceSecurity transactionCustomFieldServiceSecurity;

    @Override
    public Class<TransactionCustomField> getEntityClass() {
        return TransactionCustomField.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.TRANSACTION_CUSTOM_FIELD;
    }

    @Override
    public EntityLogDescriptor<TransactionCustomFieldDTO> resolveLogDescriptor(final TransactionCustomField entity) {
        // Starts from the base descriptor and adds each extra DTO property with its banking key,
        // so these three settings are tracked along with the base properties.
        return super.resolveLogDescriptor(entity)
                .property(TransactionCustomFieldDTO.HIDE_IN_FORM, BankingKeys.TransactionFields.HIDE_IN_FORM)
                .property(TransactionCustomFieldDTO.CONTEXTS_TO_SHOW_IN_LIST, BankingKeys.TransactionFields.CONTEXTS_TO_SHOW_IN_LIST)
                .property(TransactionCustomFieldDTO.CONTEXTS_TO_SHOW_IN_SEARCH, BankingKeys.TransactionFields.CONTEXTS_TO_SHOW_IN_SEARCH);
    }

    /**
     * Leaves the query and search untouched and always answers true together with the single
     * possible-value log type. The base handler decides what this pair means.
     */
    @Override
    protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(final DBQuery<?> query, final long id, final EntityPropertyLogQuery search) {
        return new Pair<Boolean, Set<EntityLogType>>(true, CollectionHelper.asSet(EntityLogType.TRANSACTION_CUSTOM_FIELD_POSSIBLE_VALUE));
    }

    @Override
    protected TransactionCustomField getEntityToViewLog(final long id) {
        final TransactionCustomField cf = find(TransactionCustomField.class, id);
        // Null is returned when READ is denied, so the field is handed out for log viewing only to
        // users allowed to read it.
        if (transactionCustomFieldServiceSecurity.canPerformOperation(cf, CRUDOperation.READ)) {
            return cf;
        } else {
            return null;
        }
    }

    @Override
    protected Class<TransactionCustomFieldDTO> resolveDtoType(final TransactionCustomField entity) {
        return TransactionCustomFieldDTO.class;
    }
}
