package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.RateParameters;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.utils.RatedCurrencyAmount;
import org.alnovel.entities.utils.RatedEntity;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.rates.HasRates;
import org.alnovel.model.banking.rates.RateParametersDTO;
import org.alnovel.model.banking.rates.RateType;
import org.alnovel.model.banking.rates.RateVisibility;

/**
 * Handles one type of rate of the balances of a currency: how it is stored (the raw rate, of type
 * T), how its parameters are kept and how it changes with transfers.
 *
 * @param <T> The type of the raw rate
 * @param <R> The type of the rate parameters entity
 * @param <D> The type of the rate parameters DTO
 */
public interface RateTypeHandler<T, R extends RateParameters, D extends RateParametersDTO> {

    void applyIncomingTransfer(RatesData ratesData, Transfer transfer);

    void calculateFromRates(FromRatesData ratesData, Account account, TransferType transferType, BigDecimal amount);

    void complete(RatesData ratesData);

    T convert(BigDecimal rate, Date date);

    /**
     * Converts the raw rate to the rate at the given date
     */
    BigDecimal convert(T rawRate, Date date);

    void copy(HasRates source, HasRates destination);

    BigDecimal getCreationValue(Currency currency, Date date);

    Date getEnableDate(Currency currency, Date reference);

    T getNullSafeRawRate(RatedEntity ratedEntity, Currency currency, Date instant);

    R getRateParameters(Currency currency);

    R getRateParameters(Currency currency, Date date);

    D getRateParametersDTO(CurrencyDTO currency);

    RateType getRateType();

    T inverseMerge(RatedCurrencyAmount<T> first, RatedCurrencyAmount<T> second, Date date);

    boolean isEnabled(Currency currency, Date date);

    boolean isVisible(Account account, Date date, RateVisibility visibility);

    boolean isVisibleToUser(Currency currency, Date date);

    T merge(RatedCurrencyAmount<T> first, RatedCurrencyAmount<T> second, Date date) throws IllegalArgumentException;

    long nullAllAccountRates(Currency currency);

    void resolveValidator(Validator validator, CurrencyDTO currency);

    void setRate(HasRates hasRates, BigDecimal rate);

    void setRawRate(RatedEntity ratedEntity, T rawRate);

    void toEntity(Currency currency, D dto);

}
