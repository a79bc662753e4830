/*
 * Groups the data for viewing and changing a user account's payment amount limits as a mutable
 * bean. It holds a history list of limit log entries, a credential input for confirming a change,
 * the limit object being edited, an editable flag and five decimal ceilings. Each private field is
 * matched by a public static property constant whose string name equals the field name, so other
 * code can refer to a field through the constant rather than a literal. Getters and setters only
 * read and assign; nothing here checks that one ceiling is below another or that a value is
 * non-negative.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;

/**
 * Data for user account payment amount limit.
 */
public class UserAccountPaymentAmountLimitData extends Bean {

    /**
     * Fixed stream version for Java serialization; changing it makes streams written with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each property constant takes the owning class, the field name as a string and the value
     * class; the list form names the element type, here the log entry class. The string must stay
     * equal to the field name below when either is renamed.
     */
    public static final ListProperty<AccountPaymentAmountLimitLogVO, UserAccountPaymentAmountLimitData> ACCOUNT_PAYMENT_AMOUNT_LIMIT_LOGS = new ListProperty<>(UserAccountPaymentAmountLimitData.class, "accountPaymentAmountLimitLogs", AccountPaymentAmountLimitLogVO.class);
    public static final Property<CredentialInputDTO, UserAccountPaymentAmountLimitData> CONFIRMATION_PASSWORD_INPUT = new Property<>(UserAccountPaymentAmountLimitData.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final Property<AccountPaymentAmountLimitDTO, UserAccountPaymentAmountLimitData> DTO = new Property<>(UserAccountPaymentAmountLimitData.class, "dto", AccountPaymentAmountLimitDTO.class);
    /**
     * Declared with Boolean.class although the field is a primitive boolean, so reads through the
     * getter never yield null.
     */
    public static final Property<Boolean, UserAccountPaymentAmountLimitData> EDITABLE = new Property<>(UserAccountPaymentAmountLimitData.class, "editable", Boolean.class);
    /**
     * The five ceilings below follow one pattern: BigDecimal values with no default, so each stays
     * null until its setter runs.
     */
    public static final Property<BigDecimal, UserAccountPaymentAmountLimitData> PRODUCTS_MAX_LIMIT = new Property<>(UserAccountPaymentAmountLimitData.class, "productsMaxLimit", BigDecimal.class);
    public static final Property<BigDecimal, UserAccountPaymentAmountLimitData> PRODUCTS_MAX_PER_DAY_LIMIT = new Property<>(UserAccountPaymentAmountLimitData.class, "productsMaxPerDayLimit", BigDecimal.class);
    public static final Property<BigDecimal, UserAccountPaymentAmountLimitData> PRODUCTS_MAX_PER_MONTH_LIMIT = new Property<>(UserAccountPaymentAmountLimitData.class, "productsMaxPerMonthLimit", BigDecimal.class);
    public static final Property<BigDecimal, UserAccountPaymentAmountLimitData> PRODUCTS_MAX_PER_WEEK_LIMIT = new Property<>(UserAccountPaymentAmountLimitData.class, "productsMaxPerWeekLimit", BigDecimal.class);
    public static final Property<BigDecimal, UserAccountPaymentAmountLimitData> PRODUCTS_MAX_PER_YEAR_LIMIT = new Property<>(UserAccountPaymentAmountLimitData.class, "productsMaxPerYearLimit", BigDecimal.class);

    /**
     * Stored by reference: the setter keeps the caller's list, so later changes to that list are
     * seen through the getter, and a null list is kept as is.
     */
    private List<AccountPaymentAmountLimitLogVO> accountPaymentAmountLimitLogs;
    private CredentialInputDTO confirmationPasswordInput;
    private AccountPaymentAmountLimitDTO dto;
    /**
     * Primitive, so it reads false until setEditable is called.
     */
    private boolean editable;
    /**
     * Null means not set; no check ties these ceilings to each other or to the limits inside dto.
     */
    private BigDecimal productsMaxLimit;
    private BigDecimal productsMaxPerDayLimit;
    private BigDecimal productsMaxPerMonthLimit;
    private BigDecimal productsMaxPerWeekLimit;
    private BigDecimal productsMaxPerYearLimit;

    public List<AccountPaymentAmountLimitLogVO> getAccountPaymentAmountLimitLogs() {
        return accountPaymentAmountLimitLogs;
    }

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public AccountPaymentAmountLimitDTO getDto() {
        return dto;
    }

    public BigDecimal getProductsMaxLimit() {
        return productsMaxLimit;
    }

    public BigDecimal getProductsMaxPerDayLimit() {
        return productsMaxPerDayLimit;
    }

    public BigDecimal getProductsMaxPerMonthLimit() {
        return productsMaxPerMonthLimit;
    }

    public BigDecimal getProductsMaxPerWeekLimit() {
        return productsMaxPerWeekLimit;
    }

    public BigDecimal getProductsMaxPerYearLimit() {
        return productsMaxPerYearLimit;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setAccountPaymentAmountLimitLogs(final List<AccountPaymentAmountLimitLogVO> accountPaymentAmountLimitLogs) {
        this.accountPaymentAmountLimitLogs = accountPaymentAmountLimitLogs;
    }

    /**
     * Holds the credential entered to confirm a change; it is kept as given, with no validation in
     * this class.
     */
    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setDto(final AccountPaymentAmountLimitDTO dto) {
        this.dto = dto;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setProductsMaxLimit(final BigDecimal productsMaxLimit) {
        this.productsMaxLimit = productsMaxLimit;
    }

    public void setProductsMaxPerDayLimit(final BigDecimal productsMaxPerDayLimit) {
        this.productsMaxPerDayLimit = productsMaxPerDayLimit;
    }

    public void setProductsMaxPerMonthLimit(final BigDecimal productsMaxPerMonthLimit) {
        this.productsMaxPerMonthLimit = productsMaxPerMonthLimit;
    }

    public void setProductsMaxPerWeekLimit(final BigDecimal productsMaxPerWeekLimit) {
        this.productsMaxPerWeekLimit = productsMaxPerWeekLimit;
    }

    public void setProductsMaxPerYearLimit(final BigDecimal productsMaxPerYearLimit) {
        this.productsMaxPerYearLimit = productsMaxPerYearLimit;
    }
}
