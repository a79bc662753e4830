/*
 * Records one event for an address string: the time it happened, an IpAddressLogStatus stored by
 * name, and an optional BasicUser referenced through the by_id column. The table has separate
 * indexes on date and on address. Plain fields follow the usual order: fetch check, then change
 * event, then assignment. The by relation is lazy and its value lives in _persistence_by_vh. The
 * getter copies the holder's value into the field on every call, and the setter writes both the
 * field and the holder, which keeps the two in step.
 */
package org.alnovel.entities.system;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.system.ipaddresses.IpAddressLogStatus;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * A log entry for an IP address
 */
@Entity
@Table(name = "ip_address_logs", indexes = { @Index(columnList = "date", name = "ix_ip_address_logs_date"), @Index(columnList = "address", name = "ix_ip_address_logs_address") })
public class IpAddressLog extends SimpleEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Entity serial version
     */
    static final long serialVersionUID = -2631282657683255803L;

    // Not unique, so many log rows may share one address; ix_ip_address_logs_address backs lookups
    // by it.
    @Basic
    @Column(name = "address", nullable = false)
    private String address;

    // Required, with time of day; indexed as ix_ip_address_logs_date.
    @Basic
    @Column(name = "date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    // Stored by constant name, so renaming an IpAddressLogStatus constant leaves older rows with a
    // name that no longer maps.
    @Enumerated(EnumType.STRING)
    @Basic
    @Column(name = "status", nullable = false)
    private IpAddressLogStatus status;

    // by_id carries no nullable flag, so a log may have no user; with LAZY fetch, the value is
    // reached through _persistence_by_vh.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "by_id")
    private BasicUser by;

    // Lazy value holder for the by relationship
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_by_vh;

    public String getAddress() {
        return _persistence_get_address();
    }

    // Reads through the holder, so calling this can be what loads the user.
    public BasicUser getBy() {
        return _persistence_get_by();
    }

    public Date getDate() {
        return _persistence_get_date();
    }

    public IpAddressLogStatus getStatus() {
        return _persistence_get_status();
    }

    public void setAddress(final String address) {
        _persistence_set_address(address);
    }

    public void setBy(final BasicUser by) {
        _persistence_set_by(by);
    }

    public void setDate(final Date date) {
        _persistence_set_date(date);
    }

    public void setStatus(final IpAddressLogStatus status) {
        _persistence_set_status(status);
    }

    // EclipseLink weaving support

    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // Gives the clone its own holder object, so a later setValue on one entity does not reach
        // the other's holder; a null holder stays null and is created on first use.
        if (_persistence_by_vh != null) {
            _persistence_by_vh = (WeavedAttributeValueHolderInterface) _persistence_by_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // The argument is not used; a fresh IpAddressLog is returned.
        return new IpAddressLog();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        if (attribute == "date") {
            return date;
        }
        if (attribute == "address") {
            return address;
        }
        // Returns the field as it was last copied from the holder, which is null until
        // _persistence_get_by or a setter has filled it.
        if (attribute == "by") {
            return by;
        }
        if (attribute == "status") {
            return status;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "date") {
            date = (Date) value;
            return;
        }
        if (attribute == "address") {
            address = (String) value;
            return;
        }
        // Sets only the field and leaves the holder alone, so the next _persistence_get_by
        // replaces this value with the holder's.
        if (attribute == "by") {
            by = (BasicUser) value;
            return;
        }
        if (attribute == "status") {
            status = (IpAddressLogStatus) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public Date _persistence_get_date() {
        _persistence_checkFetched("date");
        return date;
    }

    public void _persistence_set_date(final Date date) {
        _persistence_checkFetchedForSet("date");
        // Fired before the assignment so the event still carries the previous date.
        _persistence_propertyChange("date", this.date, date);
        this.date = date;
    }

    public String _persistence_get_address() {
        _persistence_checkFetched("address");
        return address;
    }

    public void _persistence_set_address(final String address) {
        _persistence_checkFetchedForSet("address");
        _persistence_propertyChange("address", this.address, address);
        this.address = address;
    }

    protected void _persistence_initialize_by_vh() {
        // Created on first access: it wraps the current field value, possibly null, in a plain
        // ValueHolder marked as newly made, so an entity built with new still gets a holder.
        if (_persistence_by_vh == null) {
            _persistence_by_vh = new ValueHolder(by);
            _persistence_by_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_by_vh() {
        _persistence_initialize_by_vh();
        // Only a holder flagged as coordinated or newly made has the field value read and pushed
        // back through the setter, and only when that value differs from the holder's.
        if (_persistence_by_vh.isCoordinatedWithProperty() || _persistence_by_vh.isNewlyWeavedValueHolder()) {
            BasicUser user = _persistence_get_by();
            if (user != _persistence_by_vh.getValue()) {
                _persistence_set_by(user);
            }
        }
        return _persistence_by_vh;
    }

    public void _persistence_set_by_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        // valueHolder must not be null, since isInstantiated is called on it right after it is
        // stored.
        _persistence_by_vh = valueHolder;
        // An instantiated holder has its value copied into the field through the tracked setter
        // when it differs; an uninstantiated one has the field cleared, so the next read goes to
        // the holder.
        if (valueHolder.isInstantiated()) {
            BasicUser user = _persistence_get_by();
            Object value = valueHolder.getValue();
            if (user != value) {
                _persistence_set_by((BasicUser) value);
            }
        } else {
            by = null;
        }
    }

    public BasicUser _persistence_get_by() {
        _persistence_checkFetched("by");
        // The holder, not the field, is the source of the value: every call overwrites the field
        // with whatever the holder returns.
        _persistence_initialize_by_vh();
        by = (BasicUser) _persistence_by_vh.getValue();
        return by;
    }

    public void _persistence_set_by(final BasicUser by) {
        _persistence_checkFetchedForSet("by");
        _persistence_initialize_by_vh();
        // Loads the holder's current value into the field first, so the change event's old value
        // is what the holder held and not a stale field.
        this.by = (BasicUser) _persistence_by_vh.getValue();
        _persistence_propertyChange("by", this.by, by);
        this.by = by;
        // Keeps the holder in step with the field; without this, the next getter would bring back
        // the previous user.
        _persistence_by_vh.setValue(by);
    }

    public IpAddressLogStatus _persistence_get_status() {
        _persistence_checkFetched("status");
        return status;
    }

    public void _persistence_set_status(final IpAddressLogStatus status) {
        _persistence_checkFetchedForSet("status");
        _persistence_propertyChange("status", this.status, status);
        // Null is accepted here even though the column is non-nullable; that rule only applies
        // when the row is stored.
        this.status = status;
    }

}
