/*
 * Produces audit-log data for transfer type entities: it names the entity class and log type,
 * describes which DTO properties are logged under which label keys, and formats the logged values.
 * resolveLogDescriptor picks the DTO class from the entity's subtype and adds the payment-only
 * properties only when the entry is a PaymentTransferType. getValues takes over value extraction
 * for the fixed, minimum and maximum amounts, formats them with the currency precision and leaves
 * a side empty when the fixed-amount switch makes that amount inapplicable. The other amount
 * limits are formatted the same way through toAmountAccess, and opening an entity's log requires
 * the account configuration view permission.
 */
package org.alnovel.impl.banking;

import static org.alnovel.model.access.Permission.ACCOUNT_CONFIGURATION_VIEW;
import static org.alnovel.model.system.entitylogs.EntityLogType.TRANSFER_TYPE;

import java.math.BigDecimal;

import org.alnovel.entities.banking.DRateCreationValueForTransferType;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.PropertyLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.Property;
import org.alnovel.model.banking.BankingKeys.Rates;
import org.alnovel.model.banking.BankingKeys.TransferTypes;
import org.alnovel.model.banking.rates.DRateCreationValueForTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.GeneratedTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDTO;
import org.alnovel.model.general.GeneralKeys.Ui;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.utils.Pair;
import org.springframework.stereotype.Component;

/**
 * One handler serves every TransferType, so payment and generated transfer types both pass through
 * it and are told apart with instanceof checks in the methods below.
 */
@Component
public class TransferTypeEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<TransferType, TransferTypeDTO> {

    @Override
    public Class<TransferType> getEntityClass() {
        return TransferType.class;
    }

    @Override
    public EntityLogType getType() {
        return TRANSFER_TYPE;
    }

    /**
     * Returns a pair in which the first value comes from the current entity and the second from
     * the old one, with null meaning there is no value on that side. Only the three amount
     * properties of payment transfer types are handled here, and every other case goes to the base
     * class.
     */
    @Override
    public Pair<Object, Object> getValues(TransferType currentEntity, TransferType oldEntity, PropertyLogDescriptor<TransferTypeDTO> propertyLog) {
        // Both sides start as null, so an amount branch that skips a side leaves it empty rather
        // than holding a stale value.
        Pair<Object, Object> values = new Pair<Object, Object>(null, null);
        if (currentEntity instanceof PaymentTransferType) {
            PaymentTransferType currentPaymentTF = (PaymentTransferType) currentEntity;
            // Casting a null oldEntity yields null, which is why every later use of oldPaymentTF
            // is guarded by hasOldValue.
            PaymentTransferType oldPaymentTF = (PaymentTransferType) oldEntity;
            boolean hasOldValue = oldEntity != null;
            // The precision comes from the old entity when one exists, otherwise from the current
            // one, so both sides share one precision. For example, an old currency with precision
            // 2 and a new one with precision 0 means both values are formatted with precision 2.
            int precision = (hasOldValue ? oldEntity : currentEntity).getCurrency().getPrecision();
            // The descriptor's property name is compared with the DTO property names to find which
            // of the three amount properties is being logged.
            if (propertyLog.getAccess().getPropertyName().equals(PaymentTransferTypeDTO.FIXED_AMOUNT.getName())) {
                // A fixed amount is logged only while useFixedAmount is on, so when the switch is
                // off the fixed amount shows as absent even if the field still holds a number.
                if (currentPaymentTF.isUseFixedAmount()) {
                    values.setFirst(getFormatter().format(currentPaymentTF.getFixedAmount(), precision));
                }
                // The hasOldValue check must come first, because oldPaymentTF is null when there
                // is no old entity.
                if (hasOldValue && oldPaymentTF.isUseFixedAmount()) {
                    values.setSecond(getFormatter().format(oldPaymentTF.getFixedAmount(), precision));
                }
            } else if (propertyLog.getAccess().getPropertyName().equals(PaymentTransferTypeDTO.MIN_AMOUNT.getName())) {
                // The minimum amount counts only when no fixed amount is used and the minimum is
                // set. For example, if the old state has useFixedAmount off with a minimum of 5
                // and the current state has it on, the first value stays null and the second is 5
                // formatted with the precision.
                if (!currentPaymentTF.isUseFixedAmount() && currentPaymentTF.getMinAmount() != null) {
                    values.setFirst(getFormatter().format(currentPaymentTF.getMinAmount(), precision));
                }
                if (hasOldValue && !oldPaymentTF.isUseFixedAmount() && oldPaymentTF.getMinAmount() != null) {
                    values.setSecond(getFormatter().format(oldPaymentTF.getMinAmount(), precision));
                }
            } else if (propertyLog.getAccess().getPropertyName().equals(PaymentTransferTypeDTO.MAX_AMOUNT.getName())) {
                // The maximum follows the same rule as the minimum, so switching the fixed amount
                // on or off makes the maximum appear as added or removed.
                if (!currentPaymentTF.isUseFixedAmount() && currentPaymentTF.getMaxAmount() != null) {
                    values.setFirst(getFormatter().format(currentPaymentTF.getMaxAmount(), precision));
                }
                if (hasOldValue && !oldPaymentTF.isUseFixedAmount() && oldPaymentTF.getMaxAmount() != null) {
                    values.setSecond(getFormatter().format(oldPaymentTF.getMaxAmount(), precision));
                }
            } else {
                // Any other payment property is read through the base class's generic extraction.
                values = super.getValues(currentEntity, oldEntity, propertyLog);
            }
        } else {
            // Non-payment transfer types, such as generated ones, have no amount settings, so all
            // of their properties use the base extraction.
            values = super.getValues(currentEntity, oldEntity, propertyLog);
        }
        return values;
    }

