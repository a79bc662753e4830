/*
 * Stores a system image category as a cached JPA entity. A category may belong to a network,
 * carries a nullable default flag, and is linked from two sets of admin products: one for viewing
 * and one for managing. Public accessors route through EclipseLink hooks that check fetch state
 * and report changes. The network link is lazy, so its value lives in a value holder that is kept
 * in step with the plain network field. The generic get and set hooks cover the four attributes
 * here and hand any other name to ConfigurationOrderableEntity.
 */
package org.alnovel.entities.contentmanagement;

import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminProduct;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "system_image_categories")
@Cacheable(value = true)
public class SystemImageCategory extends ConfigurationOrderableEntity implements DefinesNetwork, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
    /**
     * Both product sets are the inverse side of mappings owned by AdminProduct's
     * systemImageCategoriesView and systemImageCategoriesManage. The join rows are therefore
     * written from AdminProduct, not from these sets.
     */
    @ManyToMany(mappedBy = "systemImageCategoriesView")
    private Set<AdminProduct> visibleOnProducts;
    @ManyToMany(mappedBy = "systemImageCategoriesManage")
    private Set<AdminProduct> managedOnProducts;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;
    /**
     * A Boolean rather than a boolean, so null is a distinct third state, which the nullable
     * column allows.
     */
    @Basic
    @Column(name = "is_default", nullable = true)
    private Boolean isDefault;
    static final long serialVersionUID = -709165843473582372L;
    /**
     * Holds the lazily loaded network. It is neither persisted nor serialized to XML, and is
     * created on demand by _persistence_initialize_network_vh.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_network_vh;
    public Boolean getIsDefault() {
        return this._persistence_get_isDefault();
    }
    
    public Network getNetwork() {
        return this._persistence_get_network();
    }
    
    public void setIsDefault(Boolean isDefault) {
        this._persistence_set_isDefault(isDefault);
    }
    
    public void setNetwork(Network network) {
        this._persistence_set_network(network);
    }
    
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        // The value holder is copied so that the clone and the original do not share one lazy
        // holder. The clone then carries no listener, fetch group, session or primary key.
        if (this._persistence_network_vh != null) {
            this._persistence_network_vh = (WeavedAttributeValueHolderInterface)this._persistence_network_vh.clone();
        }
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }
    
    public Object _persistence_new(PersistenceObject object) {
        return new SystemImageCategory();
    }
    
    public Object _persistence_get(String attribute) {
        return attribute == "visibleOnProducts" ? this.visibleOnProducts : (attribute == "isDefault" ? this.isDefault : (attribute == "managedOnProducts" ? this.managedOnProducts : (attribute == "network" ? this.network : super._persistence_get(attribute))));
    }
    
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "visibleOnProducts") {
            this.visibleOnProducts = (Set)value;
        } else if (attribute == "isDefault") {
            this.isDefault = (Boolean)value;
        } else if (attribute == "managedOnProducts") {
            this.managedOnProducts = (Set)value;
        } else if (attribute == "network") {
            this.network = (Network)value;
        } else {
            super._persistence_set(attribute, value);
        }
    }
    
    public Set _persistence_get_visibleOnProducts() {
        this._persistence_checkFetched("visibleOnProducts");
        return this.visibleOnProducts;
    }
    
    public void _persistence_set_visibleOnProducts(Set visibleOnProducts) {
        this._persistence_checkFetchedForSet("visibleOnProducts");
        this._persistence_propertyChange("visibleOnProducts", this.visibleOnProducts, visibleOnProducts);
        this.visibleOnProducts = visibleOnProducts;
    }
    
    public Boolean _persistence_get_isDefault() {
        this._persistence_checkFetched("isDefault");
        return this.isDefault;
    }
    
    public void _persistence_set_isDefault(Boolean isDefault) {
        this._persistence_checkFetchedForSet("isDefault");
        this._persistence_propertyChange("isDefault", this.isDefault, isDefault);
        this.isDefault = isDefault;
    }
    
    public Set _persistence_get_managedOnProducts() {
        this._persistence_checkFetched("managedOnProducts");
        return this.managedOnProducts;
    }
    
    public void _persistence_set_managedOnProducts(Set managedOnProducts) {
        this._persistence_checkFetchedForSet("managedOnProducts");
        this._persistence_propertyChange("managedOnProducts", this.managedOnProducts, managedOnProducts);
        this.managedOnProducts = managedOnProducts;
    }
    
    /**
     * When no holder exists yet, wraps whatever is in the network field and marks the holder as
     * newly created, which makes the getter below re-sync it.
     */
    protected void _persistence_initialize_network_vh() {
        if (this._persistence_network_vh == null) {
            this._persistence_network_vh = new ValueHolder(this.network);
            this._persistence_network_vh.setIsNewlyWeavedValueHolder(true);
        }
    }
    
    public WeavedAttributeValueHolderInterface _persistence_get_network_vh() {
        this._persistence_initialize_network_vh();
        // For a coordinated or newly created holder, the network is read through the getter. If
        // the holder then reports a different object, it is set again through the setter so that
        // field and holder agree.
        if (this._persistence_network_vh.isCoordinatedWithProperty() || this._persistence_network_vh.isNewlyWeavedValueHolder()) {
            Network currentNetwork = this._persistence_get_network();
            if (currentNetwork != this._persistence_network_vh.getValue()) {
                this._persistence_set_network(currentNetwork);
            }
        }
        return this._persistence_network_vh;
    }
    
    public void _persistence_set_network_vh(WeavedAttributeValueHolderInterface valueHolder) {
        this._persistence_network_vh = valueHolder;
        // An instantiated holder already has its value, which is copied into the field when it
        // differs. An uninstantiated holder leaves the field null, so the next getter call loads
        // from the holder.
        if (valueHolder.isInstantiated()) {
            Network currentNetwork = this._persistence_get_network();
            Object value = valueHolder.getValue();
            if (currentNetwork != value) {
                this._persistence_set_network((Network)value);
            }
        } else {
            this.network = null;
        }
    }
    
    public Network _persistence_get_network() {
        this._persistence_checkFetched("network");
        this._persistence_initialize_network_vh();
        // The field is refreshed from the holder on every read, so the holder, not the field, is
        // the source of truth for network.
        this.network = (Network)this._persistence_network_vh.getValue();
        return this.network;
    }
    
    public void _persistence_set_network(Network network) {
        this._persistence_checkFetchedForSet("network");
        this._persistence_initialize_network_vh();
        // Syncs the field from the holder first so the change event reports the actual previous
        // network, then updates both the field and the holder to the new value.
        this.network = (Network)this._persistence_network_vh.getValue();
        this._persistence_propertyChange("network", this.network, network);
        this.network = network;
        this._persistence_network_vh.setValue(network);
    }
}
