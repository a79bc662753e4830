/*
 * Binds the generic possible-value security to voucher custom fields. Each view or manage decision
 * on a value is handed, through the base class, to the field security returned below. That field
 * security bases its field decisions on the account configuration permissions. Calls that pass are
 * forwarded to the injected local service.
 */
package org.alnovel.security.banking;

import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValue;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValueCategory;
import org.alnovel.impl.banking.VoucherCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseCustomFieldPossibleValueServiceSecurity;
import org.alnovel.security.system.BaseCustomFieldServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security wrapper for possible values of voucher custom fields. Access to a possible value comes
 * from the security of its field.
 */
@Security
public class VoucherCustomFieldPossibleValueServiceSecurity
        extends
        BaseCustomFieldPossibleValueServiceSecurity<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue> {

    /**
     * Supplies the field-level answers that every possible value check in the base class ends in.
     */
    @Autowired
    private VoucherCustomFieldServiceSecurity voucherCustomFieldServiceSecurity;
    /**
     * Used only after a check in the base class succeeds; it must be wired before the first call.
     */
    @Autowired
    private VoucherCustomFieldPossibleValueServiceLocal voucherCustomFieldPossibleValueService;

    public VoucherCustomFieldPossibleValueServiceSecurity() {
        // Hands the voucher possible value entity class to the generic base.
        super(VoucherCustomFieldPossibleValue.class);
    }

    @Override
    protected BaseCustomFieldServiceSecurity<?, VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue, ?, ?> getCustomFieldServiceSecurity() {
        // The declared return type uses wildcards for the DTO and data parameters, so any voucher
        // field security with these three entity types fits.
        return voucherCustomFieldServiceSecurity;
    }

    @Override
    protected BaseCustomFieldPossibleValueServiceLocal<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue> getImplementation() {
        return voucherCustomFieldPossibleValueService;
    }

}
