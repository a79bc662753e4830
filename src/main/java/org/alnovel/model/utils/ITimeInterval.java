package org.alnovel.model.utils;

/**
 * A time interval: an amount of a time unit.
 */
public interface ITimeInterval {

    /**
     * Whether the interval is given and has both an amount and a unit
     */
    static boolean isValid(final ITimeInterval interval) {
        return interval != null && interval.getAmount() != null && interval.getField() != null;
    }

    /**
     * Returns the approximate length of the interval in milliseconds, a month counting as 30 days
     * and a year as 365. An invalid interval gives 0.
     */
    static long toMillis(final ITimeInterval interval) {
        if (!isValid(interval)) {
            return 0;
        }
        final long amount = interval.getAmount();
        final long day = 24L * 60 * 60 * 1000;
        switch (interval.getField()) {
            case MILLIS:
                return amount;
            case SECONDS:
                return amount * 1000;
            case MINUTES:
                return amount * 60 * 1000;
            case HOURS:
                return amount * 60 * 60 * 1000;
            case DAYS:
                return amount * day;
            case WEEKS:
                return amount * 7 * day;
            case MONTHS:
                return amount * 30 * day;
            case YEARS:
            default:
                return amount * 365 * day;
        }
    }

    Integer getAmount();

    TimeField getField();
}
