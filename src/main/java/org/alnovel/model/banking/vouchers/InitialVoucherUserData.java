/*
 * Pairs a UserVO with a mask string in a plain bean whose getters and setters store references
 * unchanged; the MASK and USER descriptors name the two fields, and both start null.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for initial voucher user.
 */
public class InitialVoucherUserData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The mask is kept as an opaque string; nothing here checks or applies it.
     */
    public static final Property<String, InitialVoucherUserData> MASK = new Property<>(InitialVoucherUserData.class, "mask", String.class);
    public static final Property<UserVO, InitialVoucherUserData> USER = new Property<>(InitialVoucherUserData.class, "user", UserVO.class);

    private String mask;
    private UserVO user;

    public String getMask() {
        return mask;
    }

    public UserVO getUser() {
        return user;
    }

    public void setMask(final String mask) {
        this.mask = mask;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
