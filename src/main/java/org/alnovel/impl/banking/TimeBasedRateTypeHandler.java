package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.TimeBasedRateParameters;
import org.alnovel.model.banking.rates.TimeBasedRateParametersDTO;
import org.alnovel.utils.DateTime;

/**
 * Handles a rate which is stored as a date: the rate is the time elapsed from (or remaining to)
 * that date.
 *
 * @param <R> The type of the rate parameters entity
 * @param <D> The type of the rate parameters DTO
 */
public interface TimeBasedRateTypeHandler<R extends TimeBasedRateParameters, D extends TimeBasedRateParametersDTO> extends RateTypeHandler<Date, R, D> {

    DateTime convert(BigDecimal rate, DateTime initValue);

    BigDecimal convert(Date initValue, Date date);

    BigDecimal convert(DateTime initValue, DateTime date);

    Date getInitValue(Currency currency, Date date);

}
