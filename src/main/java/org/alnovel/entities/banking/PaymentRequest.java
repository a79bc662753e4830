/*
 * Payment request entity stored under discriminator PAYMENT_REQUEST, holding comments, an SMS
 * code, expiration data, a status and scheduling settings. The payment it leads to lives in the
 * inherited transaction field and is exposed typed as a BasePayment; getProcessDate falls back to
 * that payment's date. The status is kept as an enum name string and converted on each read and
 * write.
 */
package org.alnovel.entities.banking;

import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.model.banking.transactions.PaymentRequestStatus;
import org.alnovel.model.banking.transactions.SchedulingType;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.utils.Location;

@Entity
@DiscriminatorValue("PAYMENT_REQUEST")
@SuppressWarnings("unused")
public class PaymentRequest extends InternalTransaction implements HasTransactionStatus<PaymentRequestStatus>, HasExpirationDate {

    static final long serialVersionUID = 3305024369640643325L;

    public String getComments() {
        return comments;
    }

    @Override
    public Date getExpirationDate() {
        return expirationDate;
    }

    public String getExpirationDateComments() {
        return expirationDateComments;
    }

    @Override
    public Location getLocation() {
        return Location.PAYMENT_REQUEST;
    }

    @Override
    public TransactionNature getNature() {
        return TransactionNature.PAYMENT_REQUEST;
    }

    public TimeInterval getOccurrenceInterval() {
        return occurrenceInterval;
    }

    @Override
    public Date getProcessDate() {
        // An explicit process date wins; otherwise the linked payment's date is used, and null is
        // returned when neither exists. For example, with processDate null and a payment dated day
        // D, the result is D.
        return processDate != null ? processDate : transaction == null ? null : transaction.getDate();
    }

    public SchedulingType getScheduling() {
        return scheduling;
    }

    public Integer getSchedulingCount() {
        return schedulingCount;
    }

    public String getSmsCode() {
        return smsCode;
    }

    @Override
    public PaymentRequestStatus getStatus() {
        // valueOf throws NullPointerException when no status has been stored, and
        // IllegalArgumentException if the stored string names no PaymentRequestStatus constant.
        return PaymentRequestStatus.valueOf(status);
    }

    /**
     * The cast throws ClassCastException if the inherited field holds a transaction that is not a
     * BasePayment.
     */
    public BasePayment getTransaction() {
        return (BasePayment) transaction;
    }

    public boolean isFirstSchedulingIsImmediate() {
        // A null flag reads as false, so an unset column means the first occurrence is not
        // immediate.
        return Boolean.TRUE.equals(firstSchedulingIsImmediate);
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    @Override
    public void setExpirationDate(final Date date) {
        expirationDate = date;
    }

    public void setExpirationDateComments(final String expirationDateComments) {
        this.expirationDateComments = expirationDateComments;
    }

    public void setFirstSchedulingIsImmediate(final Boolean firstSchedulingIsImmediate) {
        this.firstSchedulingIsImmediate = firstSchedulingIsImmediate;
    }

    public void setOccurrenceInterval(final TimeInterval interval) {
        occurrenceInterval = interval;
    }

    public void setProcessDate(final Date date) {
        processDate = date;
    }

    public void setScheduling(final SchedulingType scheduling) {
        this.scheduling = scheduling;
    }

    public void setSchedulingCount(final Integer schedulingCount) {
        this.schedulingCount = schedulingCount;
    }

    public void setSmsCode(final String smsCode) {
        this.smsCode = smsCode;
    }

    @Override
    public void setStatus(final PaymentRequestStatus status) {
        // A null argument throws NullPointerException, so the status cannot be cleared through
        // this setter.
        this.status = status.name();
    }

    public void setTransaction(final BasePayment payment) {
        transaction = payment;
    }

    /**
     * Comments and expiration comments are mapped as LOBs, so they can hold text longer than an
     * ordinary string column allows.
     */
    @Basic
    @Lob
    @Column(name = "comments")
    private String comments;

    @Basic
    @Column(name = "sms_code")
    private String smsCode;

    @Basic
    @Column(name = "scheduling_count")
    private Integer schedulingCount;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "process_date")
    private Date processDate;

    /**
     * Stored as the constant name, so renaming a SchedulingType constant breaks reading existing
     * rows.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "scheduling")
    private SchedulingType scheduling;

    @Basic
    @Column(name = "first_scheduling_immediate")
    private Boolean firstSchedulingIsImmediate;

    @Basic
    @Lob
    @Column(name = "expiration_date_comments")
    private String expirationDateComments;

    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "occurrence_interval_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "occurrence_interval_field")) })
    private TimeInterval occurrenceInterval;
}
