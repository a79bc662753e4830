/*
 * Adds to the create voucher data what buying involves: an account, an amount range and a fixed
 * amount, whether several vouchers may be bought at once, a confirmation password input
 * description, two lists of custom field definitions, one for the voucher and one for the payment,
 * and a user. It is a plain holder; nothing here checks that the fixed amount falls inside the
 * range or that only one of them is set.
 */
package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Data for buy voucher.
 */
public class BuyVoucherData extends BasicCreateVoucherData {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountWithStatusVO, BuyVoucherData> ACCOUNT = new Property<>(BuyVoucherData.class, "account", AccountWithStatusVO.class);
    public static final Property<DecimalRangeDTO, BuyVoucherData> AMOUNT_RANGE = new Property<>(BuyVoucherData.class, "amountRange", DecimalRangeDTO.class);
    /**
     * The constant is typed with the wrapper Boolean because type arguments cannot be primitive;
     * the field itself is a primitive boolean.
     */
    public static final Property<Boolean, BuyVoucherData> CAN_BUY_MULTIPLE = new Property<>(BuyVoucherData.class, "canBuyMultiple", Boolean.class);
    /**
     * Describes a credential input rather than holding a password string, unlike the DTOs that
     * carry confirmationPassword as text.
     */
    public static final Property<CredentialInputDTO, BuyVoucherData> CONFIRMATION_PASSWORD_INPUT = new Property<>(BuyVoucherData.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final ListProperty<CustomFieldDetailedVO, BuyVoucherData> CUSTOM_FIELDS = new ListProperty<>(BuyVoucherData.class, "customFields", CustomFieldDetailedVO.class);
    public static final Property<BigDecimal, BuyVoucherData> FIXED_AMOUNT = new Property<>(BuyVoucherData.class, "fixedAmount", BigDecimal.class);
    public static final ListProperty<CustomFieldDetailedVO, BuyVoucherData> PAYMENT_CUSTOM_FIELDS = new ListProperty<>(BuyVoucherData.class, "paymentCustomFields", CustomFieldDetailedVO.class);
    public static final Property<UserVO, BuyVoucherData> USER = new Property<>(BuyVoucherData.class, "user", UserVO.class);

    private AccountWithStatusVO account;
    private DecimalRangeDTO amountRange;
    /**
     * Primitive, so it starts as false and cannot hold an unset state.
     */
    private boolean canBuyMultiple;
    private CredentialInputDTO confirmationPasswordInput;
    /**
     * Definitions of voucher custom fields, kept separate from the payment custom fields below;
     * both lists use the detailed custom field type.
     */
    private List<CustomFieldDetailedVO> customFields;
    /**
     * This fixed amount and the amount range are stored independently, and either may stay null.
     */
    private BigDecimal fixedAmount;
    private List<CustomFieldDetailedVO> paymentCustomFields;
    private UserVO user;

    public AccountWithStatusVO getAccount() {
        return account;
    }

    public DecimalRangeDTO getAmountRange() {
        return amountRange;
    }

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public List<CustomFieldDetailedVO> getCustomFields() {
        return customFields;
    }

    public BigDecimal getFixedAmount() {
        return fixedAmount;
    }

    public List<CustomFieldDetailedVO> getPaymentCustomFields() {
        return paymentCustomFields;
    }

    public UserVO getUser() {
        return user;
    }

    /**
     * Uses the is prefix, as usual for a primitive boolean getter, unlike the get prefix on the
     * other accessors.
     */
    public boolean isCanBuyMultiple() {
        return canBuyMultiple;
    }

    public void setAccount(final AccountWithStatusVO account) {
        this.account = account;
    }

    public void setAmountRange(final DecimalRangeDTO amountRange) {
        this.amountRange = amountRange;
    }

    public void setCanBuyMultiple(final boolean canBuyMultiple) {
        this.canBuyMultiple = canBuyMultiple;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setCustomFields(final List<CustomFieldDetailedVO> customFields) {
        this.customFields = customFields;
    }

    public void setFixedAmount(final BigDecimal fixedAmount) {
        this.fixedAmount = fixedAmount;
    }

    public void setPaymentCustomFields(final List<CustomFieldDetailedVO> paymentCustomFields) {
        this.paymentCustomFields = paymentCustomFields;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
