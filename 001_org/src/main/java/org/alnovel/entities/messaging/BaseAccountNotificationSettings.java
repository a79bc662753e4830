package org.alnovel.entities.messaging;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.DecimalRange;

/**
 * Base of the per-account notification settings
 */
@MappedSuperclass
public abstract class BaseAccountNotificationSettings extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id")
    private UserAccountType accountType;

    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "max", column = @Column(name = "payment_amount_max")), @AttributeOverride(name = "min", column = @Column(name = "payment_amount_min")) })
    @MaxScale
    private DecimalRange paymentAmount;

    public UserAccountType getAccountType() {
        return accountType;
    }

    @Override
    public Network getNetwork() {
        return accountType.getNetwork();
    }

    public DecimalRange getPaymentAmount() {
        return paymentAmount;
    }

    public void setAccountType(final UserAccountType accountType) {
        this.accountType = accountType;
    }

    public void setPaymentAmount(final DecimalRange paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

}
