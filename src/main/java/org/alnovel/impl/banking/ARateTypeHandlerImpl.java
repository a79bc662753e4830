/*
 * Handles the A rate type, whose raw value on rated entities and account rates is an emission date
 * and whose numeric rate is a count of days measured from that date. Converting a numeric rate to
 * a date moves a reference date back by that many days. calculateRateChange grows an initial rate
 * by the days elapsed since creation. The other methods plug this type into the shared time-based
 * handler: where a currency keeps its A-rate parameters, which query paths and entity class to
 * use, and how the initial value is validated.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Path;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.alnovel.entities.banking.ARateParameters;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QARateParameters;
import org.alnovel.entities.banking.QAccountRates;
import org.alnovel.entities.banking.QRateParameters;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.utils.RatedEntity;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.Property;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.rates.ARateParametersDTO;
import org.alnovel.model.banking.rates.HasRates;
import org.alnovel.model.banking.rates.RateType;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.springframework.stereotype.Component;

@Component
public class ARateTypeHandlerImpl extends TimeBasedRateTypeHandlerImpl<ARateParameters, ARateParametersDTO> implements ARateTypeHandlerTestable {

    @Override
    public void complete(final RatesData rates) {
        // If an emission date was given, convert to an A rate
        if (rates.getEmissionDate() != null) {
            // The emission date takes precedence. When both values are present, the A rate is
            // recomputed from the date and any A rate that was given is overwritten.
            rates.setARate(convert(rates.getEmissionDate(), rates.getDate()));
        } else if (rates.getARate() != null) {
            // Only an A rate was given, so the emission date is derived back from it and the pair
            // stays consistent.
            rates.setEmissionDate(convert(rates.getARate(), rates.getDate()));
        }
    }

    @Override
    public Date convert(final BigDecimal rate, Date date) {
        // A null rate gives a null date instead of failing.
        if (rate == null) {
            return null;
        }
        if (date == null) {
            // Without a reference date, the current time is used.
            date = DateHelper.now();
        }
        // The rate is negated and added as a decimal number of days. For example, rate 3 against a
        // reference of day 10 gives day 7, and rate 1.5 moves the date back one and a half days.
        return DateHelper.addDecimal(date, TimeField.DAYS, rate.negate().doubleValue());
    }

    @Override
    public void copy(final HasRates fromHasRates, final HasRates toHasRates) {
        if (fromHasRates == null || toHasRates == null) {
            return;
        }
        // Only the A rate is copied, and a null on either side makes this a no-op.
        toHasRates.setARate(fromHasRates.getARate());
    }

    @Override
    public Date getNullSafeRawRate(final RatedEntity ratedEntity, final Currency currency, final Date instant) {
        // The stored emission date is the raw A rate. When the entity or its date is missing, the
        // currency's initial value at the instant is used instead.
        if (ratedEntity != null && ratedEntity.getEmissionDate() != null) {
            return ratedEntity.getEmissionDate();
        }
        return getInitValue(currency, instant);
    }

    @Override
    public ARateParameters getRateParameters(final Currency currency) {
        return currency.getaRateParameters();
    }

    @Override
    public ARateParametersDTO getRateParametersDTO(final CurrencyDTO currencyDTO) {
        return currencyDTO.getARateParameters();
    }

    @Override
    public RateType getRateType() {
        return RateType.A;
    }

    @Override
    public void setRate(final HasRates hasRates, final BigDecimal rate) {
        hasRates.setARate(rate);
    }

    @Override
    public void setRawRate(final RatedEntity ratedEntity, final Date rate) {
        // The raw value of an A rate is a date, so it is written as the entity's emission date.
        ratedEntity.setEmissionDate(rate);
    }

    @Override
    protected void assignEntityToCurrency(final ARateParameters entity, final Currency currency) {
        currency.setaRateParameters(entity);
    }

    /**
     * The initial value is required and must be a past date. The parameter validator is then
     * nested under the currency's A_RATE_PARAMETERS property, so it runs as part of currency
     * validation.
     */
    @Override
    protected void assignValidator(final Validator currencyValidator, final Validator rateParamsValidator) {
        // Validate the initial value
        rateParamsValidator.property(new BeanPropertyAccess(ARateParametersDTO.INIT_VALUE) {
            @Override
            public String getIdentifier() {
                // Reports the initial-value property under the fixed identifier A_INIT_VALUE.
                return "A_INIT_VALUE";
            }
        }, BankingKeys.Rates.A_INIT_VALUE).required().pastDate();
        currencyValidator.nested(new BeanPropertyAccess(CurrencyDTO.A_RATE_PARAMETERS), rateParamsValidator);
    }

    @Override
    protected BigDecimal calculateRateChange(final BigDecimal initial, final Date creation, Date instant) {
        // A = initial + d
        // where "d" is the number of days between the creation date and the converting instant
        if (instant == null) {
            // A missing instant means now.
            instant = DateHelper.now();
        }
        // For example, initial 5 with a creation date 10 days before the instant gives 15. The day
        // count is wrapped in a BigDecimal so it can be added to the initial value.
        return initial.add(new BigDecimal(DateHelper.daysBetween(creation, instant)));
    }

    @Override
    protected Path getAccountRatesFieldPath() {
        final QAccountRates a = QAccountRates.accountRates;
        // Account rates keep the A rate in their emission date column.
        return a.emissionDate;
    }

    @Override
    protected ARateParameters getCurrentRateParameters(final Currency currency) {
        return currency.getaRateParameters();
    }

    @Override
    protected Class<ARateParameters> getEntityClass() {
        return ARateParameters.class;
    }

    @Override
    protected List<ARateParameters> getParametersList() {
        QARateParameters a = QARateParameters.aRateParameters;
        // Loads every A-rate parameters row, with no filter.
        return from(a).list(a);
    }

    @Override
    protected QRateParameters getQuery() {
        // Upcasts the A-rate parameters path two levels, to the common rate-parameters query type
        // the base class works with.
        return QARateParameters.aRateParameters._super._super;
    }

    @Override
    void applyTransferTypeDefaults(final RatesData ratesData, final TransferType transferType) {
        // Nothing to be done
    }
}