    /**
     * Raw types are used because the DTO class is chosen at runtime from the entry's subtype, and
     * cast() later widens the descriptor to the payment DTO's properties.
     */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public EntityLogDescriptor<? extends TransferTypeDTO> resolveLogDescriptor(TransferType entry) {
        // The descriptor is built on the DTO class that matches the entry, as chosen by
        // resolveDTOType.
        EntityLogDescriptor logDesc = new EntityLogDescriptor(resolveDTOType(entry));
        // These properties apply to every transfer type, and each call pairs a DTO property with
        // the message key used as its label in the log.
        logDesc
                .property(TransferTypeDTO.NAME, Ui.NAME)
                .property(TransferTypeDTO.INTERNAL_NAME, Ui.INTERNAL_NAME)
                .property(TransferTypeDTO.DESCRIPTION, Ui.DESCRIPTION)
                .property(TransferTypeDTO.DISPLAY_TEMPLATE, TransferTypes.DISPLAY_TEMPLATE)
                .property(TransferTypeDTO.STATUS_FLOWS, TransferTypes.STATUS_FLOWS)
                .property(TransferTypeDTO.INITIAL_STATUSES, TransferTypes.INITIAL_STATUSES)
                .property(TransferTypeDTO.DESCRIPTION_AVAILABILITY, TransferTypes.DESCRIPTION_AVAILABILITY)
                .property(TransferTypeDTO.VALUE_FOR_EMPTY_DESCRIPTION, TransferTypes.VALUE_FOR_EMPTY_DESCRIPTION)
                .property(TransferTypeDTO.IGNORE_ACCOUNT_LIMITS, TransferTypes.IGNORE_ACCOUNT_LIMITS)
                .property(TransferTypeDTO.LOCK_FROM, TransferTypes.LOCK_FROM)
                .property(TransferTypeDTO.LOCK_TO, TransferTypes.LOCK_TO)
                .property(TransferTypeDTO.MAX_CHARGEBACK_TIME, TransferTypes.MAX_CHARGEBACK_TIME)
                .property(TransferTypeDTO.NOTIFY_PAYMENT_RECEIVED, TransferTypes.NOTIFY_PAYMENT_RECEIVED)
                .property(TransferTypeDTO.NATURE, TransferTypes.NATURE)
                .property(TransferTypeDTO.DIRECTION, TransferTypes.DIRECTION)
                .property(TransferTypeDTO.FROM, TransferTypes.FROM)
                .property(TransferTypeDTO.TO, TransferTypes.TO)
                .property(new BeanPropertyAccess<TransferTypeDTO, BigDecimal>(TransferTypeDTO.D_RATE_CREATION_VALUE) {
                    // This accessor reads both sides of a comparison, so it accepts either a
                    // TransferTypeDTO or a TransferType entity and unwraps the nested
                    // creation-value holder in each. It returns null when the holder is absent.
                    @Override
                    public BigDecimal get(Object obj) {
                        if (obj instanceof TransferTypeDTO) {
                            DRateCreationValueForTransferTypeDTO creationValue = ((TransferTypeDTO) obj).getDRateCreationValue();
                            return creationValue == null ? null : creationValue.getCreationValue();
                        } else {
                            // Any object that is not a DTO is treated as the entity, which names
                            // its getter getdRateCreationValue.
                            DRateCreationValueForTransferType creationValue = ((TransferType) obj).getdRateCreationValue();
                            return creationValue == null ? null : creationValue.getCreationValue();
                        }
                    }
                }, Rates.D_CREATION_VALUE_TRANSFER_TYPE);
        // Add payment ones
        if (entry instanceof PaymentTransferType) {
            // The payment-only properties are added only for PaymentTransferType entries. The
            // fixed, minimum and maximum amounts use plain access because getValues formats them,
            // while the other amount limits go through toAmountAccess. USE_FIXED_AMOUNT and
            // FEEDBACK_ENABLED_SINCE are ignored, and the switch's effect shows through the amount
            // values getValues produces.
            logDesc
                    .cast()
                    .property(PaymentTransferTypeDTO.ENABLED, TransferTypes.ENABLED)
                    .property(PaymentTransferTypeDTO.NOTIFY_PAYMENT_PERFORMED, TransferTypes.NOTIFY_PAYMENT_PERFORMED)
                    .property(PaymentTransferTypeDTO.CONFIRMATION_MESSAGE, TransferTypes.CONFIRMATION_MESSAGE)
                    .property(PaymentTransferTypeDTO.DEFAULT_PAYMENT_REQUEST_EXPIRATION_PERIOD, TransferTypes.DEFAULT_PAYMENT_REQUEST_EXPIRATION_PERIOD)
                    .property(PaymentTransferTypeDTO.HIDE_PAYMENT_REQUEST_EXPIRATION_DATE, TransferTypes.HIDE_PAYMENT_REQUEST_EXPIRATION_DATE)
                    .property(PaymentTransferTypeDTO.REQUIRES_AUTHORIZATION, TransferTypes.REQUIRES_AUTHORIZATION)
                    .property(PaymentTransferTypeDTO.SKIP_CONFIRMATION, TransferTypes.SKIP_CONFIRMATION)
                    .property(PaymentTransferTypeDTO.AUTHORIZATION_EXPIRATION_PERIOD, TransferTypes.AUTHORIZATION_EXPIRATION_PERIOD)
                    .property(PaymentTransferTypeDTO.ALLOW_FROM_CUSTOM_NAME, TransferTypes.ALLOW_FROM_CUSTOM_NAME)
                    .property(PaymentTransferTypeDTO.ALLOW_TO_CUSTOM_NAME, TransferTypes.ALLOW_TO_CUSTOM_NAME)
                    .property(PaymentTransferTypeDTO.FIXED_AMOUNT, TransferTypes.FIXED_AMOUNT)
                    .property(PaymentTransferTypeDTO.MIN_AMOUNT, TransferTypes.MIN_AMOUNT)
                    .property(PaymentTransferTypeDTO.MAX_AMOUNT, TransferTypes.MAX_AMOUNT)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_TRUSTED_DEVICES), TransferTypes.MAX_AMOUNT_TRUSTED_DEVICES)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PINLESS), TransferTypes.MAX_AMOUNT_PINLESS)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PINLESS_TRUSTED_DEVICES), TransferTypes.MAX_AMOUNT_PINLESS_TRUSTED_DEVICES)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PER_DAY), TransferTypes.MAX_AMOUNT_PER_DAY)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PER_DAY_TRUSTED_DEVICES), TransferTypes.MAX_AMOUNT_PER_DAY_TRUSTED_DEVICES)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PER_DAY_PINLESS), TransferTypes.MAX_AMOUNT_PER_DAY_PINLESS)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PER_DAY_PINLESS_TRUSTED_DEVICES), TransferTypes.MAX_AMOUNT_PER_DAY_PINLESS_TRUSTED_DEVICES)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PER_WEEK), TransferTypes.MAX_AMOUNT_PER_WEEK)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PER_WEEK_TRUSTED_DEVICES), TransferTypes.MAX_AMOUNT_PER_WEEK_TRUSTED_DEVICES)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PER_MONTH), TransferTypes.MAX_AMOUNT_PER_MONTH)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PER_MONTH_TRUSTED_DEVICES), TransferTypes.MAX_AMOUNT_PER_MONTH_TRUSTED_DEVICES)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PER_YEAR), TransferTypes.MAX_AMOUNT_PER_YEAR)
                    .property(toAmountAccess(PaymentTransferTypeDTO.MAX_AMOUNT_PER_YEAR_TRUSTED_DEVICES), TransferTypes.MAX_AMOUNT_PER_YEAR_TRUSTED_DEVICES)
                    .property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_DAY, TransferTypes.MAX_TRANSFERS_PER_DAY)
                    .property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_DAY_TRUSTED_DEVICES, TransferTypes.MAX_TRANSFERS_PER_DAY_TRUSTED_DEVICES)
                    .property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_WEEK, TransferTypes.MAX_TRANSFERS_PER_WEEK)
                    .property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_WEEK_TRUSTED_DEVICES, TransferTypes.MAX_TRANSFERS_PER_WEEK_TRUSTED_DEVICES)
                    .property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_MONTH, TransferTypes.MAX_TRANSFERS_PER_MONTH)
                    .property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_MONTH_TRUSTED_DEVICES, TransferTypes.MAX_TRANSFERS_PER_MONTH_TRUSTED_DEVICES)
                    .property(PaymentTransferTypeDTO.MIN_TIME_BETWEEN_TRANSFERS, TransferTypes.MIN_TIME_BETWEEN_TRANSFERS)
                    .property(PaymentTransferTypeDTO.CHANNELS, TransferTypes.CHANNELS)
                    .property(PaymentTransferTypeDTO.PRINCIPAL_TYPES, TransferTypes.PRINCIPAL_TYPES)
                    .property(PaymentTransferTypeDTO.PRIORITY, TransferTypes.PRIORITY)
                    .property(PaymentTransferTypeDTO.RESTRICT_TO, TransferTypes.RESTRICT_TO)
                    .property(PaymentTransferTypeDTO.RESTRICT_TO_GROUPS, TransferTypes.RESTRICT_TO_GROUPS)
                    .property(PaymentTransferTypeDTO.RESTRICT_TO_USERS, TransferTypes.RESTRICT_TO_USERS)
                    .property(PaymentTransferTypeDTO.ALLOWS_RECURRING_PAYMENTS, TransferTypes.ALLOWS_RECURRING_PAYMENTS)
                    .property(PaymentTransferTypeDTO.SHOW_RECURRING_PAYMENTS_TO_RECEIVER, TransferTypes.SHOW_RECURRING_PAYMENTS_TO_RECEIVER)
                    .property(PaymentTransferTypeDTO.ALLOWS_SCHEDULED_PAYMENTS, TransferTypes.ALLOWS_SCHEDULED_PAYMENTS)
                    .property(PaymentTransferTypeDTO.MAX_INSTALLMENTS, TransferTypes.MAX_INSTALLMENTS)
                    .property(PaymentTransferTypeDTO.SHOW_SCHEDULED_PAYMENTS_TO_RECEIVER, TransferTypes.SHOW_SCHEDULED_PAYMENTS_TO_RECEIVER)
                    .property(PaymentTransferTypeDTO.RESERVE_TOTAL_AMOUNT_ON_SCHEDULED_PAYMENTS, TransferTypes.RESERVE_TOTAL_AMOUNT_ON_SCHEDULED_PAYMENTS)
                    .property(PaymentTransferTypeDTO.RESERVE_APPROVED_TICKET_AMOUNT, TransferTypes.RESERVE_APPROVED_TICKET_AMOUNT)
                    .property(PaymentTransferTypeDTO.REQUIRES_FEEDBACK, TransferTypes.ENABLE_FEEDBACK)
                    .property(PaymentTransferTypeDTO.FEEDBACK_SETTING, TransferTypes.FEEDBACK_SETTING)
                    .property(PaymentTransferTypeDTO.FEEDBACK_EXPIRATION_DAYS, TransferTypes.FEEDBACK_EXPIRATION_DAYS)
                    .property(PaymentTransferTypeDTO.FEEDBACK_REMINDER_DAYS, TransferTypes.FEEDBACK_REMINDER_DAYS)
                    .property(PaymentTransferTypeDTO.FEEDBACK_EXPIRATION_REMINDER_DAYS, TransferTypes.FEEDBACK_EXPIRATION_REMINDER_DAYS)
                    .property(PaymentTransferTypeDTO.MAX_DAYS_TO_CHANGE_FEEDBACK, TransferTypes.MAX_DAYS_TO_CHANGE_FEEDBACK)
                    .property(PaymentTransferTypeDTO.FEEDBACK_REPLY_EXPIRATION_DAYS, TransferTypes.FEEDBACK_REPLY_EXPIRATION_DAYS)
                    .property(PaymentTransferTypeDTO.DEFAULT_FEEDBACK_LEVEL, TransferTypes.DEFAULT_FEEDBACK_LEVEL)
                    .property(PaymentTransferTypeDTO.DEFAULT_FEEDBACK_COMMENTS, TransferTypes.DEFAULT_FEEDBACK_COMMENTS)
                    .property(PaymentTransferTypeDTO.MATURITY_HISTORY_SIZE, TransferTypes.MATURITY_HISTORY_SIZE)
                    .property(PaymentTransferTypeDTO.MATURITY_POLICY, TransferTypes.MATURITY_POLICY)
                    .ignore(PaymentTransferTypeDTO.USE_FIXED_AMOUNT)
                    .ignore(PaymentTransferTypeDTO.FEEDBACK_ENABLED_SINCE);
        }
        return logDesc;
    }

    /**
     * Returns null when the current user lacks the account configuration view permission,
     * otherwise the transfer type loaded by id.
     */
    @Override
    protected TransferType getEntityToViewLog(long id) {
        return hasPermission(ACCOUNT_CONFIGURATION_VIEW) ? find(TransferType.class, id) : null;
    }

    /**
     * Only GeneratedTransferType maps to GeneratedTransferTypeDTO, and every other transfer type
     * gets PaymentTransferTypeDTO.
     */
    private Class<? extends TransferTypeDTO> resolveDTOType(TransferType tt) {
        return tt instanceof GeneratedTransferType ? GeneratedTransferTypeDTO.class : PaymentTransferTypeDTO.class;
    }

    /**
     * Wraps a plain bean property so that its BigDecimal value is returned as a string formatted
     * with the precision of the transfer type's currency. A null value passes through as null.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private PropertyAccess toAmountAccess(Property amount) {
        return new BeanPropertyAccess(amount) {
            @Override
            public Object get(Object obj) {
                // The first read only checks for null, so an unset limit never reaches the
                // currency lookup or the formatter.
                if (super.get(obj) == null) {
                    return null;
                }
                // The object is cast to the entity because the precision has to come from its
                // currency.
                TransferType transferType = (TransferType) obj;
                BigDecimal value = (BigDecimal) super.get(obj);
                // For example, a limit of 100 on a transfer type whose currency has precision 2 is
                // passed to the formatter as format(100, 2).
                return getFormatter().format(value, transferType.getCurrency().getPrecision());
            }
        };
    }
}
