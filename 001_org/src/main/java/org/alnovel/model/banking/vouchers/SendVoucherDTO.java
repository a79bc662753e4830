package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Data transfer object for send voucher.
 */
public class SendVoucherDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, SendVoucherDTO> EMAIL = new Property<>(SendVoucherDTO.class, "email", String.class);
    public static final Property<String, SendVoucherDTO> MESSAGE = new Property<>(SendVoucherDTO.class, "message", String.class);
    public static final Property<BigDecimal, SendVoucherDTO> AMOUNT = new Property<>(SendVoucherDTO.class, "amount", BigDecimal.class);
    public static final Property<Integer, SendVoucherDTO> COUNT = new Property<>(SendVoucherDTO.class, "count", Integer.class);
    public static final Property<VoucherTypeVO, SendVoucherDTO> TYPE = new Property<>(SendVoucherDTO.class, "type", VoucherTypeVO.class);
    public static final Property<UserLocatorVO, SendVoucherDTO> USER = new Property<>(SendVoucherDTO.class, "user", UserLocatorVO.class);

    private String email;
    private String message;
    private BigDecimal amount;
    private int count;
    private VoucherTypeVO type;
    private UserLocatorVO user;

    public BigDecimal getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    public VoucherTypeVO getType() {
        return type;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setType(final VoucherTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
