/*
 * Declares the rate operations that span all rate types of an account: reading an account's rates
 * for a visibility perspective, computing the paying-side rates of a transfer, persisting rates,
 * applying a transfer, and keeping a currency's rate settings in step with its CurrencyDTO.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountRates;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.utils.RatedAccountEntity;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.rates.HasRates;
import org.alnovel.model.banking.rates.RateType;
import org.alnovel.model.banking.rates.RateVisibility;

/**
 * Handles all the rate types of the accounts together: reading and storing the rates of an account
 * and applying transfers to them.
 */
public interface RateHandler {

    <T extends Transfer> void applyTransfer(T transfer);

    /**
     * Works on HasRates, which RatesData implements, so rates can be copied between such holders.
     */
    void copy(HasRates source, HasRates target);

    AccountRates getAccountRatesEntity(Account account, Date time);

    Date getEnableDate(Currency currency, Date toRate);

    /**
     * Needs the transfer type and amount as well as the account because the result is a
     * FromRatesData, which also carries what the transfer takes, such as transferD and
     * transferExpirationDate.
     */
    FromRatesData getFromRates(Account from, TransferType transferType, BigDecimal amount, Date transferDate, RateVisibility perspective);

    /**
     * One getRates overload takes an explicit balance and date; the other takes only the account
     * and the perspective.
     */
    RatesData getRates(Account account, BigDecimal balance, Date date, RateVisibility perspective);

    RatesData getRates(Account account, RateVisibility perspective);

    Set<RateType> getVisibleRates(Account account, Date rateDate, RateVisibility perspective);

    boolean isAnyRateEnabled(Currency currency, Date rateDate);

    boolean isVisible(Collection<Currency> fromCurrencies, Date rateDate);

    /**
     * Accepts any RatedAccountEntity, so a RatesData, which implements that interface, can be
     * stored for an account at a date.
     */
    void persist(RatedAccountEntity ratesData, Account account, Date date);

    void resetCurrency(Currency currency);

    void resolveValidator(Validator validator, CurrencyDTO currency);

    void setRateParametersToCurrencyDTO(CurrencyDTO currency);

    /**
     * toEntity and resolveValidator have per-type counterparts with the same names in
     * RateTypeHandler, all taking the currency and its DTO.
     */
    void toEntity(Currency currency, CurrencyDTO dto);

}
