package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object for generate vouchers.
 */
public class GenerateVouchersDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Integer, GenerateVouchersDTO> COUNT = new Property<>(GenerateVouchersDTO.class, "count", Integer.class);
    public static final Property<BigDecimal, GenerateVouchersDTO> AMOUNT = new Property<>(GenerateVouchersDTO.class, "amount", BigDecimal.class);
    public static final Property<String, GenerateVouchersDTO> CONFIRMATION_PASSWORD = new Property<>(GenerateVouchersDTO.class, "confirmationPassword", String.class);
    public static final Property<UserVO, GenerateVouchersDTO> OWNER = new Property<>(GenerateVouchersDTO.class, "owner", UserVO.class);
    public static final Property<VoucherTypeVO, GenerateVouchersDTO> TYPE = new Property<>(GenerateVouchersDTO.class, "type", VoucherTypeVO.class);

    private int count;
    private BigDecimal amount;
    private String confirmationPassword;
    private UserVO owner;
    private VoucherTypeVO type;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public int getCount() {
        return count;
    }

    public UserVO getOwner() {
        return owner;
    }

    public VoucherTypeVO getType() {
        return type;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setType(final VoucherTypeVO type) {
        this.type = type;
    }
}
