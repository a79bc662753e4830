/*
 * Adds scheduling inputs to the base payment DTO for a payment repeated over time: when the first
 * occurrence happens, how many occurrences there are and the interval between them. The fields are
 * independent and filled through setters. Nothing here reconciles firstOccurrenceIsNow with
 * firstOccurrenceDate, or untilCanceled with occurrencesCount, so the code that reads them decides
 * which value counts.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for perform recurring payment.
 */
public class PerformRecurringPaymentDTO extends PerformBasePaymentDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, PerformRecurringPaymentDTO> FIRST_OCCURRENCE_DATE = new Property<>(PerformRecurringPaymentDTO.class, "firstOccurrenceDate", DateTime.class);
    public static final Property<Integer, PerformRecurringPaymentDTO> OCCURRENCES_COUNT = new Property<>(PerformRecurringPaymentDTO.class, "occurrencesCount", Integer.class);
    public static final Property<TimeIntervalDTO, PerformRecurringPaymentDTO> OCCURRENCE_INTERVAL = new Property<>(PerformRecurringPaymentDTO.class, "occurrenceInterval", TimeIntervalDTO.class);
    /**
     * The two Boolean constants map to primitive boolean fields, so both flags read as false when
     * not set.
     */
    public static final Property<Boolean, PerformRecurringPaymentDTO> FIRST_OCCURRENCE_IS_NOW = new Property<>(PerformRecurringPaymentDTO.class, "firstOccurrenceIsNow", Boolean.class);
    public static final Property<Boolean, PerformRecurringPaymentDTO> UNTIL_CANCELED = new Property<>(PerformRecurringPaymentDTO.class, "untilCanceled", Boolean.class);

    private DateTime firstOccurrenceDate;
    /**
     * occurrencesCount is a boxed Integer, unlike the two flags, so null stays distinct from 0;
     * callers that unbox it must check for null first, since unboxing null throws
     * NullPointerException.
     */
    private Integer occurrencesCount;
    private TimeIntervalDTO occurrenceInterval;
    private boolean firstOccurrenceIsNow;
    private boolean untilCanceled;

    public DateTime getFirstOccurrenceDate() {
        return firstOccurrenceDate;
    }

    public TimeIntervalDTO getOccurrenceInterval() {
        return occurrenceInterval;
    }

    public Integer getOccurrencesCount() {
        return occurrencesCount;
    }

    public boolean isFirstOccurrenceIsNow() {
        return firstOccurrenceIsNow;
    }

    public boolean isUntilCanceled() {
        return untilCanceled;
    }

    public void setFirstOccurrenceDate(final DateTime firstOccurrenceDate) {
        this.firstOccurrenceDate = firstOccurrenceDate;
    }

    public void setFirstOccurrenceIsNow(final boolean firstOccurrenceIsNow) {
        this.firstOccurrenceIsNow = firstOccurrenceIsNow;
    }

    public void setOccurrenceInterval(final TimeIntervalDTO occurrenceInterval) {
        this.occurrenceInterval = occurrenceInterval;
    }

    public void setOccurrencesCount(final Integer occurrencesCount) {
        this.occurrencesCount = occurrencesCount;
    }

    public void setUntilCanceled(final boolean untilCanceled) {
        this.untilCanceled = untilCanceled;
    }
}
