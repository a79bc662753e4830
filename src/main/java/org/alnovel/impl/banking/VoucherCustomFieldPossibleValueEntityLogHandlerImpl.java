/*
 * Supplies the voucher possible-value entity class and log type to the shared possible-value log
 * handler. It only returns a value for log viewing when the voucher possible-value security
 * service grants READ on it.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.VoucherCustomFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueEntityLogHandlerImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.security.banking.VoucherCustomFieldPossibleValueServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class VoucherCustomFieldPossibleValueEntityLogHandlerImpl extends BaseCustomFieldPossibleValueEntityLogHandlerImpl<VoucherCustomFieldPossibleValue> {

    /**
     * Lazy injection defers resolving the security service until its first use.
     */
    @Autowired
    @Lazy
    private VoucherCustomFieldPossibleValueServiceSecurity transferCustomFieldPossibleValueServiceSecurity;

    @Override
    public Class<VoucherCustomFieldPossibleValue> getEntityClass() {
        return VoucherCustomFieldPossibleValue.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.VOUCHER_CUSTOM_FIELD_POSSIBLE_VALUE;
    }

    @Override
    protected VoucherCustomFieldPossibleValue getEntityToViewLog(final long id) {
        VoucherCustomFieldPossibleValue customFieldPossibleValue = find(VoucherCustomFieldPossibleValue.class, id);
        // When READ is denied, the method returns null instead of throwing, so the caller gets no
        // entity to show a log for.
        if (transferCustomFieldPossibleValueServiceSecurity.canPerformOperation(customFieldPossibleValue, CRUDOperation.READ)) {
            return customFieldPossibleValue;
        }
        return null;
    }

}
