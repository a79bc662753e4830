/*
 * Shared logic for rate types whose rate comes from the time elapsed since a stored initial Date.
 * The two-Date convert starts from zero and lets the subclass's calculateRateChange work out the
 * change up to the given date, or up to now when no date is given. The DateTime overloads convert
 * their arguments to Date, call the Date-based methods and, where needed, convert the result back.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.TimeBasedRateParameters;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.model.banking.rates.TimeBasedRateParametersDTO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.DateTime;

/**
 * Base class for time based {@link RateTypeHandler}s.
 * 
 */
public abstract class TimeBasedRateTypeHandlerImpl<R extends TimeBasedRateParameters, D extends TimeBasedRateParametersDTO>
        extends BaseRateTypeHandlerImpl<Date, R, D>implements TimeBasedRateTypeHandler<R, D> {

    /**
     * The DateTime init value becomes a Date, the Date-based overload computes the date for the
     * rate, and that Date is converted back to DateTime.
     */
    public DateTime convert(final BigDecimal rate, final DateTime initValue) {
        final Date initValueTime = convert(Date.class, initValue);
        final Date date = convert(rate, initValueTime);
        return convert(DateTime.class, date);
    }

    @Override
    public BigDecimal convert(final Date initValue, final Date date) {
        // With no initial date there is nothing to measure from, so the result is null rather than
        // zero.
        if (initValue == null) {
            return null;
        }
        // A null date means "as of now", so omitting it measures the rate up to the current
        // moment.
        final Date effectiveDate = date == null ? DateHelper.now() : date;
        return calculateRateChange(BigDecimal.ZERO, initValue, effectiveDate);
    }

    public BigDecimal convert(final DateTime initValue, final DateTime date) {
        return convert(convert(Date.class, initValue), convert(Date.class, date));
    }

    public Date getInitValue(final Currency currency, final Date date) {
        final TimeBasedRateParameters params = getRateParameters(currency, date);
        // When the currency has no rate parameters for that date, there is no initial value and
        // the result is null.
        if (params == null) {
            return null;
        }
        return params.getInitValue();
    }

    /**
     * Time based rate types return the raw rate unchanged in transfers
     */
    @Override
    protected Date adjustIncomingRawRateInTransfer(final Date rawRate, final Transfer transfer) {
        return rawRate;
    }

    protected abstract BigDecimal calculateRateChange(BigDecimal rate, Date initValue, Date date);

    @Override
    protected boolean hasEqualProperties(final R params, final D dto) {
        if (!super.hasEqualProperties(params, dto)) {
            return false;
        }
        // The entity's Date is converted to DateTime so that it can be compared with the DTO's
        // value of that type.
        final DateTime initValue = conversionHandler.convert(DateTime.class, params.getInitValue());
        return initValue.equals(dto.getInitValue());
    }
}
