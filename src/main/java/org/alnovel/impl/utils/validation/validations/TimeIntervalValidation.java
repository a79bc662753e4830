package org.alnovel.impl.utils.validation.validations;

import java.util.Calendar;
import java.util.TimeZone;

import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.utils.ITimeInterval;

/**
 * Compares the property value, a time interval, with another interval, accepting it according to
 * the sign of the comparison: negative when it is shorter, zero when equal and positive when
 * longer. Intervals are compared by the instant each one reaches from the same starting date.
 * Empty values, and intervals without amount or field, are not validated.
 */
public class TimeIntervalValidation extends BasePropertyValidation {

    /**
     * Returns the instant, in milliseconds, reached by adding the given interval to the epoch, or
     * null when the interval has no amount or field
     */
    private static Long toMillis(final ITimeInterval interval) {
        if (interval == null || interval.getAmount() == null || interval.getField() == null) {
            return null;
        }
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(0);
        final int amount = interval.getAmount();
        switch (interval.getField().name()) {
            case "MILLIS":
                calendar.add(Calendar.MILLISECOND, amount);
                break;
            case "SECONDS":
                calendar.add(Calendar.SECOND, amount);
                break;
            case "MINUTES":
                calendar.add(Calendar.MINUTE, amount);
                break;
            case "HOURS":
                calendar.add(Calendar.HOUR_OF_DAY, amount);
                break;
            case "DAYS":
                calendar.add(Calendar.DAY_OF_MONTH, amount);
                break;
            case "WEEKS":
                calendar.add(Calendar.WEEK_OF_YEAR, amount);
                break;
            case "MONTHS":
                calendar.add(Calendar.MONTH, amount);
                break;
            case "YEARS":
                calendar.add(Calendar.YEAR, amount);
                break;
            default:
                return null;
        }
        return calendar.getTimeInMillis();
    }

    private final ITimeInterval other;
    private final boolean acceptNegative;
    private final boolean acceptZero;
    private final boolean acceptPositive;

    TimeIntervalValidation(final ITimeInterval other, final boolean acceptNegative, final boolean acceptZero, final boolean acceptPositive, final ValidationError error) {
        super(error);
        this.other = other;
        this.acceptNegative = acceptNegative;
        this.acceptZero = acceptZero;
        this.acceptPositive = acceptPositive;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        if (!(value instanceof ITimeInterval)) {
            return false;
        }
        final Long millis = toMillis((ITimeInterval) value);
        final Long otherMillis = toMillis(other);
        if (millis == null || otherMillis == null) {
            return true;
        }
        final int result = Long.compare(millis, otherMillis);
        return result < 0 && acceptNegative || result == 0 && acceptZero || result > 0 && acceptPositive;
    }
}
