/*
 * Extends a transaction result with the progress of a recurring payment: the number of its last
 * occurrence, the date of the next one, the total count and a RecurringPaymentStatus. Values are
 * stored and read back unchanged through plain accessors, and nothing here derives one from
 * another.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Value object for recurring payment result.
 */
public class RecurringPaymentResultVO extends TransactionResultVO {

    private static final long serialVersionUID = 1L;

    public static final Property<Integer, RecurringPaymentResultVO> LAST_OCCURRENCE_NUMBER = new Property<>(RecurringPaymentResultVO.class, "lastOccurrenceNumber", Integer.class);
    public static final Property<DateTime, RecurringPaymentResultVO> NEXT_OCCURRENCE_DATE = new Property<>(RecurringPaymentResultVO.class, "nextOccurrenceDate", DateTime.class);
    public static final Property<Integer, RecurringPaymentResultVO> OCCURRENCES_COUNT = new Property<>(RecurringPaymentResultVO.class, "occurrencesCount", Integer.class);
    public static final Property<RecurringPaymentStatus, RecurringPaymentResultVO> STATUS = new Property<>(RecurringPaymentResultVO.class, "status", RecurringPaymentStatus.class);

    /**
     * This field is a primitive int, so it reads 0 until set, while the Integer count below can be
     * null. The LAST_OCCURRENCE_NUMBER descriptor still names Integer as its type.
     */
    private int lastOccurrenceNumber;
    private DateTime nextOccurrenceDate;
    private Integer occurrencesCount;
    /**
     * Holds one of BLOCKED, CANCELED, CLOSED or OPEN, or null before a status is set.
     */
    private RecurringPaymentStatus status;

    public int getLastOccurrenceNumber() {
        return lastOccurrenceNumber;
    }

    public DateTime getNextOccurrenceDate() {
        return nextOccurrenceDate;
    }

    public Integer getOccurrencesCount() {
        return occurrencesCount;
    }

    public RecurringPaymentStatus getStatus() {
        return status;
    }

    public void setLastOccurrenceNumber(final int lastOccurrenceNumber) {
        this.lastOccurrenceNumber = lastOccurrenceNumber;
    }

    public void setNextOccurrenceDate(final DateTime nextOccurrenceDate) {
        this.nextOccurrenceDate = nextOccurrenceDate;
    }

    public void setOccurrencesCount(final Integer occurrencesCount) {
        this.occurrencesCount = occurrencesCount;
    }

    public void setStatus(final RecurringPaymentStatus status) {
        this.status = status;
    }
}
