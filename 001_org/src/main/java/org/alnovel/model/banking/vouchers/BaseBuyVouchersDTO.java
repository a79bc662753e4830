package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object for base buy vouchers.
 */
public class BaseBuyVouchersDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, BaseBuyVouchersDTO> USER = new Property<>(BaseBuyVouchersDTO.class, "user", UserVO.class);
    public static final Property<BigDecimal, BaseBuyVouchersDTO> AMOUNT = new Property<>(BaseBuyVouchersDTO.class, "amount", BigDecimal.class);
    public static final Property<String, BaseBuyVouchersDTO> CONFIRMATION_PASSWORD = new Property<>(BaseBuyVouchersDTO.class, "confirmationPassword", String.class);
    public static final Property<Integer, BaseBuyVouchersDTO> COUNT = new Property<>(BaseBuyVouchersDTO.class, "count", Integer.class);
    public static final ListProperty<CustomFieldValueDTO, BaseBuyVouchersDTO> PAYMENT_CUSTOM_VALUES = new ListProperty<>(BaseBuyVouchersDTO.class, "paymentCustomValues", CustomFieldValueDTO.class);
    public static final Property<VoucherTypeVO, BaseBuyVouchersDTO> TYPE = new Property<>(BaseBuyVouchersDTO.class, "type", VoucherTypeVO.class);

    private UserVO user;
    private BigDecimal amount;
    private String confirmationPassword;
    private int count;
    private List<CustomFieldValueDTO> paymentCustomValues;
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

    public List<CustomFieldValueDTO> getPaymentCustomValues() {
        return paymentCustomValues;
    }

    public VoucherTypeVO getType() {
        return type;
    }

    public UserVO getUser() {
        return user;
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

    public void setPaymentCustomValues(final List<CustomFieldValueDTO> paymentCustomValues) {
        this.paymentCustomValues = paymentCustomValues;
    }

    public void setType(final VoucherTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
