/*
 * Handles entity logs for transaction custom field possible values on top of the shared
 * possible-value log handler. It names the entity class and log type, and loads a value for log
 * viewing only when the current user may read it.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.TransactionCustomFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueEntityLogHandlerImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.banking.TransactionCustomFieldPossibleValueServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class TransactionCustomFieldPossibleValueEntityLogHandlerImpl extends BaseCustomFieldPossibleValueEntityLogHandlerImpl<TransactionCustomFieldPossibleValue> {

    /**
     * Lazy injection defers resolving the security bean until the first permission check.
     */
    @Autowired
    @Lazy
    private TransactionCustomFieldPossibleValueServiceSecurity transactionCustomFieldPossibleValueServiceSecurity;

    @Override
    public Class<TransactionCustomFieldPossibleValue> getEntityClass() {
        return TransactionCustomFieldPossibleValue.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.TRANSACTION_CUSTOM_FIELD_POSSIBLE_VALUE;
    }

    @Override
    protected TransactionCustomFieldPossibleValue getEntityToViewLog(final long id) {
        final TransactionCustomFieldPossibleValue value = find(TransactionCustomFieldPossibleValue.class, id);
        // Null means READ was denied for this value; the value is returned only when the check
        // passes.
        if (transactionCustomFieldPossibleValueServiceSecurity.canPerformOperation(value, CRUDOperation.READ)) {
            return value;
        } else {
            return null;
        }
    }
}
