/*
 * Carries the data a voucher transaction step works with, on top of the inherited basic voucher
 * data. That covers the payment custom field definitions, an amount, a preview flag, a token
 * string and a user. Fields are plain references with getters, setters and named property
 * descriptors. RedeemVoucherData builds on this class for redeeming.
 */
package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for perform voucher transaction.
 */
public class PerformVoucherTransactionData extends BasicVoucherData {

    private static final long serialVersionUID = 1L;

    /**
     * Lists CustomFieldDetailedVO entries. The matching DTO carries CustomFieldValueDTO entries
     * under the name paymentCustomValues, so the two classes use different property names for
     * their custom field lists.
     */
    public static final ListProperty<CustomFieldDetailedVO, PerformVoucherTransactionData> PAYMENT_CUSTOM_FIELDS = new ListProperty<>(PerformVoucherTransactionData.class, "paymentCustomFields", CustomFieldDetailedVO.class);
    public static final Property<BigDecimal, PerformVoucherTransactionData> AMOUNT = new Property<>(PerformVoucherTransactionData.class, "amount", BigDecimal.class);
    /**
     * The descriptor uses Boolean.class over a primitive field, so the value reads false until set
     * and is never null.
     */
    public static final Property<Boolean, PerformVoucherTransactionData> SHOULD_PREVIEW = new Property<>(PerformVoucherTransactionData.class, "shouldPreview", Boolean.class);
    /**
     * The token is stored as given; nothing here parses or validates it.
     */
    public static final Property<String, PerformVoucherTransactionData> TOKEN = new Property<>(PerformVoucherTransactionData.class, "token", String.class);
    public static final Property<UserVO, PerformVoucherTransactionData> USER = new Property<>(PerformVoucherTransactionData.class, "user", UserVO.class);

    private List<CustomFieldDetailedVO> paymentCustomFields;
    private BigDecimal amount;
    private boolean shouldPreview;
    private String token;
    private UserVO user;

    public BigDecimal getAmount() {
        return amount;
    }

    public List<CustomFieldDetailedVO> getPaymentCustomFields() {
        return paymentCustomFields;
    }

    public String getToken() {
        return token;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isShouldPreview() {
        return shouldPreview;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setPaymentCustomFields(final List<CustomFieldDetailedVO> paymentCustomFields) {
        this.paymentCustomFields = paymentCustomFields;
    }

    public void setShouldPreview(final boolean shouldPreview) {
        this.shouldPreview = shouldPreview;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
