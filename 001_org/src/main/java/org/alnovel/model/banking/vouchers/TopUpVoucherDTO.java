package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Data transfer object for top up voucher.
 */
public class TopUpVoucherDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, TopUpVoucherDTO> AMOUNT = new Property<>(TopUpVoucherDTO.class, "amount", BigDecimal.class);
    public static final Property<String, TopUpVoucherDTO> CONFIRMATION_PASSWORD = new Property<>(TopUpVoucherDTO.class, "confirmationPassword", String.class);
    public static final Property<String, TopUpVoucherDTO> EMAIL = new Property<>(TopUpVoucherDTO.class, "email", String.class);
    public static final Property<String, TopUpVoucherDTO> MOBILE_PHONE = new Property<>(TopUpVoucherDTO.class, "mobilePhone", String.class);
    public static final ListProperty<CustomFieldValueDTO, TopUpVoucherDTO> PAYMENT_CUSTOM_VALUES = new ListProperty<>(TopUpVoucherDTO.class, "paymentCustomValues", CustomFieldValueDTO.class);
    public static final Property<String, TopUpVoucherDTO> PIN = new Property<>(TopUpVoucherDTO.class, "pin", String.class);
    public static final Property<String, TopUpVoucherDTO> PIN_CONFIRMATION = new Property<>(TopUpVoucherDTO.class, "pinConfirmation", String.class);
    public static final ListProperty<CustomFieldValueDTO, TopUpVoucherDTO> CUSTOM_VALUES = new ListProperty<>(TopUpVoucherDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<String, TopUpVoucherDTO> TOKEN = new Property<>(TopUpVoucherDTO.class, "token", String.class);
    public static final Property<BasicUserVO, TopUpVoucherDTO> USER = new Property<>(TopUpVoucherDTO.class, "user", BasicUserVO.class);

    private BigDecimal amount;
    private String confirmationPassword;
    private String email;
    private String mobilePhone;
    private List<CustomFieldValueDTO> paymentCustomValues;
    private String pin;
    private String pinConfirmation;
    private List<CustomFieldValueDTO> customValues;
    private String token;
    private BasicUserVO user;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public List<CustomFieldValueDTO> getPaymentCustomValues() {
        return paymentCustomValues;
    }

    public String getPin() {
        return pin;
    }

    public String getPinConfirmation() {
        return pinConfirmation;
    }

    public String getToken() {
        return token;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPaymentCustomValues(final List<CustomFieldValueDTO> paymentCustomValues) {
        this.paymentCustomValues = paymentCustomValues;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }

    public void setPinConfirmation(final String pinConfirmation) {
        this.pinConfirmation = pinConfirmation;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}
