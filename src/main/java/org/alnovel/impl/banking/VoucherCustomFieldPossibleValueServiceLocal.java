package org.alnovel.impl.banking;

import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValue;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceLocal;

/**
 * Local interface of the voucher custom field possible value service.
 */
public interface VoucherCustomFieldPossibleValueServiceLocal extends BaseCustomFieldPossibleValueServiceLocal<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue> {

}
