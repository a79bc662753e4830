/*
 * Logs failed access attempts caused by a device PIN, adding to a failed-action log entry a lazy
 * link to the Pin involved. getPin and setPin go through _persistence_get_pin and
 * _persistence_set_pin. Those methods keep the pin field and its EclipseLink value holder in step
 * and report each change with the holder's old value.
 */
package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Logs failed access attempts due to a failed device PIN
 */
@Entity
@DiscriminatorValue("FAILED_DEVICE_PIN")
public class FailedDevicePinLog extends FailedActionLog implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
    static final long serialVersionUID = -4093310081270853404L;

    /**
     * The pin_id column is excluded from updates, so it is only written when the row is inserted.
     * A later setPin changes the object but not the stored row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "pin_id", updatable = false)
    private Pin               pin;

    // Lazy value holder used by EclipseLink weaving
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_pin_vh;

    public Pin getPin() {
        return _persistence_get_pin();
    }

    public void setPin(final Pin pin) {
        _persistence_set_pin(pin);
    }

    /**
     * The pin holder is cloned so the copy does not share it, then the inherited listener, fetch
     * group, session and primary key fields are set to null.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_pin_vh != null) {
            _persistence_pin_vh = (WeavedAttributeValueHolderInterface) _persistence_pin_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new FailedDevicePinLog();
    }

    @Override
    public Object _persistence_get(final String s) {
        if (s == "pin") {
            return pin;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(final String s, final Object o) {
        // Matching uses ==, so only the identical String instance is handled here. The assignment
        // skips the holder and reports no change.
        if (s == "pin") {
            pin = (Pin) o;
            return;
        }
        super._persistence_set(s, o);
    }

    protected void _persistence_initialize_pin_vh() {
        if (_persistence_pin_vh == null) {
            _persistence_pin_vh = new ValueHolder(pin);
            _persistence_pin_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * A new or coordinated holder is realigned with the getter's value, writing it back through
     * the setter only when the two differ.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_pin_vh() {
        _persistence_initialize_pin_vh();
        if (_persistence_pin_vh.isCoordinatedWithProperty() || _persistence_pin_vh.isNewlyWeavedValueHolder()) {
            Pin pin = _persistence_get_pin();
            if (pin != _persistence_pin_vh.getValue()) {
                _persistence_set_pin(pin);
            }
        }
        return _persistence_pin_vh;
    }

    /**
     * An uninstantiated holder leaves the field null, so the next getPin reads through the holder.
     */
    public void _persistence_set_pin_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_pin_vh = wavhi;
        if (wavhi.isInstantiated()) {
            Pin pin = _persistence_get_pin();
            Object value = wavhi.getValue();
            if (pin != value) {
                _persistence_set_pin((Pin) value);
            }
        } else {
            this.pin = null;
        }
    }

    public Pin _persistence_get_pin() {
        _persistence_checkFetched("pin");
        _persistence_initialize_pin_vh();
        pin = (Pin) _persistence_pin_vh.getValue();
        return pin;
    }

    public void _persistence_set_pin(final Pin pin) {
        _persistence_checkFetchedForSet("pin");
        _persistence_initialize_pin_vh();
        // The holder's value is read first so the reported old value matches the holder. The field
        // and the holder then both receive the new pin.
        this.pin = (Pin) _persistence_pin_vh.getValue();
        _persistence_propertyChange("pin", this.pin, pin);
        this.pin = pin;
        _persistence_pin_vh.setValue(pin);
    }
}
