/*
 * Broker-only product settings layered over the member-or-broker and user-management accessors.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.impl.utils.BooleanPropertiesHolder;

/**
 * Accessor for the settings of broker products.
 */
public interface BrokerProductAccessor extends MemberOrBrokerProductAccessor, UserManagementProductAccessor {

    @ProductsGetter(BrokerProduct.class)
    List<BrokerProduct> getBrokerProducts();

    /**
     * The resolver annotation names ProductVouchersPropertyResolver as the source of these
     * per-voucher boolean flags.
     */
    @Resolver(ProductVouchersPropertyResolver.class)
    BooleanPropertiesHolder<VoucherConfiguration> getUserVouchers();
}
