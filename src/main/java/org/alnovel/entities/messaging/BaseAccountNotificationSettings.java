/*
 * Shared mapping for notification settings tied to one user account type, with an optional payment
 * amount range. It has no table of its own; each subclass entity maps these columns. The account
 * type is a lazy many-to-one whose reads and writes go through an EclipseLink value holder kept in
 * a transient field. The network is not stored but taken from the account type.
 */
package org.alnovel.entities.messaging;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.DecimalRange;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;

/**
 * Base of the per-account notification settings
 */
@MappedSuperclass
public abstract class BaseAccountNotificationSettings extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id")
    private UserAccountType accountType;

    /**
     * Embedded range whose min and max map to payment_amount_min and payment_amount_max in the
     * subclass's table.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "max", column = @Column(name = "payment_amount_max")), @AttributeOverride(name = "min", column = @Column(name = "payment_amount_min")) })
    @MaxScale
    private DecimalRange paymentAmount;

    public UserAccountType getAccountType() {
        return _persistence_get_accountType();
    }

    /**
     * Requires an account type; with none set, getAccountType returns null and this call throws
     * NullPointerException.
     */
    @Override
    public Network getNetwork() {
        return getAccountType().getNetwork();
    }

    public DecimalRange getPaymentAmount() {
        return paymentAmount;
    }

    public void setAccountType(final UserAccountType accountType) {
        _persistence_set_accountType(accountType);
    }

    public void setPaymentAmount(final DecimalRange paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    // EclipseLink weaving support

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_accountType_vh;

    protected void _persistence_initialize_accountType_vh() {
        if (_persistence_accountType_vh == null) {
            _persistence_accountType_vh = new ValueHolder(accountType);
            _persistence_accountType_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_accountType_vh() {
        _persistence_initialize_accountType_vh();
        if (_persistence_accountType_vh.isCoordinatedWithProperty() || _persistence_accountType_vh.isNewlyWeavedValueHolder()) {
            final UserAccountType accountType = _persistence_get_accountType();
            if (accountType != _persistence_accountType_vh.getValue()) {
                _persistence_set_accountType(accountType);
            }
        }
        return _persistence_accountType_vh;
    }

    public void _persistence_set_accountType_vh(final WeavedAttributeValueHolderInterface holder) {
        _persistence_accountType_vh = holder;
        // An instantiated holder already carries its value, which is copied into the field through
        // the setter so the change is reported. An uninstantiated holder leaves the field null
        // until the getter next reads the holder.
        if (holder.isInstantiated()) {
            final UserAccountType accountType = _persistence_get_accountType();
            final Object value = holder.getValue();
            if (accountType != value) {
                _persistence_set_accountType((UserAccountType) value);
            }
        } else {
            this.accountType = null;
        }
    }

    public UserAccountType _persistence_get_accountType() {
        // Every read goes through the holder, and the field is overwritten with the holder's
        // value, so the field follows whatever the holder has loaded.
        _persistence_checkFetched("accountType");
        _persistence_initialize_accountType_vh();
        accountType = (UserAccountType) _persistence_accountType_vh.getValue();
        return accountType;
    }

    public void _persistence_set_accountType(final UserAccountType accountType) {
        _persistence_checkFetchedForSet("accountType");
        _persistence_initialize_accountType_vh();
        // The old value is read from the holder before the change is reported, so the listener
        // gets both old and new account types. Field and holder are then both set so they agree.
        this.accountType = (UserAccountType) _persistence_accountType_vh.getValue();
        _persistence_propertyChange("accountType", this.accountType, accountType);
        this.accountType = accountType;
        _persistence_accountType_vh.setValue(accountType);
    }

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // Gives the clone its own holder, so setting the account type on one copy does not change
        // the other.
        if (_persistence_accountType_vh != null) {
            _persistence_accountType_vh = (WeavedAttributeValueHolderInterface) _persistence_accountType_vh.clone();
        }
        return this;
    }

}
