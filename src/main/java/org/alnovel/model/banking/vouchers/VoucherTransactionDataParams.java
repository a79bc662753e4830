/*
 * Carries the two inputs of a voucher transaction data request, a voucher token and a user
 * locator, as a mutable bean. Each property has a static descriptor that pairs the owner class
 * with the property name and value type.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for voucher transaction data.
 */
public class VoucherTransactionDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, VoucherTransactionDataParams> TOKEN = new Property<>(VoucherTransactionDataParams.class, "token", String.class);
    public static final Property<UserLocatorVO, VoucherTransactionDataParams> USER = new Property<>(VoucherTransactionDataParams.class, "user", UserLocatorVO.class);

    private String token;
    /**
     * Typed as UserLocatorVO, not a full UserVO, and stays null until setUser is called.
     */
    private UserLocatorVO user;

    public String getToken() {
        return token;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
