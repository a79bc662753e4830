/*
 * Specializes the shared custom field possible-value service for voucher fields by passing the
 * field class, value class and query root to the base class. It asks for default values to be
 * shown on search and scopes values by the network of their field.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.QVoucherCustomFieldPossibleValue;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValue;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class VoucherCustomFieldPossibleValueServiceImpl
        extends BaseCustomFieldPossibleValueServiceImpl<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue, QVoucherCustomFieldPossibleValue>
        implements VoucherCustomFieldPossibleValueServiceLocal {

    public VoucherCustomFieldPossibleValueServiceImpl() {
        super(VoucherCustomField.class, VoucherCustomFieldPossibleValue.class, QVoucherCustomFieldPossibleValue.voucherCustomFieldPossibleValue);
    }

    @Override
    public boolean showDefaultOnSearch() {
        return true;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // A possible value has no network of its own, so it is matched through the network of the
        // field it belongs to.
        registry.register($.field().network(), true);
    }
}
