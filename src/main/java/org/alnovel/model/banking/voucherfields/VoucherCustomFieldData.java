/*
 * Binds the generic custom field data type to voucher custom field DTOs, adding no members of its
 * own.
 */
package org.alnovel.model.banking.voucherfields;

import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Data for voucher custom field.
 */
public class VoucherCustomFieldData extends CustomFieldData<VoucherCustomFieldDTO> {

    private static final long serialVersionUID = 1L;
}
