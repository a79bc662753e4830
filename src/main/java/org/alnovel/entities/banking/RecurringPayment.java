/*
 * JPA entity for a payment that repeats at a fixed interval, stored in the shared payment table
 * under the RECURRING_PAYMENT discriminator. Its occurrences are the installments list held by the
 * parent type, so the occurrence and installment accessors read and write the same data. The next
 * occurrence, its date and the last occurrence number are all derived from that list. Every read
 * and write of a field goes through EclipseLink's _persistence_ methods, which check the attribute
 * is fetched and report the change before the field is touched. _persistence_get and
 * _persistence_set reach the two fields declared here by name and pass any other name to the
 * parent.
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
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Represents a recurring payment between 2 account owners.
 */
@Entity
@DiscriminatorValue("RECURRING_PAYMENT")
public class RecurringPayment extends BasePayment implements HasTransactionStatus<RecurringPaymentStatus>, HasShowToReceiver, TransactionWithInstallments<RecurringPaymentOccurrence>, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = 5771644106723855334L;
    /**
     * The embedded interval's amount and field columns are renamed so they get their own columns
     * in the payment table.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "occurrence_interval_amount")), @AttributeOverride(name = "field", column = @Column(name = "occurrence_interval_field")) })
    private TimeInterval occurrenceInterval;
    @Basic
    @Column(name = "occurrences_count")
    private Integer occurrencesCount;

    // Additional methods
    @Override
    public List<RecurringPaymentOccurrence> getInstallments() {
        // Occurrences are this payment's installments, so both getters return the one list.
        return getOccurrences();
    }

    @Override
    public Integer getInstallmentsCount() {
        // The count comes from the stored occurrencesCount column, not from the size of the
        // occurrences list, so the two can differ.
        return _persistence_get_occurrencesCount();
    }

    public int getLastOccurrenceNumber() {
        final RecurringPaymentOccurrence lastProcessed = getLastProcessedInstallment();
        // Passes null when nothing has been processed yet so that the default of 0 applies; a
        // fresh payment therefore reports 0.
        return ObjectHelper.defaultValue(lastProcessed == null ? null : lastProcessed.getNumber(), 0);
    }

    @Override
    public Location getLocation() {
        return Location.RECURRING_PAYMENT;
    }

    @Override
    public TransactionNature getNature() {
        return TransactionNature.RECURRING_PAYMENT;
    }

    public RecurringPaymentOccurrence getNextOccurrence() {
        // Takes the first SCHEDULED occurrence in list order and skips every other status; returns
        // null when none is scheduled. The occurrences list must not be null here.
        return getOccurrences().stream()
                .filter(o -> o.getStatus() == InstallmentStatus.SCHEDULED)
                .findFirst().orElse(null);
    }

    public Date getNextOccurrenceDate() {
        final RecurringPaymentOccurrence next = getNextOccurrence();
        // Null when no occurrence is scheduled.
        return next == null ? null : next.getDueDate();
    }

    public TimeInterval getOccurrenceInterval() {
        return _persistence_get_occurrenceInterval();
    }

    public List<RecurringPaymentOccurrence> getOccurrences() {
        return _persistence_get_installments();
    }

    public Integer getOccurrencesCount() {
        return _persistence_get_occurrencesCount();
    }

    @Override
    public RecurringPaymentStatus getStatus() {
        // The status is stored as the enum constant's name; valueOf maps it back, and a stored
        // name missing from RecurringPaymentStatus throws IllegalArgumentException.
        return _persistence_get_status() == null ? null : RecurringPaymentStatus.valueOf(_persistence_get_status());
    }

    public boolean isShowToReceiver() {
        // A null stored flag reads as false.
        return Boolean.TRUE.equals(_persistence_get_showToReceiver());
    }

    public void setOccurrenceInterval(final TimeInterval occurrenceInterval) {
        _persistence_set_occurrenceInterval(occurrenceInterval);
    }

    public void setOccurrences(List<RecurringPaymentOccurrence> occurrences) {
        _persistence_set_installments(occurrences);
    }

    public void setOccurrencesCount(Integer occurrencesCount) {
        _persistence_set_occurrencesCount(occurrencesCount);
    }

    public void setShowToReceiver(boolean showToReceiver) {
        _persistence_set_showToReceiver(showToReceiver);
    }

    @Override
    public void setStatus(RecurringPaymentStatus status) {
        // Stores the enum name to match getStatus; a null status throws NullPointerException here.
        _persistence_set_status(status.name());
    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        // Factory EclipseLink uses for a new empty instance; the argument is ignored.
        return new RecurringPayment();
    }

    @Override
    public Object _persistence_get(String attribute) {
        // Only the two fields declared in this class are handled here; any other name goes to the
        // parent.
        if (attribute == "occurrenceInterval") {
            return occurrenceInterval;
        }
        if (attribute == "occurrencesCount") {
            return occurrencesCount;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "occurrenceInterval") {
            occurrenceInterval = (TimeInterval) value;
            return;
        }
        if (attribute == "occurrencesCount") {
            occurrencesCount = (Integer) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public TimeInterval _persistence_get_occurrenceInterval() {
        // Makes sure the attribute is loaded under the current fetch group before it is returned.
        _persistence_checkFetched("occurrenceInterval");
        return occurrenceInterval;
    }

    public void _persistence_set_occurrenceInterval(TimeInterval occurrenceInterval) {
        _persistence_checkFetchedForSet("occurrenceInterval");
        // The old and new values are reported before the field is overwritten, while the old value
        // is still in the field.
        _persistence_propertyChange("occurrenceInterval", this.occurrenceInterval, occurrenceInterval);
        this.occurrenceInterval = occurrenceInterval;
    }

    public Integer _persistence_get_occurrencesCount() {
        _persistence_checkFetched("occurrencesCount");
        return occurrencesCount;
    }

    public void _persistence_set_occurrencesCount(Integer occurrencesCount) {
        // Same fetch check and change reporting as the interval setter.
        _persistence_checkFetchedForSet("occurrencesCount");
        _persistence_propertyChange("occurrencesCount", this.occurrencesCount, occurrencesCount);
        this.occurrencesCount = occurrencesCount;
    }
}
