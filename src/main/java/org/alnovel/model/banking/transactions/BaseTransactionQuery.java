/*
 * Holds the filter values for a transaction search, adding to the inherited query a date window
 * and a set of allowed statuses for each of several payment kinds. External payments, payment
 * requests and tickets each get both an expiration period and a status set, while recurring and
 * scheduled payments get only a status set. Every field starts null and is filled through its
 * setter, and the class runs no checks or logic of its own. Each public constant names one field
 * by a string and gives its value class, so the query can be described property by property.
 */
package org.alnovel.model.banking.transactions;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for base transaction.
 */
public class BaseTransactionQuery extends AbstractTransactionQuery {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant joins this class to a field name string and the class of its value, and each
     * string equals the name of a field declared below. Renaming a field without its string, or
     * the reverse, would leave the two apart.
     */
    public static final Property<DatePeriodDTO, BaseTransactionQuery> EXTERNAL_PAYMENT_EXPIRATION = new Property<>(BaseTransactionQuery.class, "externalPaymentExpiration", DatePeriodDTO.class);
    public static final SetProperty<ExternalPaymentStatus, BaseTransactionQuery> EXTERNAL_PAYMENT_STATUSES = new SetProperty<>(BaseTransactionQuery.class, "externalPaymentStatuses", ExternalPaymentStatus.class);
    public static final Property<DatePeriodDTO, BaseTransactionQuery> PAYMENT_REQUEST_EXPIRATION = new Property<>(BaseTransactionQuery.class, "paymentRequestExpiration", DatePeriodDTO.class);
    public static final SetProperty<PaymentRequestStatus, BaseTransactionQuery> PAYMENT_REQUEST_STATUSES = new SetProperty<>(BaseTransactionQuery.class, "paymentRequestStatuses", PaymentRequestStatus.class);
    public static final SetProperty<RecurringPaymentStatus, BaseTransactionQuery> RECURRING_PAYMENT_STATUSES = new SetProperty<>(BaseTransactionQuery.class, "recurringPaymentStatuses", RecurringPaymentStatus.class);
    public static final SetProperty<ScheduledPaymentStatus, BaseTransactionQuery> SCHEDULED_PAYMENT_STATUSES = new SetProperty<>(BaseTransactionQuery.class, "scheduledPaymentStatuses", ScheduledPaymentStatus.class);
    public static final Property<DatePeriodDTO, BaseTransactionQuery> TICKET_EXPIRATION = new Property<>(BaseTransactionQuery.class, "ticketExpiration", DatePeriodDTO.class);
    public static final SetProperty<TicketStatus, BaseTransactionQuery> TICKET_STATUSES = new SetProperty<>(BaseTransactionQuery.class, "ticketStatuses", TicketStatus.class);

    /**
     * These fields stay null until set, and no setter checks them, so a null period and a null or
     * empty status set can all reach whatever reads this query.
     */
    private DatePeriodDTO externalPaymentExpiration;
    private Set<ExternalPaymentStatus> externalPaymentStatuses;
    private DatePeriodDTO paymentRequestExpiration;
    private Set<PaymentRequestStatus> paymentRequestStatuses;
    private Set<RecurringPaymentStatus> recurringPaymentStatuses;
    private Set<ScheduledPaymentStatus> scheduledPaymentStatuses;
    private DatePeriodDTO ticketExpiration;
    private Set<TicketStatus> ticketStatuses;

    public DatePeriodDTO getExternalPaymentExpiration() {
        return externalPaymentExpiration;
    }

    /**
     * Each getter returns the stored reference itself, so a caller that changes the returned set
     * changes this query too.
     */
    public Set<ExternalPaymentStatus> getExternalPaymentStatuses() {
        return externalPaymentStatuses;
    }

    public DatePeriodDTO getPaymentRequestExpiration() {
        return paymentRequestExpiration;
    }

    public Set<PaymentRequestStatus> getPaymentRequestStatuses() {
        return paymentRequestStatuses;
    }

    public Set<RecurringPaymentStatus> getRecurringPaymentStatuses() {
        return recurringPaymentStatuses;
    }

    public Set<ScheduledPaymentStatus> getScheduledPaymentStatuses() {
        return scheduledPaymentStatuses;
    }

    public DatePeriodDTO getTicketExpiration() {
        return ticketExpiration;
    }

    public Set<TicketStatus> getTicketStatuses() {
        return ticketStatuses;
    }

    public void setExternalPaymentExpiration(final DatePeriodDTO externalPaymentExpiration) {
        this.externalPaymentExpiration = externalPaymentExpiration;
    }

    /**
     * Each setter stores the caller's set or period as given, with no copy, so later changes the
     * caller makes to it show through this query.
     */
    public void setExternalPaymentStatuses(final Set<ExternalPaymentStatus> externalPaymentStatuses) {
        this.externalPaymentStatuses = externalPaymentStatuses;
    }

    public void setPaymentRequestExpiration(final DatePeriodDTO paymentRequestExpiration) {
        this.paymentRequestExpiration = paymentRequestExpiration;
    }

    public void setPaymentRequestStatuses(final Set<PaymentRequestStatus> paymentRequestStatuses) {
        this.paymentRequestStatuses = paymentRequestStatuses;
    }

    public void setRecurringPaymentStatuses(final Set<RecurringPaymentStatus> recurringPaymentStatuses) {
        this.recurringPaymentStatuses = recurringPaymentStatuses;
    }

    public void setScheduledPaymentStatuses(final Set<ScheduledPaymentStatus> scheduledPaymentStatuses) {
        this.scheduledPaymentStatuses = scheduledPaymentStatuses;
    }

    public void setTicketExpiration(final DatePeriodDTO ticketExpiration) {
        this.ticketExpiration = ticketExpiration;
    }

    public void setTicketStatuses(final Set<TicketStatus> ticketStatuses) {
        this.ticketStatuses = ticketStatuses;
    }
}
