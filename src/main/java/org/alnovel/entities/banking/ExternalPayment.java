/*
 * Transaction subtype, stored with discriminator EXTERNAL_PAYMENT, for a payment sent to a
 * principal given as a type plus a value instead of an account; its receiving owner is always the
 * shared ExternalAccountOwner instance. It reuses inherited state: status is kept as the enum
 * name, expirationDate is read and written here, and the inherited transaction field holds the
 * Payment that processes it and supplies the process date. Reservations refer back to it through
 * their own transaction field, and this class tells them apart by sign, positive as the
 * reservation and negative as the release.
 */
package org.alnovel.entities.banking;

import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.ExternalAccountOwner;
import org.alnovel.model.banking.transactions.ExternalPaymentStatus;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.utils.Location;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;

@Entity
@DiscriminatorValue("EXTERNAL_PAYMENT")
public class ExternalPayment extends Transaction implements HasTransactionStatus<ExternalPaymentStatus>, HasExpirationDate {

    static final long serialVersionUID = -1131571489741901377L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "external_principal_type_id")
    private PrincipalType toPrincipalType;

    /**
     * mappedBy makes the reservation side own the link, so adding to this set alone writes
     * nothing; the reservation's transaction must point here.
     */
    @OneToMany(mappedBy = "transaction")
    private Set<ExternalPaymentAmountReservation> amountReservations;

    @Basic
    @Column(name = "external_principal_value")
    private String toPrincipalValue;

    /**
     * The unique constraint means no two stored payments can share a token, and the column holds
     * at most 32 characters.
     */
    @Basic
    @Column(name = "token", unique = true, length = 32)
    private String token;

    @Basic
    @Lob
    @Column(name = "comments")
    private String comments;

    public ExternalPaymentAmountReservation getAmountDereservation() {
        // Returns the first reservation with a negative amount, or null if there is none. With
        // entries of +50 and -50 it yields the -50 one; if several match, which one comes first
        // depends on the Set's iteration order.
        return CollectionHelper.orEmpty(amountReservations).stream()
                .filter(reservation -> BigDecimalHelper.isNegative(reservation.getAmount()))
                .findFirst().orElse(null);
    }

    public ExternalPaymentAmountReservation getAmountReservation() {
        return CollectionHelper.orEmpty(amountReservations).stream()
                .filter(reservation -> BigDecimalHelper.isPositive(reservation.getAmount()))
                .findFirst().orElse(null);
    }

    public Set<ExternalPaymentAmountReservation> getAmountReservations() {
        return amountReservations;
    }

    public String getComments() {
        return comments;
    }

    @Override
    public Date getExpirationDate() {
        return expirationDate;
    }

    @Override
    public Location getLocation() {
        return Location.EXTERNAL_PAYMENT;
    }

    @Override
    public TransactionNature getNature() {
        return TransactionNature.EXTERNAL_PAYMENT;
    }

    public Payment getPayment() {
        // Casts the inherited transaction; setPayment stores only a Payment there, but any other
        // type in that field would cause a ClassCastException.
        return (Payment) transaction;
    }

    @Override
    public Date getProcessDate() {
        // Null until a payment is linked; after that it is the payment's date.
        return transaction == null ? null : transaction.getDate();
    }

    @Override
    public ExternalPaymentStatus getStatus() {
        // Enum.valueOf throws NullPointerException while status is null and
        // IllegalArgumentException for a stored name that ExternalPaymentStatus does not have.
        return ExternalPaymentStatus.valueOf(status);
    }

    public String getToken() {
        return token;
    }

    @Override
    public AccountOwner getToOwner() {
        return ExternalAccountOwner.instance();
    }

    public PrincipalType getToPrincipalType() {
        return toPrincipalType;
    }

    public String getToPrincipalValue() {
        return toPrincipalValue;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    @Override
    public void setExpirationDate(final Date date) {
        this.expirationDate = date;
    }

    public void setPayment(final Payment payment) {
        this.transaction = payment;
    }

    @Override
    public void setStatus(final ExternalPaymentStatus status) {
        // Stores the name so that getStatus can map it back; a null argument throws
        // NullPointerException.
        this.status = status.name();
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setToPrincipalType(final PrincipalType toPrincipalType) {
        this.toPrincipalType = toPrincipalType;
    }

    public void setToPrincipalValue(final String toPrincipalValue) {
        this.toPrincipalValue = toPrincipalValue;
    }
}
