package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Data transfer object for buy vouchers.
 */
public class BuyVouchersDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<VoucherTypeVO, BuyVouchersDTO> TYPE = new Property<>(BuyVouchersDTO.class, "type", VoucherTypeVO.class);
    public static final Property<UserLocatorVO, BuyVouchersDTO> USER = new Property<>(BuyVouchersDTO.class, "user", UserLocatorVO.class);
    public static final Property<Boolean, BuyVouchersDTO> GIFT = new Property<>(BuyVouchersDTO.class, "gift", Boolean.class);

    private VoucherTypeVO type;
    private UserLocatorVO user;
    private boolean gift;

    public VoucherTypeVO getType() {
        return type;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(final boolean gift) {
        this.gift = gift;
    }

    public void setType(final VoucherTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
