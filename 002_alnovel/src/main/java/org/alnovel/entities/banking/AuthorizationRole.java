/*
 * Maps an authorization role, a configuration entity optionally tied to a network, to the
 * authorization_roles table. It links to authorization levels through the same
 * authorization_levels_roles join table that AuthorizationLevel uses, and owns the admin product
 * assignments that reference it, which are removed with it. Public accessors route through
 * _persistence_ methods that check the fetch group and report changes before writing. The network
 * is held behind a lazy value holder kept in step with the field.
 */
package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminProductAuthorizationRole;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Entity that defines each of the roles to be used to authorize payments
 */
@Entity
@Table(name = "authorization_roles")
@Cacheable
public class AuthorizationRole extends ConfigurationEntity implements DefinesNetwork, PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = -4768050418622974855L;

    /**
     * Optional network; the join column allows null, so a role need not belong to one. Reads
     * refresh it from _persistence_network_vh.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    /**
     * Inverse view of AuthorizationLevel.roles over the same join table, with
     * authorization_role_id and authorization_level_id swapped; it starts empty.
     */
    @ManyToMany
    @JoinTable(name = "authorization_levels_roles",
            joinColumns = { @JoinColumn(name = "authorization_role_id") },
            inverseJoinColumns = { @JoinColumn(name = "authorization_level_id") })
    private Set<AuthorizationLevel> levels = new HashSet<AuthorizationLevel>();

    /**
     * Assignments found through their authorizationRole attribute; removing a role cascades
     * removal to them. Unlike levels, it starts null, and the only accessors are the _persistence_
     * ones.
     */
    @OneToMany(mappedBy = "authorizationRole", cascade = CascadeType.REMOVE)
    private Set<AdminProductAuthorizationRole> usedOnProducts;

    /**
     * Lazy holder for network, excluded from persistence and XML binding.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_network_vh;

    public Set<AuthorizationLevel> getLevels() {
        return _persistence_get_levels();
    }

    @Override
    public Network getNetwork() {
        return _persistence_get_network();
    }

    public void setLevels(final Set<AuthorizationLevel> levels) {
        _persistence_set_levels(levels);
    }

    @Override
    public void setNetwork(final Network network) {
        _persistence_set_network(network);
    }

    // EclipseLink weaving support: fetch group checks, change tracking and lazy value holders

    @Override
    public Object _persistence_post_clone() {
        // The network holder is cloned so the copy does not share lazy state with the source, and
        // the tracking fields are then reset to null so the copy starts detached.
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

    /**
     * Factory used by EclipseLink; the argument is ignored.
     */
    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new AuthorizationRole();
    }

    // Attribute names are interned, so they are compared by identity
    @Override
    public Object _persistence_get(String s) {
        // Raw field access with no fetch check, so network can be null here while its holder is
        // not yet instantiated.
        if (s == "usedOnProducts") {
            return usedOnProducts;
        }
        if (s == "levels") {
            return levels;
        }
        if (s == "network") {
            return network;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(String s, Object o) {
        // Direct writes with unchecked casts and no change event, unlike the _persistence_set_
        // methods below.
        if (s == "usedOnProducts") {
            usedOnProducts = (Set) o;
            return;
        }
        if (s == "levels") {
            levels = (Set) o;
            return;
        }
        if (s == "network") {
            network = (Network) o;
            return;
        }
        super._persistence_set(s, o);
    }

    public Set _persistence_get_usedOnProducts() {
        _persistence_checkFetched("usedOnProducts");
        return usedOnProducts;
    }

    public void _persistence_set_usedOnProducts(Set usedOnProducts) {
        _persistence_checkFetchedForSet("usedOnProducts");
        // The change event receives the old value before the field is replaced.
        _persistence_propertyChange("usedOnProducts", this.usedOnProducts, usedOnProducts);
        this.usedOnProducts = usedOnProducts;
    }

    public Set _persistence_get_levels() {
        _persistence_checkFetched("levels");
        return levels;
    }

    public void _persistence_set_levels(Set levels) {
        _persistence_checkFetchedForSet("levels");
        _persistence_propertyChange("levels", this.levels, levels);
        this.levels = levels;
    }

    protected void _persistence_initialize_network_vh() {
        // Created once around the current field and marked new so the first holder request syncs
        // it.
        if (_persistence_network_vh == null) {
            _persistence_network_vh = new ValueHolder(network);
            _persistence_network_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_network_vh() {
        _persistence_initialize_network_vh();
        // For a coordinated or newly created holder, the field value is read and written back
        // through the setter if it differs from the holder.
        if (_persistence_network_vh.isCoordinatedWithProperty() || _persistence_network_vh.isNewlyWeavedValueHolder()) {
            Network network = _persistence_get_network();
            if (network != _persistence_network_vh.getValue()) {
                _persistence_set_network(network);
            }
        }
        return _persistence_network_vh;
    }

    public void _persistence_set_network_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_network_vh = wavhi;
        // An instantiated holder's value replaces the field when it differs; otherwise the field
        // is cleared and later reads load through the holder.
        if (wavhi.isInstantiated()) {
            Network network = _persistence_get_network();
            Object value = wavhi.getValue();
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
        // The holder is the source of truth, and each read copies its value into the field.
        network = (Network) _persistence_network_vh.getValue();
        return network;
    }

    public void _persistence_set_network(Network network) {
        _persistence_checkFetchedForSet("network");
        _persistence_initialize_network_vh();
        // The current holder value is loaded first so the change event reports the real old
        // network.
        this.network = (Network) _persistence_network_vh.getValue();
        _persistence_propertyChange("network", this.network, network);
        this.network = network;
        // The holder is updated too, since the getter reads from it.
        _persistence_network_vh.setValue(network);
    }

}
