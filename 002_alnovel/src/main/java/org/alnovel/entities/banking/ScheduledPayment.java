/*
 * Persists a payment split into installments, with an optional amount reservation linked back to
 * it through the reservation's transaction property. Installments and the receiver flag live in
 * inherited fields. Status is kept as an enum name string and converted on each get and set. The
 * visible-to-receiver accessors are aliases for the show-to-receiver ones.
 */
package org.alnovel.entities.banking;

import java.util.List;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.alnovel.model.banking.transactions.HasShowToReceiver;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.model.banking.transactions.ScheduledPaymentStatus;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.utils.Location;
import org.alnovel.utils.CollectionHelper;

/**
 * An entity representing a payment that is scheduled to occur at a given point of time. Scheduled payments should be made by installments,
 * where each installment can be processed on its own.
 */
@Entity
@DiscriminatorValue("SCHEDULED_PAYMENT")
public class ScheduledPayment extends BasePayment implements HasTransactionStatus<ScheduledPaymentStatus>, HasShowToReceiver,
        TransactionWithInstallments<ScheduledPaymentInstallment> {

    static final long serialVersionUID = 7229750836490620046L;

    /**
     * The amount reserved by this scheduled payment, if any
     */
    @OneToMany(mappedBy = "transaction")
    private Set<ScheduledPaymentAmountReservation> amountReservations;

    public ScheduledPaymentAmountReservation getAmountReservation() {
        // With more than one reservation present, which one is returned follows the set's
        // iteration order.
        return CollectionHelper.first(amountReservations);
    }

    public ScheduledPaymentInstallment getFirstInstallment() {
        return CollectionHelper.first(getInstallments());
    }

    @Override
    public ScheduledPaymentInstallment getFirstScheduledInstallment() {
        // Walks the list in order and returns the first installment whose status is null or
        // non-terminal. For example, with a terminal first installment and a null-status second
        // one, the second is returned. A null list is treated as empty, giving null.
        for (ScheduledPaymentInstallment installment : CollectionHelper.orEmpty(getInstallments())) {
            InstallmentStatus status = installment.getStatus();
            if (status == null || !status.isTerminal()) {
                return installment;
            }
        }
        return null;
    }

    public int getInstallmentCount() {
        // Counts the installments actually present in the list.
        return CollectionHelper.size(getInstallments());
    }

    @Override
    public List<ScheduledPaymentInstallment> getInstallments() {
        return installments;
    }

    @Override
    public Location getLocation() {
        return Location.SCHEDULED_PAYMENT;
    }

    @Override
    public TransactionNature getNature() {
        return TransactionNature.SCHEDULED_PAYMENT;
    }

    @Override
    public ScheduledPaymentStatus getStatus() {
        // The stored string must name a ScheduledPaymentStatus constant, or valueOf throws
        // IllegalArgumentException.
        return status == null ? null : ScheduledPaymentStatus.valueOf(status);
    }

    @Override
    public boolean isShowToReceiver() {
        return Boolean.TRUE.equals(showToReceiver);
    }

    public boolean isVisibleToReceiver() {
        return isShowToReceiver();
    }

    public void setAmountReservation(ScheduledPaymentAmountReservation amountReservation) {
        this.amountReservations = CollectionHelper.asSet(amountReservation);
    }

    public void setInstallments(List<ScheduledPaymentInstallment> occurrences) {
        this.installments = occurrences;
    }

    public void setShowToReceiver(boolean showToReceiver) {
        this.showToReceiver = showToReceiver;
    }

    @Override
    public void setStatus(ScheduledPaymentStatus status) {
        // A null argument throws NullPointerException from name().
        this.status = status.name();
    }

    /**
     * Sets the visible to receiver property
     */
    public void setVisibleToReceiver(boolean visibleToReceiver) {
        setShowToReceiver(visibleToReceiver);
    }
}
