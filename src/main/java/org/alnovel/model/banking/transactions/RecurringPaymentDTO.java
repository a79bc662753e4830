/*
 * Holds the editable settings of a recurring payment: when the first occurrence happens, how many
 * occurrences there are, a transaction number and a version. Every value lives in a private field
 * with a plain getter and setter, and the static Property constants describe each field by name
 * and value type. No setter checks or derives anything, so nothing here ties the two flags to the
 * date or the count.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for recurring payment.
 */
public class RecurringPaymentDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant repeats a field name as a string, so renaming a field without its constant
     * leaves the two out of step.
     */
    public static final Property<DateTime, RecurringPaymentDTO> FIRST_OCCURRENCE_DATE = new Property<>(RecurringPaymentDTO.class, "firstOccurrenceDate", DateTime.class);
    public static final Property<Integer, RecurringPaymentDTO> OCCURRENCES_COUNT = new Property<>(RecurringPaymentDTO.class, "occurrencesCount", Integer.class);
    public static final Property<String, RecurringPaymentDTO> TRANSACTION_NUMBER = new Property<>(RecurringPaymentDTO.class, "transactionNumber", String.class);
    public static final Property<Integer, RecurringPaymentDTO> VERSION = new Property<>(RecurringPaymentDTO.class, "version", Integer.class);
    /**
     * These two Boolean descriptors cover primitive boolean fields, so the stored values are never
     * null here and start as false.
     */
    public static final Property<Boolean, RecurringPaymentDTO> FIRST_OCCURRENCE_IS_NOW = new Property<>(RecurringPaymentDTO.class, "firstOccurrenceIsNow", Boolean.class);
    public static final Property<Boolean, RecurringPaymentDTO> UNTIL_CANCELED = new Property<>(RecurringPaymentDTO.class, "untilCanceled", Boolean.class);

    private DateTime firstOccurrenceDate;
    /**
     * The count is an Integer rather than an int, so an unset count stays null instead of 0.
     */
    private Integer occurrencesCount;
    private String transactionNumber;
    /**
     * The version is also an Integer, so a version that has not been set reads as null.
     */
    private Integer version;
    private boolean firstOccurrenceIsNow;
    private boolean untilCanceled;

    public DateTime getFirstOccurrenceDate() {
        return firstOccurrenceDate;
    }

    public Integer getOccurrencesCount() {
        return occurrencesCount;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public Integer getVersion() {
        return version;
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

    public void setOccurrencesCount(final Integer occurrencesCount) {
        this.occurrencesCount = occurrencesCount;
    }

    public void setTransactionNumber(final String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setUntilCanceled(final boolean untilCanceled) {
        this.untilCanceled = untilCanceled;
    }

    public void setVersion(final Integer version) {
        this.version = version;
    }
}
