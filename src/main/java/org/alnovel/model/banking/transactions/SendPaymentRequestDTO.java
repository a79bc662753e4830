/*
 * Holds the input for sending a payment request: an expiration date plus scheduling settings,
 * namely the SchedulingType, a count, an occurrence interval, and whether the first occurrence is
 * immediate. It extends PerformInternalTransactionDTO, and every field is stored and returned as
 * given. Nothing here checks that the count or interval fits the chosen scheduling.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for send payment request.
 */
public class SendPaymentRequestDTO extends PerformInternalTransactionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, SendPaymentRequestDTO> EXPIRATION_DATE = new Property<>(SendPaymentRequestDTO.class, "expirationDate", DateTime.class);
    public static final Property<TimeIntervalDTO, SendPaymentRequestDTO> OCCURRENCE_INTERVAL = new Property<>(SendPaymentRequestDTO.class, "occurrenceInterval", TimeIntervalDTO.class);
    /**
     * SchedulingType.useInstallments is true for FUTURE_DATE and MULTIPLE_INSTALLMENTS and false
     * for NOT_SCHEDULED and RECURRING. Calling it on a null scheduling throws
     * NullPointerException.
     */
    public static final Property<SchedulingType, SendPaymentRequestDTO> SCHEDULING = new Property<>(SendPaymentRequestDTO.class, "scheduling", SchedulingType.class);
    public static final Property<Integer, SendPaymentRequestDTO> SCHEDULING_COUNT = new Property<>(SendPaymentRequestDTO.class, "schedulingCount", Integer.class);
    public static final Property<Boolean, SendPaymentRequestDTO> FIRST_SCHEDULING_IS_IMMEDIATE = new Property<>(SendPaymentRequestDTO.class, "firstSchedulingIsImmediate", Boolean.class);

    private DateTime expirationDate;
    private TimeIntervalDTO occurrenceInterval;
    private SchedulingType scheduling;
    /**
     * The count is an Integer, so an unset count is null rather than 0.
     */
    private Integer schedulingCount;
    /**
     * The flag is primitive, so it stays false, and the first scheduling is not immediate, unless
     * the setter passes true.
     */
    private boolean firstSchedulingIsImmediate;

    public DateTime getExpirationDate() {
        return expirationDate;
    }

    public TimeIntervalDTO getOccurrenceInterval() {
        return occurrenceInterval;
    }

    public SchedulingType getScheduling() {
        return scheduling;
    }

    public Integer getSchedulingCount() {
        return schedulingCount;
    }

    public boolean isFirstSchedulingIsImmediate() {
        return firstSchedulingIsImmediate;
    }

    public void setExpirationDate(final DateTime expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setFirstSchedulingIsImmediate(final boolean firstSchedulingIsImmediate) {
        this.firstSchedulingIsImmediate = firstSchedulingIsImmediate;
    }

    public void setOccurrenceInterval(final TimeIntervalDTO occurrenceInterval) {
        this.occurrenceInterval = occurrenceInterval;
    }

    public void setScheduling(final SchedulingType scheduling) {
        this.scheduling = scheduling;
    }

    public void setSchedulingCount(final Integer schedulingCount) {
        this.schedulingCount = schedulingCount;
    }
}
