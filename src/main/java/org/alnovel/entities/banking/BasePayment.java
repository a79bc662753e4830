/*
 * Abstract entity that adds to InternalTransaction what belongs to a payment: authorizations,
 * feedback, payment requests, the OIDC client and three flags about feedback notifications.
 * Feedback and payment request are single values exposed over mapped sets. getFeedback and
 * getPaymentRequest take the first element of their set, and setFeedback replaces the set's
 * content.
 */
package org.alnovel.entities.banking;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.alnovel.entities.access.BaseOidcClient;
import org.alnovel.entities.users.TransactionFeedback;
import org.alnovel.utils.CollectionHelper;

/**
 * Base of the payments: direct, scheduled and recurring
 */
@Entity
public abstract class BasePayment extends InternalTransaction {

    private static final long serialVersionUID = 1L;

    @OneToMany(mappedBy = "transaction")
    private List<TransactionAuthorization> authorizations = new ArrayList<>();

    /**
     * This flag and the two that follow are primitives, so a new payment starts with all three
     * false.
     */
    @Basic
    @Column(name = "feedback_expiration_notified")
    private boolean feedbackExpirationNotified;

    @Basic
    @Column(name = "feedback_expiration_reminder_notified")
    private boolean feedbackExpirationReminderNotified;

    @Basic
    @Column(name = "feedback_reminder_notified")
    private boolean feedbackReminderNotified;

    /**
     * Inverse side of the feedback's transaction field. The set carries a single feedback through
     * getFeedback and setFeedback.
     */
    @OneToMany(mappedBy = "transaction")
    private Set<TransactionFeedback> feedbacks = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "oidc_client_id")
    private BaseOidcClient oidcClient;

    @OneToMany(mappedBy = "transaction")
    private Set<PaymentRequest> paymentRequests = new HashSet<>();

    public List<TransactionAuthorization> getAuthorizations() {
        return authorizations;
    }

    /**
     * @return The feedback given on this payment, if any
     */
    public TransactionFeedback getFeedback() {
        // The set keeps no order, so if more than one feedback is linked, which one comes back is
        // not defined.
        return CollectionHelper.first(getFeedbacks());
    }

    public Set<TransactionFeedback> getFeedbacks() {
        return feedbacks;
    }

    public BaseOidcClient getOidcClient() {
        return oidcClient;
    }

    /**
     * @return The payment request this payment was created from, if any
     */
    public PaymentRequest getPaymentRequest() {
        // Same first-element rule as getFeedback, applied to the payment requests linked to this
        // payment.
        return CollectionHelper.first(getPaymentRequests());
    }

    public Set<PaymentRequest> getPaymentRequests() {
        return paymentRequests;
    }

    /**
     * @return The transfer type, which for payments is always a payment type
     */
    public PaymentTransferType getPaymentType() {
        // Plain cast of the inherited type; if getType returns another kind of transfer type, this
        // throws ClassCastException.
        return (PaymentTransferType) getType();
    }

    public boolean isFeedbackExpirationNotified() {
        return feedbackExpirationNotified;
    }

    public boolean isFeedbackExpirationReminderNotified() {
        return feedbackExpirationReminderNotified;
    }

    public boolean isFeedbackReminderNotified() {
        return feedbackReminderNotified;
    }

    public void setAuthorizations(final List<TransactionAuthorization> authorizations) {
        this.authorizations = authorizations;
    }

    /**
     * Replaces the feedback given on this payment
     */
    public void setFeedback(final TransactionFeedback feedback) {
        // Clearing first leaves at most one element after the call. Example: a set holding
        // feedback A, given B, ends as {B}; given null it ends empty. Only this in-memory set
        // changes: since it is the mapped side, the stored link comes from the feedback's own
        // transaction field.
        getFeedbacks().clear();
        if (feedback != null) {
            getFeedbacks().add(feedback);
        }
    }

    public void setFeedbackExpirationNotified(final boolean feedbackExpirationNotified) {
        this.feedbackExpirationNotified = feedbackExpirationNotified;
    }

    public void setFeedbackExpirationReminderNotified(final boolean feedbackExpirationReminderNotified) {
        this.feedbackExpirationReminderNotified = feedbackExpirationReminderNotified;
    }

    public void setFeedbackReminderNotified(final boolean feedbackReminderNotified) {
        this.feedbackReminderNotified = feedbackReminderNotified;
    }

    public void setFeedbacks(final Set<TransactionFeedback> feedbacks) {
        this.feedbacks = feedbacks;
    }

    public void setOidcClient(final BaseOidcClient oidcClient) {
        this.oidcClient = oidcClient;
    }

    public void setPaymentRequests(final Set<PaymentRequest> paymentRequests) {
        this.paymentRequests = paymentRequests;
    }

}
