/*
 * Represents an alert stored under the discriminator SYSTEM, with an optional link to a network
 * and a system alert type saved by name. Public getters and setters go through the _persistence_
 * accessors, which keep the network field in step with an EclipseLink value holder and report each
 * change to the change-tracking hook. The field and the holder are two views of one reference:
 * once the holder exists it decides the value, and each accessor copies that value back into the
 * field. Cloning and the name-based get/set let the persistence layer copy and fill instances
 * without fetch or change checks.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.messaging.alerts.AlertNature;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * A system wide alert
 */
@Entity
@DiscriminatorValue("SYSTEM")
public class SystemAlert extends Alert implements DefinesNetwork, PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Optional and lazily fetched; a null network_id means the alert is tied to no network.
     */
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    /**
     * Stored as the constant's name in system_type, so renaming a SystemAlertType constant makes
     * existing rows unreadable.
     */
    @Basic
    @Column(name = "system_type")
    @Enumerated(EnumType.STRING)
    private SystemAlertType type;

    static final long serialVersionUID = 5499792784620300189L;

    /**
     * Holds the lazy network reference. It is neither persisted nor written to XML, and
     * _persistence_initialize_network_vh creates it on first use.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_network_vh;

    @Override
    public AlertNature getNature() {
        return AlertNature.SYSTEM;
    }

    @Override
    public Network getNetwork() {
        return _persistence_get_network();
    }

    @Override
    public SystemAlertType getType() {
        return _persistence_get_type();
    }

    @Override
    public void setNetwork(final Network network) {
        _persistence_set_network(network);
    }

    public void setType(final SystemAlertType type) {
        _persistence_set_type(type);
    }

    @Override
    public Object _persistence_post_clone() {
        // Clones the holder so the copy and the original do not share one lazy reference. It then
        // clears the listener, fetch group, session and primary key so the clone carries none of
        // the original's tracking state.
        super._persistence_post_clone();
        if (_persistence_network_vh != null) {
            _persistence_network_vh = (WeavedAttributeValueHolderInterface) _persistence_network_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new SystemAlert();
    }

    /**
     * Reads fields directly, with no fetch check. The network field may still be null while its
     * holder has not been loaded. Any other name goes to Alert.
     */
    @Override
    public Object _persistence_get(String attribute) {
        // Attribute names are interned, so identity comparison is used
        if (attribute == "type") {
            return type;
        }
        if (attribute == "network") {
            return network;
        }
        return super._persistence_get(attribute);
    }

    /**
     * Assigns fields directly, with no change notification, so a value set here is not reported as
     * a change.
     */
    @Override
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "type") {
            type = (SystemAlertType) value;
            return;
        }
        if (attribute == "network") {
            network = (Network) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public SystemAlertType _persistence_get_type() {
        _persistence_checkFetched("type");
        return type;
    }

    public void _persistence_set_type(SystemAlertType type) {
        _persistence_checkFetchedForSet("type");
        // Reports the old and new type before assigning, so the change set sees the value being
        // replaced.
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
    }

    protected void _persistence_initialize_network_vh() {
        if (_persistence_network_vh == null) {
            _persistence_network_vh = new ValueHolder(network);
            _persistence_network_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_network_vh() {
        _persistence_initialize_network_vh();
        // For a fresh or coordinated holder, the network is read and written back if it differs,
        // so the field and the holder agree before the holder is handed out.
        if (_persistence_network_vh.isCoordinatedWithProperty() || _persistence_network_vh.isNewlyWeavedValueHolder()) {
            Network network = _persistence_get_network();
            if (network != _persistence_network_vh.getValue()) {
                _persistence_set_network(network);
            }
        }
        return _persistence_network_vh;
    }

    public void _persistence_set_network_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_network_vh = valueHolder;
        // A loaded holder's value goes into the field through the setter, so the change is
        // tracked. An unloaded holder clears the field, so later reads go through the holder.
        if (valueHolder.isInstantiated()) {
            Network network = _persistence_get_network();
            Object value = valueHolder.getValue();
            if (network != value) {
                _persistence_set_network((Network) value);
            }
        } else {
            this.network = null;
        }
    }

    public Network _persistence_get_network() {
        _persistence_checkFetched("network");
        _persistence_initialize_network_vh();
        // Copies the holder's value into the field so the field is current after every read.
        network = (Network) _persistence_network_vh.getValue();
        return network;
    }

    public void _persistence_set_network(Network network) {
        _persistence_checkFetchedForSet("network");
        _persistence_initialize_network_vh();
        // Refreshes the field from the holder first so the reported old value is the real one. If
        // the holder has network A loaded while the field is still null, the change is reported as
        // A to B, not null to B.
        this.network = (Network) _persistence_network_vh.getValue();
        _persistence_propertyChange("network", this.network, network);
        this.network = network;
        _persistence_network_vh.setValue(network);
    }

}
