/*
 * Represents one IP address string, unique across rows, with an optional comment, an optional time
 * until which it is blocked, and a required status stored by enum name. Persistent fields are read
 * and written through _persistence_ accessors. These run the fetch-group check and, on a write,
 * raise a property change that carries the old and new values. blockTime is the one field outside
 * that path: it is transient, so it is neither stored nor tracked and is gone when the entity is
 * reloaded.
 */
package org.alnovel.entities.system;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.system.ipaddresses.IpAddressStatus;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * An IP address with a status
 */
@Entity
@Table(name = "ip_addresses")
@Cacheable(true)
public class IpAddress extends SimpleEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    /**
     * Entity serial version
     */
    static final long serialVersionUID = 2653322594264939760L;

    /**
     * The unique constraint means the database rejects a second row with the same address string.
     */
    @Basic
    @Column(name = "address", nullable = false, unique = true)
    @ReadOnlyFromDTO(onInsert = false)
    private String address;

    /**
     * Limited to 100 characters in the column; null is allowed.
     */
    @Basic
    @Column(name = "comment", length = 100)
    private String comment;

    /**
     * Nullable, with date and time precision.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Basic
    @Column(name = "blocked_until")
    private Date blockedUntil;

    /**
     * Saved as the constant's name, so renaming an IpAddressStatus constant leaves existing rows
     * holding a name that no longer maps.
     */
    @Enumerated(EnumType.STRING)
    @Basic
    @Column(name = "status", nullable = false)
    private IpAddressStatus status;

    /**
     * Kept only in memory; no code in this class turns it into blockedUntil.
     */
    @Transient
    private TimeInterval blockTime;

    public String getAddress() {
        return _persistence_get_address();
    }

    public Date getBlockedUntil() {
        return _persistence_get_blockedUntil();
    }

    /**
     * Reads the field directly, with no fetch check, because blockTime is not a mapped attribute.
     */
    public TimeInterval getBlockTime() {
        return blockTime;
    }

    public String getComment() {
        return _persistence_get_comment();
    }

    public IpAddressStatus getStatus() {
        return _persistence_get_status();
    }

    public void setAddress(final String address) {
        _persistence_set_address(address);
    }

    public void setBlockedUntil(final Date blockedUntil) {
        _persistence_set_blockedUntil(blockedUntil);
    }

    public void setBlockTime(final TimeInterval blockTime) {
        this.blockTime = blockTime;
    }

    public void setComment(final String comment) {
        _persistence_set_comment(comment);
    }

    public void setStatus(final IpAddressStatus status) {
        _persistence_set_status(status);
    }

    // EclipseLink weaving support

    @Override
    public Object _persistence_post_clone() {
        // Clears the listener, fetch group, session and primary key, so the clone carries none of
        // the original's tracking state.
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // Ignores its argument and returns a new, empty IpAddress.
        return new IpAddress();
    }

    @Override
    public Object _persistence_get(final String attribute) {
        // Matching is by String identity, so callers must pass the same interned name; blockTime
        // has no branch here, so a request for it goes to SimpleEntity.
        if (attribute == "address") {
            return address;
        }
        if (attribute == "blockedUntil") {
            return blockedUntil;
        }
        if (attribute == "comment") {
            return comment;
        }
        if (attribute == "status") {
            return status;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "address") {
            address = (String) value;
            return;
        }
        if (attribute == "blockedUntil") {
            blockedUntil = (Date) value;
            return;
        }
        if (attribute == "comment") {
            comment = (String) value;
            return;
        }
        if (attribute == "status") {
            // The cast is unchecked at compile time; a value of another type throws
            // ClassCastException here.
            status = (IpAddressStatus) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public String _persistence_get_address() {
        _persistence_checkFetched("address");
        return address;
    }

    public void _persistence_set_address(final String address) {
        _persistence_checkFetchedForSet("address");
        // The change event needs the previous address, so it fires before the field is
        // overwritten.
        _persistence_propertyChange("address", this.address, address);
        this.address = address;
    }

    public Date _persistence_get_blockedUntil() {
        _persistence_checkFetched("blockedUntil");
        return blockedUntil;
    }

    public void _persistence_set_blockedUntil(final Date blockedUntil) {
        _persistence_checkFetchedForSet("blockedUntil");
        _persistence_propertyChange("blockedUntil", this.blockedUntil, blockedUntil);
        this.blockedUntil = blockedUntil;
    }

    public String _persistence_get_comment() {
        _persistence_checkFetched("comment");
        return comment;
    }

    public void _persistence_set_comment(final String comment) {
        _persistence_checkFetchedForSet("comment");
        _persistence_propertyChange("comment", this.comment, comment);
        this.comment = comment;
    }

    public IpAddressStatus _persistence_get_status() {
        _persistence_checkFetched("status");
        return status;
    }

    public void _persistence_set_status(final IpAddressStatus status) {
        _persistence_checkFetchedForSet("status");
        // Null is accepted here; the nullable = false column rule only applies when the row is
        // stored.
        _persistence_propertyChange("status", this.status, status);
        this.status = status;
    }

}
