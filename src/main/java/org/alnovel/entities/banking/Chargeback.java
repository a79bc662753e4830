/*
 * Maps a chargeback, stored in the InternalTransaction hierarchy under the discriminator value
 * CHARGEBACK, that points back to the transfer it reverses and collects the chargeback transfers
 * recorded against it. Its location and nature are fixed constants, and its process date is the
 * transaction date. The original transfer sits behind a lazy EclipseLink value holder kept in step
 * with the field, and each accessor checks the fetch group and reports changes before writing.
 */
package org.alnovel.entities.banking;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.utils.Location;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Identifies transfers that originated from a chargeback.
 */
@Entity
@DiscriminatorValue("CHARGEBACK")
public class Chargeback extends InternalTransaction implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
    /**
     * Transfer being charged back, joined by original_transfer_id and read lazily through
     * _persistence_original_vh.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "original_transfer_id")
    private Transfer original;

    /**
     * Transfers whose transaction attribute points at this chargeback; starts as an empty set.
     */
    @OneToMany(mappedBy = "transaction")
    private Set<ChargebackTransfer> chargebackTransfers = new HashSet<ChargebackTransfer>();

    static final long serialVersionUID = 1190273135954454270L;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_original_vh;

    public ChargebackTransfer getChargeback() {
        // Not stored here: loads the original transfer through its holder and returns what that
        // transfer reports as its chargeback, so it depends on original being set.
        return _persistence_get_original().getChargedBackBy();
    }

    /**
     * Get all transfers that is part of this chargeback
     * 
     * @return The transfers
     */
    public Set<ChargebackTransfer> getChargebackTransfers() {
        return _persistence_get_chargebackTransfers();
    }

    /**
     * Constant for every chargeback regardless of its data, as is getNature.
     */
    @Override
    public Location getLocation() {
        return Location.TRANSACTION;
    }

    @Override
    public TransactionNature getNature() {
        return TransactionNature.CHARGEBACK;
    }

    /**
     * Gets the chargedback transfer
     * 
     * @return The chargedback transfer
     */
    public Transfer getOriginal() {
        return _persistence_get_original();
    }

    /**
     * No separate process date is stored; the transaction date is reused.
     */
    @Override
    public Date getProcessDate() {
        return getDate();
    }

    public void setChargebackTransfers(final Set<ChargebackTransfer> chargebackTransfers) {
        _persistence_set_chargebackTransfers(chargebackTransfers);
    }

    public void setOriginal(final Transfer original) {
        _persistence_set_original(original);
    }

    // EclipseLink weaving support: fetch group checks, change tracking and lazy value holders

    @Override
    public Object _persistence_post_clone() {
        // The parent state is handled first, and then the original holder is cloned so the copy
        // does not share lazy state. After that, listener, fetch group, session and primary key
        // are reset so the copy starts detached.
        super._persistence_post_clone();
        if (_persistence_original_vh != null) {
            _persistence_original_vh = (WeavedAttributeValueHolderInterface) _persistence_original_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new Chargeback();
    }

    // Attribute names are interned, so they are compared by identity
    @Override
    public Object _persistence_get(String s) {
        // Raw field access with no fetch check; original can be null here while its holder is
        // uninstantiated.
        if (s == "chargebackTransfers") {
            return chargebackTransfers;
        }
        if (s == "original") {
            return original;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(String s, Object o) {
        // Direct writes with unchecked casts and no change event.
        if (s == "chargebackTransfers") {
            chargebackTransfers = (Set) o;
            return;
        }
        if (s == "original") {
            original = (Transfer) o;
            return;
        }
        super._persistence_set(s, o);
    }

    public Set _persistence_get_chargebackTransfers() {
        _persistence_checkFetched("chargebackTransfers");
        return chargebackTransfers;
    }

    public void _persistence_set_chargebackTransfers(Set chargebackTransfers) {
        _persistence_checkFetchedForSet("chargebackTransfers");
        _persistence_propertyChange("chargebackTransfers", this.chargebackTransfers, chargebackTransfers);
        this.chargebackTransfers = chargebackTransfers;
    }

    protected void _persistence_initialize_original_vh() {
        // Created once around the current field and marked new so the first holder request syncs
        // it.
        if (_persistence_original_vh == null) {
            _persistence_original_vh = new ValueHolder(original);
            _persistence_original_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_original_vh() {
        _persistence_initialize_original_vh();
        // For a coordinated or newly created holder, the value read through the getter is written
        // back through the setter when it differs from the holder.
        if (_persistence_original_vh.isCoordinatedWithProperty() || _persistence_original_vh.isNewlyWeavedValueHolder()) {
            Transfer transfer = _persistence_get_original();
            if (transfer != _persistence_original_vh.getValue()) {
                _persistence_set_original(transfer);
            }
        }
        return _persistence_original_vh;
    }

    public void _persistence_set_original_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_original_vh = wavhi;
        // An instantiated holder's value replaces the field when it differs; otherwise the field
        // is cleared and later reads load through the holder.
        if (wavhi.isInstantiated()) {
            Transfer transfer = _persistence_get_original();
            Object value = wavhi.getValue();
            if (transfer != value) {
                _persistence_set_original((Transfer) value);
            }
        } else {
            original = null;
        }
    }

    public Transfer _persistence_get_original() {
        _persistence_checkFetched("original");
        _persistence_initialize_original_vh();
        // Each read copies the holder's value into the field, loading the transfer if needed.
        original = (Transfer) _persistence_original_vh.getValue();
        return original;
    }

    public void _persistence_set_original(Transfer original) {
        _persistence_checkFetchedForSet("original");
        _persistence_initialize_original_vh();
        // Loads the current value first so the change event reports the real old transfer rather
        // than an unloaded field.
        this.original = (Transfer) _persistence_original_vh.getValue();
        _persistence_propertyChange("original", this.original, original);
        this.original = original;
        // The holder is updated too, because the getter reads from it.
        _persistence_original_vh.setValue(original);
    }

}
