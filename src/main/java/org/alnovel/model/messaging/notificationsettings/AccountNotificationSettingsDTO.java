/*
 * Carries the settings tied to one account type: the account type itself and a payment amount
 * range.
 */
package org.alnovel.model.messaging.notificationsettings;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Data used to create or edit account notification settings.
 */
public class AccountNotificationSettingsDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Only paymentAmount has a Property constant; accountType has none.
     */
    public static final Property<DecimalRangeDTO, AccountNotificationSettingsDTO> PAYMENT_AMOUNT = new Property<>(AccountNotificationSettingsDTO.class, "paymentAmount", DecimalRangeDTO.class);

    /**
     * Both fields start null, and the setters store what they receive without checking the range
     * bounds.
     */
    private AccountTypeVO accountType;
    private DecimalRangeDTO paymentAmount;

    public AccountTypeVO getAccountType() {
        return accountType;
    }

    public DecimalRangeDTO getPaymentAmount() {
        return paymentAmount;
    }

    public void setAccountType(final AccountTypeVO accountType) {
        this.accountType = accountType;
    }

    public void setPaymentAmount(final DecimalRangeDTO paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
}
