/*
 * Defines how account fee changes are recorded in the entity log. resolveLogDescriptor maps each
 * AccountFeeDTO property to a label key and ignores the account type. The amount and free base use
 * custom accessors that format the raw BigDecimal with a precision chosen from the fee's charge
 * mode or its currency. Logs can be viewed only with the account configuration view permission;
 * without it, no entity is returned.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.AccountFee;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accountfees.AccountFeeChargeMode;
import org.alnovel.model.banking.accountfees.AccountFeeDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.utils.BigDecimalHelper;
import org.springframework.stereotype.Component;

@Component
public class AccountFeeEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<AccountFee, AccountFeeDTO> {

    @Override
    public Class<AccountFee> getEntityClass() {
        return AccountFee.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.ACCOUNT_FEE;
    }

    @Override
    public EntityLogDescriptor<? extends AccountFeeDTO> resolveLogDescriptor(final AccountFee entity) {
        // The amount is labelled as an amount for fixed fees and as a percentage for any other
        // charge mode. The charge mode is dereferenced here, so every logged fee needs one.
        return new EntityLogDescriptor<>(AccountFeeDTO.class)
                .property(AccountFeeDTO.NAME, GeneralKeys.Ui.NAME)
                .property(AccountFeeDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(AccountFeeDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(AccountFeeDTO.ENABLED, BankingKeys.AccountFees.ENABLED)
                .property(AccountFeeDTO.NOTIFY_WHEN_SUCCESS, BankingKeys.AccountFees.NOTIFY_WHEN_SUCCESS)
                .property(AccountFeeDTO.BALANCE_HANDLING, BankingKeys.AccountFees.BALANCE_HANDLING)
                .property(AccountFeeDTO.PAYMENT_DIRECTION, BankingKeys.AccountFees.PAYMENT_DIRECTION)
                .property(AccountFeeDTO.TRANSFER_TYPE, BankingKeys.AccountFees.TRANSFER_TYPE)
                .property(toAmountAccess(AccountFeeDTO.AMOUNT), entity.getChargeMode().isFixed() ? BankingKeys.AccountFees.AMOUNT : BankingKeys.AccountFees.PERCENTAGE)
                .property(toFreeBaseAccess(AccountFeeDTO.FREE_BASE), BankingKeys.AccountFees.FREE_BASE)
                .property(AccountFeeDTO.CUSTOM_SCRIPT, BankingKeys.AccountFees.CUSTOM_SCRIPT)
                .property(AccountFeeDTO.CUSTOM_SCRIPT_PARAMETERS, BankingKeys.AccountFees.CUSTOM_SCRIPT_PARAMETERS)
                .property(AccountFeeDTO.DAY_MONTH, BankingKeys.AccountFees.DAY)
                .property(AccountFeeDTO.DAY_WEEK, BankingKeys.AccountFees.DAY)
                .property(AccountFeeDTO.HOUR, BankingKeys.AccountFees.HOUR)
                .property(AccountFeeDTO.ENABLED_SINCE, BankingKeys.AccountFees.ENABLED_SINCE)
                .property(AccountFeeDTO.RECURRENCE, BankingKeys.AccountFees.RECURRENCE)
                .property(AccountFeeDTO.RUN_MODE, BankingKeys.AccountFees.RUN_MODE)
                .property(AccountFeeDTO.CHARGE_MODE, BankingKeys.AccountFees.CHARGE_MODE)
                .ignore(AccountFeeDTO.ACCOUNT_TYPE);
    }

    @Override
    protected AccountFee getEntityToViewLog(final long id) {
        // Without the permission the result is null, meaning there is no entity whose log can be
        // viewed.
        return hasPermission(Permission.ACCOUNT_CONFIGURATION_VIEW) ? find(AccountFee.class, id) : null;
    }

    /**
     * Renders the amount differently, according to the fee mode
     */
    private PropertyAccess toAmountAccess(final Property<?, AccountFeeDTO> property) {
        return new BeanPropertyAccess(property) {
            @Override
            public Object get(final Object from) {
                // The accessor receives the entity itself, so the cast expects an AccountFee.
                AccountFee fee = (AccountFee) from;
                if (fee.getAmount() == null) {
                    return null;
                }
                AccountFeeChargeMode chargeMode = fee.getChargeMode();
                // Balance and volume fees are formatted at the maximum scale so small fractions
                // survive, while fixed fees use the currency's decimal places, for example 2 for a
                // two-decimal currency.
                if (chargeMode.isBalance() || chargeMode.isVolume()) {
                    // The amount should be rendered with the max precision
                    return AccountFeeEntityLogHandlerImpl.this.getFormatter().format(fee.getAmount(), BigDecimalHelper.MAX_SCALE);
                } else if (chargeMode.isFixed()) {
                    // The amount should be rendered with the currency precision
                    return AccountFeeEntityLogHandlerImpl.this.getFormatter().format(fee.getAmount(), fee.getCurrency().getPrecision());
                }
                // Any other charge mode falls back to the plain bean read of the property.
                return super.get(from);
            }
        };
    }

    /**
     * Renders the free base with the currency precision
     */
    private PropertyAccess toFreeBaseAccess(final Property<?, AccountFeeDTO> property) {
        return new BeanPropertyAccess(property) {
            @Override
            public Object get(final Object from) {
                AccountFee fee = (AccountFee) from;
                // A null free base stays null instead of being formatted.
                if (fee.getFreeBase() == null) {
                    return null;
                }
                // The free base is treated as a currency amount whatever the charge mode, so the
                // fee's currency must be set.
                return AccountFeeEntityLogHandlerImpl.this.getFormatter().format(fee.getFreeBase(), fee.getCurrency().getPrecision());
            }
        };
    }
}
