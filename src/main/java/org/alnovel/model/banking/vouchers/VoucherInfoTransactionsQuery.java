/*
 * Query parameters that add one token string to the inherited QueryParameters, through a plain
 * field and accessors and a TOKEN descriptor whose name string equals the field name.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;

/**
 * Query parameters for voucher info transactions.
 */
public class VoucherInfoTransactionsQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<String, VoucherInfoTransactionsQuery> TOKEN = new Property<>(VoucherInfoTransactionsQuery.class, "token", String.class);

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(final String token) {
        this.token = token;
    }
}
