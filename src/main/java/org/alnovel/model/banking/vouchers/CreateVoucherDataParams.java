/*
 * Holds a voucher type and a user locator, the inputs used to request creation data for vouchers,
 * with no checks on either.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for create voucher data.
 */
public class CreateVoucherDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Uses the plain VoucherTypeVO, whereas the data beans hold the detailed type.
     */
    public static final Property<VoucherTypeVO, CreateVoucherDataParams> TYPE = new Property<>(CreateVoucherDataParams.class, "type", VoucherTypeVO.class);
    public static final Property<UserLocatorVO, CreateVoucherDataParams> USER = new Property<>(CreateVoucherDataParams.class, "user", UserLocatorVO.class);

    private VoucherTypeVO type;
    /**
     * A locator rather than a UserVO; it stays null when no user is set.
     */
    private UserLocatorVO user;

    public VoucherTypeVO getType() {
        return type;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setType(final VoucherTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
