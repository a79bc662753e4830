/*
 * Persists a payment that repeats at a fixed interval. The interval and the planned count are its
 * own columns, while its occurrences, status text and receiver flag live in inherited fields. The
 * occurrence accessors and the installment accessors read and write the same inherited list, so
 * either view sees changes made through the other. Status is held as an enum name string and
 * converted on each get and set.
 */
package org.alnovel.entities.banking;

import java.util.Date;
import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Embedded;
import javax.persistence.Entity;

import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.banking.transactions.HasShowToReceiver;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.model.banking.transactions.RecurringPaymentStatus;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.utils.Location;
import org.alnovel.utils.ObjectHelper;

/**
 * An entity representing a payment that is scheduled to occur multiple times.
 */
@Entity
@DiscriminatorValue("RECURRING_PAYMENT")
public class RecurringPayment extends BasePayment implements HasTransactionStatus<RecurringPaymentStatus>, HasShowToReceiver,
        TransactionWithInstallments<RecurringPaymentOccurrence> {

    static final long serialVersionUID = 5771644106723855334L;

    /**
     * Time interval in between occurrences
     */
    @Embedded
    @AttributeOverrides({
            // These overrides apply only to this embedding of TimeInterval; other entities
            // embedding it keep their own column mapping.
            @AttributeOverride(name = "amount", column = @Column(name = "occurrence_interval_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "occurrence_interval_field")) })
    private TimeInterval occurrenceInterval;
    /**
     * The number of occurrences scheduled
     */
    @Basic
    @Column(name = "occurrences_count")
    private Integer occurrencesCount;

    /**
     * Satisfies the installment interface by delegating to getOccurrences, so both names return
     * the same inherited list.
     */
    @Override
    public List<RecurringPaymentOccurrence> getInstallments() {
        return getOccurrences();
    }

    /**
     * Returns the planned count stored in occurrences_count, not the size of the occurrence list;
     * nothing here keeps the two equal.
     */
    @Override
    public Integer getInstallmentsCount() {
        return getOccurrencesCount();
    }

    public int getLastOccurrenceNumber() {
        RecurringPaymentOccurrence last = getLastProcessedInstallment();
        // If the last processed occurrence is number 3, this yields 3; with no processed
        // occurrence, null is passed to ObjectHelper.defaultValue with 0 as the fallback.
        return ObjectHelper.defaultValue(last == null ? null : last.getNumber(), 0);
    }

    @Override
    public Location getLocation() {
        return Location.RECURRING_PAYMENT;
    }

    @Override
    public TransactionNature getNature() {
        return TransactionNature.RECURRING_PAYMENT;
    }

    /**
     * Returns the first occurrence having the {@link InstallmentStatus#SCHEDULED} status
     */
    public RecurringPaymentOccurrence getNextOccurrence() {
        // Picks by list position, not by due date, and skips every status other than SCHEDULED;
        // null means no occurrence is still scheduled.
        return getOccurrences().stream()
                .filter(o -> o.getStatus() == InstallmentStatus.SCHEDULED)
                .findFirst().orElse(null);
    }

    /**
     * Returns the date of the next occurrence
     */
    public Date getNextOccurrenceDate() {
        RecurringPaymentOccurrence next = getNextOccurrence();
        // Null whenever getNextOccurrence finds no SCHEDULED occurrence.
        return next == null ? null : next.getDueDate();
    }

    public TimeInterval getOccurrenceInterval() {
        return occurrenceInterval;
    }

    public List<RecurringPaymentOccurrence> getOccurrences() {
        return installments;
    }

    public Integer getOccurrencesCount() {
        return occurrencesCount;
    }

    @Override
    public RecurringPaymentStatus getStatus() {
        // The stored string must match a RecurringPaymentStatus constant name, or valueOf throws
        // IllegalArgumentException.
        return status == null ? null : RecurringPaymentStatus.valueOf(status);
    }

    @Override
    public boolean isShowToReceiver() {
        // A null stored flag reads as false.
        return Boolean.TRUE.equals(showToReceiver);
    }

    public void setOccurrenceInterval(TimeInterval occurrenceInterval) {
        this.occurrenceInterval = occurrenceInterval;
    }

    public void setOccurrences(List<RecurringPaymentOccurrence> occurrences) {
        // Replaces the inherited list that getInstallments also returns.
        installments = occurrences;
    }

    public void setOccurrencesCount(Integer occurrencesCount) {
        this.occurrencesCount = occurrencesCount;
    }

    public void setShowToReceiver(boolean showToReceiver) {
        this.showToReceiver = showToReceiver;
    }

    @Override
    public void setStatus(RecurringPaymentStatus status) {
        // The argument must be non-null because name() is called on it; the enum's name string is
        // what gets stored.
        this.status = status.name();
    }
}
