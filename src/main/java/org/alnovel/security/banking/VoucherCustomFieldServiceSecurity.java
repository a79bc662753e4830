/*
 * Makes voucher custom field checks ignore the field itself. The inherited simple base grants
 * viewing for ACCOUNT_CONFIGURATION_VIEW, and managing and creating for
 * ACCOUNT_CONFIGURATION_MANAGE. Permitted calls are forwarded to the injected local service.
 */
package org.alnovel.security.banking;

import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValue;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValueCategory;
import org.alnovel.impl.banking.VoucherCustomFieldServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.voucherfields.VoucherCustomFieldDTO;
import org.alnovel.model.banking.voucherfields.VoucherCustomFieldData;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseSimpleCustomFieldServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Voucher custom fields are part of the voucher configuration, so they are guarded by the account
 * configuration permissions, like the voucher configurations themselves.
 */
@Security
public class VoucherCustomFieldServiceSecurity
        extends
        BaseSimpleCustomFieldServiceSecurity<VoucherCustomFieldDTO, VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue, VoucherCustomFieldData, Void> {

    /**
     * Must be wired before any call; getImplementation returns it without a null check.
     */
    @Autowired
    private VoucherCustomFieldServiceLocal voucherCustomFieldService;

    public VoucherCustomFieldServiceSecurity() {
        // Both permissions must have user access NONE, or the base constructor throws
        // IllegalArgumentException and this bean cannot be created.
        super(VoucherCustomField.class, Permission.ACCOUNT_CONFIGURATION_VIEW, Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    /**
     * Narrows the inherited return type to the voucher-specific local service.
     */
    @Override
    protected VoucherCustomFieldServiceLocal getImplementation() {
        return voucherCustomFieldService;
    }

}
