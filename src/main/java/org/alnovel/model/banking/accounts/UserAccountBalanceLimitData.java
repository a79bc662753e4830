/*
 * Gathers what is shown for a user account's balance limits: the current limit values, a log of
 * limit entries, whether the limits may be edited, credit limits that come from products, and the
 * input needed for a password confirmation. All fields are plain stored values; nothing here
 * compares the limits with the product limits or enforces the editable flag.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Data for user account balance limit.
 */
public class UserAccountBalanceLimitData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A list of AccountBalanceLimitLogVO, held by the same reference that was passed to the
     * setter.
     */
    public static final ListProperty<AccountBalanceLimitLogVO, UserAccountBalanceLimitData> ACCOUNT_LIMIT_LOG = new ListProperty<>(UserAccountBalanceLimitData.class, "accountLimitLog", AccountBalanceLimitLogVO.class);
    /**
     * Carried alongside the limits; this class does not require it to be set when editable is
     * true.
     */
    public static final Property<CredentialInputDTO, UserAccountBalanceLimitData> CONFIRMATION_PASSWORD_INPUT = new Property<>(UserAccountBalanceLimitData.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final Property<AccountBalanceLimitDTO, UserAccountBalanceLimitData> DTO = new Property<>(UserAccountBalanceLimitData.class, "dto", AccountBalanceLimitDTO.class);
    /**
     * Declared as Boolean.class although the field is a primitive boolean.
     */
    public static final Property<Boolean, UserAccountBalanceLimitData> EDITABLE = new Property<>(UserAccountBalanceLimitData.class, "editable", Boolean.class);
    /**
     * The plain and the upper credit limits from products are each a CurrencyAmountDTO, stored
     * separately from dto, and no ordering between them is checked.
     */
    public static final Property<CurrencyAmountDTO, UserAccountBalanceLimitData> PRODUCTS_CREDIT_LIMIT = new Property<>(UserAccountBalanceLimitData.class, "productsCreditLimit", CurrencyAmountDTO.class);
    public static final Property<CurrencyAmountDTO, UserAccountBalanceLimitData> PRODUCTS_UPPER_CREDIT_LIMIT = new Property<>(UserAccountBalanceLimitData.class, "productsUpperCreditLimit", CurrencyAmountDTO.class);

    private List<AccountBalanceLimitLogVO> accountLimitLog;
    private CredentialInputDTO confirmationPasswordInput;
    private AccountBalanceLimitDTO dto;
    /**
     * Primitive, so a fresh instance is not editable until setEditable(true) is called.
     */
    private boolean editable;
    private CurrencyAmountDTO productsCreditLimit;
    private CurrencyAmountDTO productsUpperCreditLimit;

    public List<AccountBalanceLimitLogVO> getAccountLimitLog() {
        return accountLimitLog;
    }

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public AccountBalanceLimitDTO getDto() {
        return dto;
    }

    public CurrencyAmountDTO getProductsCreditLimit() {
        return productsCreditLimit;
    }

    public CurrencyAmountDTO getProductsUpperCreditLimit() {
        return productsUpperCreditLimit;
    }

    /**
     * Uses the is prefix of JavaBeans boolean getters, so bean tools read it as the property
     * editable.
     */
    public boolean isEditable() {
        return editable;
    }

    public void setAccountLimitLog(final List<AccountBalanceLimitLogVO> accountLimitLog) {
        this.accountLimitLog = accountLimitLog;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setDto(final AccountBalanceLimitDTO dto) {
        this.dto = dto;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setProductsCreditLimit(final CurrencyAmountDTO productsCreditLimit) {
        this.productsCreditLimit = productsCreditLimit;
    }

    public void setProductsUpperCreditLimit(final CurrencyAmountDTO productsUpperCreditLimit) {
        this.productsUpperCreditLimit = productsUpperCreditLimit;
    }
}
