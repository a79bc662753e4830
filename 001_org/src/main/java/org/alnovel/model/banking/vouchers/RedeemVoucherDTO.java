package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object for redeem voucher.
 */
public class RedeemVoucherDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, RedeemVoucherDTO> AMOUNT = new Property<>(RedeemVoucherDTO.class, "amount", BigDecimal.class);
    public static final Property<String, RedeemVoucherDTO> PIN = new Property<>(RedeemVoucherDTO.class, "pin", String.class);
    public static final ListProperty<CustomFieldValueDTO, RedeemVoucherDTO> PAYMENT_CUSTOM_VALUES = new ListProperty<>(RedeemVoucherDTO.class, "paymentCustomValues", CustomFieldValueDTO.class);
    public static final Property<UserVO, RedeemVoucherDTO> USER = new Property<>(RedeemVoucherDTO.class, "user", UserVO.class);
    public static final Property<String, RedeemVoucherDTO> TOKEN = new Property<>(RedeemVoucherDTO.class, "token", String.class);

    private BigDecimal amount;
    private String pin;
    private List<CustomFieldValueDTO> paymentCustomValues;
    private UserVO user;
    private String token;

    public BigDecimal getAmount() {
        return amount;
    }

    public List<CustomFieldValueDTO> getPaymentCustomValues() {
        return paymentCustomValues;
    }

    public String getPin() {
        return pin;
    }

    public String getToken() {
        return token;
    }

    public UserVO getUser() {
        return user;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setPaymentCustomValues(final List<CustomFieldValueDTO> paymentCustomValues) {
        this.paymentCustomValues = paymentCustomValues;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
