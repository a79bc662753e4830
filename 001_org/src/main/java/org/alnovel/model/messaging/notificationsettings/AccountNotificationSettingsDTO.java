package org.alnovel.model.messaging.notificationsettings;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Data used to create or edit account notification settings.
 */
public class AccountNotificationSettingsDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<DecimalRangeDTO, AccountNotificationSettingsDTO> PAYMENT_AMOUNT = new Property<>(AccountNotificationSettingsDTO.class, "paymentAmount", DecimalRangeDTO.class);

    private AccountTypeVO accountType;
    private Long id;
    private DecimalRangeDTO paymentAmount;
    private Integer version;

    public AccountTypeVO getAccountType() {
        return accountType;
    }

    public Long getId() {
        return id;
    }

    public DecimalRangeDTO getPaymentAmount() {
        return paymentAmount;
    }

    public Integer getVersion() {
        return version;
    }

    public void setAccountType(final AccountTypeVO accountType) {
        this.accountType = accountType;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setPaymentAmount(final DecimalRangeDTO paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setVersion(final Integer version) {
        this.version = version;
    }
}
