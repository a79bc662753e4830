/*
 * Describes how currency changes are shown in entity logs, through overrides of
 * BaseEntityLogHandlerImpl hooks. It names Currency as the logged entity and CURRENCY as its log
 * type. It builds a descriptor that pairs each logged CurrencyDTO field with a message-key label,
 * including the fields of the nested transaction number and rate parameter DTOs. It loads a
 * currency for log viewing only when the user may view account configuration.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Currency;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.rates.ARateParametersDTO;
import org.alnovel.model.banking.rates.DRateParametersDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.utils.NumberGenerationDTO;
import org.springframework.stereotype.Component;

/**
 * Declares no fields of its own, so one shared Spring bean instance keeps no state between calls.
 */
@Component
public class CurrencyEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<Currency, CurrencyDTO> {

    /**
     * Kept in line with the Currency type argument of the class, which fixes the entity this
     * handler logs.
     */
    @Override
    public Class<Currency> getEntityClass() {
        return Currency.class;
    }

    /**
     * Together with getEntityClass, this links Currency entities to the CURRENCY kind of entity
     * log.
     */
    @Override
    public EntityLogType getType() {
        return EntityLogType.CURRENCY;
    }

    /**
     * A new descriptor is built on each call. The A and D rate sections log different fields: for
     * example, a changed D creation value is listed under its D label, while a changed A creation
     * value is ignored. Dates, currency and form flags are ignored in both sections. The final
     * addNested takes an explicit CurrencyDTO type argument so the trailing ignore of
     * TRANSACTION_NUMBER_ENABLED applies to the top-level DTO.
     */
    @Override
    public EntityLogDescriptor<CurrencyDTO> resolveLogDescriptor(final Currency entity) {
        // Properties between nested(...) and addNested() refer to fields of that nested DTO. Each
        // property is paired with the message key used as its label. Fields passed to ignore(...)
        // are not listed as logged properties.
        return new EntityLogDescriptor<CurrencyDTO>(CurrencyDTO.class)
                .property(CurrencyDTO.NAME, GeneralKeys.Ui.NAME)
                .property(CurrencyDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(CurrencyDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(CurrencyDTO.SYMBOL, BankingKeys.Currencies.SYMBOL)
                .property(CurrencyDTO.PREFIX, BankingKeys.Currencies.CURRENCY_PREFIX)
                .property(CurrencyDTO.SUFFIX, BankingKeys.Currencies.CURRENCY_SUFFIX)
                .property(CurrencyDTO.PRECISION, BankingKeys.Currencies.PRECISION)
                .property(CurrencyDTO.DISPLAY_TEMPLATE, BankingKeys.Currencies.DISPLAY_TEMPLATE)
                .nested(CurrencyDTO.TRANSACTION_NUMBER)
                .property(NumberGenerationDTO.PREFIX, BankingKeys.Currencies.TRANSACTION_NUMBER_PREFIX)
                .property(NumberGenerationDTO.PAD_LENGTH, BankingKeys.Currencies.TRANSACTION_NUMBER_PAD_LENGTH)
                .property(NumberGenerationDTO.SUFFIX, BankingKeys.Currencies.TRANSACTION_NUMBER_SUFFIX)
                .addNested()
                .nested(CurrencyDTO.A_RATE_PARAMETERS)
                .property(ARateParametersDTO.INIT_VALUE, BankingKeys.Rates.A_INIT_VALUE)
                .property(ARateParametersDTO.SHOW_TO_USER, BankingKeys.Rates.A_SHOW_TO_USER)
                .ignore(ARateParametersDTO.ENABLED_ON_FORM)
                .ignore(ARateParametersDTO.CREATION_VALUE)
                .ignore(ARateParametersDTO.CURRENCY)
                .ignore(ARateParametersDTO.END_DATE)
                .ignore(ARateParametersDTO.START_DATE)
                .addNested()
                .nested(CurrencyDTO.D_RATE_PARAMETERS)
                .property(DRateParametersDTO.CREATION_VALUE, BankingKeys.Rates.D_CREATION_VALUE)
                .property(DRateParametersDTO.INIT_VALUE, BankingKeys.Rates.D_INIT_VALUE)
                .property(DRateParametersDTO.SHOW_TO_USER, BankingKeys.Rates.D_SHOW_TO_USER)
                .ignore(DRateParametersDTO.ENABLED_ON_FORM)
                .ignore(DRateParametersDTO.CURRENCY)
                .ignore(DRateParametersDTO.END_DATE)
                .ignore(DRateParametersDTO.START_DATE)
                .<CurrencyDTO> addNested()
                .ignore(CurrencyDTO.TRANSACTION_NUMBER_ENABLED)
                ;
    }

    /**
     * The permission is checked before find runs, so no lookup by this id happens for a user
     * without it.
     */
    @Override
    protected Currency getEntityToViewLog(final long id) {
        // Returns null when the logged user lacks ACCOUNT_CONFIGURATION_VIEW, so the currency is
        // not loaded for that user.
        return hasPermission(Permission.ACCOUNT_CONFIGURATION_VIEW) ? find(Currency.class, id) : null;
    }

}
