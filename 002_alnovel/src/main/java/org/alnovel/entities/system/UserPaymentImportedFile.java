/*
 * Persists an import file record for user payments, stored under discriminator "USER_PAYMENT" and
 * extending UserSpecificImportedFile with one payment transfer type. That type is a lazy
 * many-to-one association whose value lives in the value holder _persistence_paymentType_vh.
 * getPaymentType and setPaymentType route through _persistence_ accessors that check the fetch
 * group, keep the field and the holder in step, and report changes. Cloning resets only this
 * class's tracking state after the superclass has reset its own.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.model.system.imports.ImportType;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * An imported file used to import user payments
 */
@Entity
@DiscriminatorValue("USER_PAYMENT")
public class UserPaymentImportedFile extends UserSpecificImportedFile implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Lazy many-to-one joined on payment_type_id. The field mirrors the holder, which is the
     * source of truth.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "payment_type_id")
    private PaymentTransferType paymentType;

    static final long serialVersionUID = 3216801483313926748L;

    /**
     * The lazy holder for paymentType, excluded from both persistence and XML binding.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_paymentType_vh;

    @Override
    public ImportType getImportType() {
        // Fixed import type for this subclass.
        return ImportType.USER_PAYMENTS_IMPORT;
    }

    /**
     * The payment type used for the payments
     */
    public PaymentTransferType getPaymentType() {
        return _persistence_get_paymentType();
    }

    public void setPaymentType(final PaymentTransferType paymentType) {
        this._persistence_set_paymentType(paymentType);
    }

    // EclipseLink weaving support

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // Replaces the holder reference taken from the original with the result of its clone(),
        // then clears listener, fetch group, session and primary key.
        if (_persistence_paymentType_vh != null) {
            _persistence_paymentType_vh = (WeavedAttributeValueHolderInterface) _persistence_paymentType_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new UserPaymentImportedFile();
    }

    @Override
    public Object _persistence_get(final String s) {
        // Raw field access by attribute name. Names other than "paymentType" go to
        // UserSpecificImportedFile.
        if (s == "paymentType") {
            return paymentType;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(final String s, final Object o) {
        if (s == "paymentType") {
            paymentType = (PaymentTransferType) o;
            return;
        }
        super._persistence_set(s, o);
    }

    protected void _persistence_initialize_paymentType_vh() {
        if (_persistence_paymentType_vh == null) {
            // Created on demand around the current field value and flagged as new, so the first
            // _persistence_get_paymentType_vh call resyncs it.
            _persistence_paymentType_vh = new ValueHolder(paymentType);
            _persistence_paymentType_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_paymentType_vh() {
        _persistence_initialize_paymentType_vh();
        // A coordinated or newly made holder is checked against the value read through the getter,
        // and the setter runs only on a mismatch.
        if (_persistence_paymentType_vh.isCoordinatedWithProperty()
                || _persistence_paymentType_vh.isNewlyWeavedValueHolder()) {
            PaymentTransferType type = _persistence_get_paymentType();
            if (type != _persistence_paymentType_vh.getValue()) {
                _persistence_set_paymentType(type);
            }
        }
        return _persistence_paymentType_vh;
    }

    public void _persistence_set_paymentType_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_paymentType_vh = wavhi;
        // Adopts the given holder. If it is instantiated, its value replaces the field through the
        // setter, firing a change event. If not, the field is cleared until the holder is read.
        if (wavhi.isInstantiated()) {
            PaymentTransferType type = _persistence_get_paymentType();
            Object value = wavhi.getValue();
            if (type != value) {
                _persistence_set_paymentType((PaymentTransferType) value);
            }
        } else {
            paymentType = null;
        }
    }

    public PaymentTransferType _persistence_get_paymentType() {
        _persistence_checkFetched("paymentType");
        _persistence_initialize_paymentType_vh();
        // Refreshes the field from the holder on every read.
        paymentType = (PaymentTransferType) _persistence_paymentType_vh.getValue();
        return paymentType;
    }

    public void _persistence_set_paymentType(final PaymentTransferType paymentType) {
        _persistence_checkFetchedForSet("paymentType");
        _persistence_initialize_paymentType_vh();
        // Loads the holder value into the field first so the reported old value is correct. The
        // new value is then written to both the field and the holder.
        this.paymentType = (PaymentTransferType) _persistence_paymentType_vh.getValue();
        _persistence_propertyChange("paymentType", this.paymentType, paymentType);
        this.paymentType = paymentType;
        _persistence_paymentType_vh.setValue(paymentType);
    }
}
