/*
 * Turns the voucher relationships of products into flag sets keyed by VoucherConfiguration, for
 * use by BasePropertyResolver. getRelationships picks the collection by the kind of product:
 * member products give their own vouchers, broker products the vouchers of their users, and admin
 * products their own. The kinds are checked in that order, so a product is handled by the first
 * type it matches. Any other product gives null. The flag set joins paths from the member and
 * admin voucher query types into one set.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductVoucher;
import org.alnovel.entities.users.QProductAdminVoucher;
import org.alnovel.entities.users.QProductMemberVoucher;
import org.alnovel.entities.users.QProductVoucher;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-voucher configuration flags from the voucher relationships of the products: those of
 * member products for their own vouchers, those of broker products for the vouchers of their users,
 * and those of administrator products. Each relationship kind only has some of the flags.
 */
public class ProductVouchersPropertyResolver extends BasePropertyResolver<VoucherConfiguration, ProductVoucher> {

    /**
     * Base voucher query type; only its configuration path is used here, as the key.
     */
    private final static QProductVoucher $ = QProductVoucher.productVoucher;

    @Override
    protected VoucherConfiguration getKey(final ProductVoucher relationship) {
        return relationship.getConfiguration();
    }

    @Override
    protected Path<VoucherConfiguration> getKeyPath() {
        return $.configuration();
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected Collection<ProductVoucher> getRelationships(final Product product) {
        if (product instanceof MemberProduct) {
            // The raw Collection cast lets the subtype collection be returned as
            // Collection<ProductVoucher>; the unchecked and rawtypes warnings are suppressed on
            // the method for this.
            return (Collection) ((MemberProduct) product).getVouchers();
        } else if (product instanceof BrokerProduct) {
            // A broker product gives getUserVouchers, not vouchers of its own.
            return (Collection) ((BrokerProduct) product).getUserVouchers();
        } else if (product instanceof AdminProduct) {
            return (Collection) ((AdminProduct) product).getVouchers();
        }
        // Null, not an empty collection, when the product is of none of the three kinds.
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        // Member and admin flags come from different query types, so both are needed to fill one
        // path set.
        final QProductMemberVoucher member = QProductMemberVoucher.productMemberVoucher;
        final QProductAdminVoucher admin = QProductAdminVoucher.productAdminVoucher;
        // Eleven member flags are added first, then four admin flags, fifteen in all; the order
        // here is the order of insertion into the set.
        CollectionHelper.addAll(paths, member.buy, member.changePin, member.enable, member.notificationSettings, member.redeem,
                member.refund, member.send, member.sendBatch, member.topUp, member.viewTransactions, member.viewVouchers,
                admin.view, admin.generate, admin.cancel, admin.changeExpirationDate);
    }

}
