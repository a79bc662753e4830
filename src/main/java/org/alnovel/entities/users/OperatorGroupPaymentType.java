/*
 * Maps one row of operator_groups_payment_types, linking an operator group to a payment transfer
 * type with enable and authorization flags and a daily amount limit. The unique index on group_id
 * and payment_type_id allows at most one row per pair. The network comes from the group and the
 * currency from the payment type, so both references must be set before those getters are called.
 * The flags are stored as nullable wrappers but read as primitives, where null counts as false.
 */
package org.alnovel.entities.users;

import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.system.Network;

/**
 * Relationship between an operator group and the payment types it can work with.
 *
 */
@Table(name = "operator_groups_payment_types", indexes = @Index(columnList = "group_id, payment_type_id", name = "uk_operator_groups_payment_types", unique = true))
@Entity
public class OperatorGroupPaymentType extends NetworkedEntity implements HasCurrency {

    static final long               serialVersionUID = -2973608125002528173L;
    // Simple Properties
    @Basic
    @Column(name = "authorize")
    private Boolean                 authorize;

    /**
     * Nullable, and this class applies no check on its sign or size, so any limit rule lives with
     * the callers.
     */
    @Basic
    @CurrencyScale
    @Column(name = "max_amount_per_day")
    private BigDecimal              maxAmountPerDay;

    // Relationships
    @JoinColumn(name = "group_id", nullable = false)
    @ManyToOne(fetch = FetchType.LAZY)
    private OperatorGroup           group;

    /**
     * Required; getCurrency reads the currency through this reference.
     */
    @JoinColumn(name = "payment_type_id", nullable = false)
    @ManyToOne(fetch = FetchType.LAZY)
    private PaymentTransferType     paymentType;

    @Basic
    @Column(name = "enabled")
    private Boolean                 enabled;

    @Basic
    @Column(name = "requires_authorization")
    private Boolean                 requiresAuthorization;

    /**
     * Throws NullPointerException while paymentType is null; this entity stores no currency of its
     * own.
     */
    @Override
    public Currency getCurrency() {
        return paymentType.getCurrency();
    }

    public OperatorGroup getGroup() {
        return group;
    }

    public BigDecimal getMaxAmountPerDay() {
        return maxAmountPerDay;
    }

    /**
     * Same null rule as getCurrency, but through group.
     */
    @Override
    public Network getNetwork() {
        return group.getNetwork();
    }

    public PaymentTransferType getPaymentType() {
        return paymentType;
    }

    /**
     * Boolean.TRUE.equals maps both null and false to false, so a row whose authorize column is
     * NULL reads as not authorized.
     */
    public boolean isAuthorize() {
        return Boolean.TRUE.equals(authorize);
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(enabled);
    }

    public boolean isRequiresAuthorization() {
        return Boolean.TRUE.equals(requiresAuthorization);
    }

    /**
     * Takes a primitive, so any value written through these setters is autoboxed and never null;
     * only rows loaded with NULL columns leave a flag null.
     */
    public void setAuthorize(final boolean authorize) {
        this.authorize = authorize;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setGroup(final OperatorGroup group) {
        this.group = group;
    }

    public void setMaxAmountPerDay(final BigDecimal maxAmountPerDay) {
        this.maxAmountPerDay = maxAmountPerDay;
    }

    public void setPaymentType(final PaymentTransferType paymentType) {
        this.paymentType = paymentType;
    }

    public void setRequiresAuthorization(final boolean requiresAuthorization) {
        this.requiresAuthorization = requiresAuthorization;
    }

}
