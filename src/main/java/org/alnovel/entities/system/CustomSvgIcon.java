/*
 * Stores a named SVG icon's markup as large text in table custom_svg_icons, with a lazy link to a
 * Network and second-level caching enabled. Setters check the fetch group, raise a property change
 * event through the inherited listener support, then store the value. The network accessors also
 * keep the field and its value holder in step, and getNetwork and setNetwork satisfy
 * DefinesNetwork. Name-based access and cloning cover content and network here and hand other
 * attributes to NamedEntity.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.NamedEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "custom_svg_icons")
@Cacheable(true)
public class CustomSvgIcon extends NamedEntity implements DefinesNetwork, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Raw SVG text held as a Lob; this class neither parses nor checks it.
     */
    @Basic
    @Lob
    @Column(name = "content")
    private String content;
    /**
     * Lazy reference; reads return _persistence_network_vh's value, and the accessors copy it into
     * this field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;
    static final long serialVersionUID = -2425977866915081656L;
    /**
     * Holder for the network, created on demand and excluded from JPA and XML mapping.
     */
    @Transient
    @XmlTransient
    protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_network_vh;

    public String getContent() {
        return this._persistence_get_content();
    }

    @Override
    public Network getNetwork() {
        return this._persistence_get_network();
    }

    public void setContent(String content) {
        this._persistence_set_content(content);
    }

    @Override
    public void setNetwork(Network network) {
        this._persistence_set_network(network);
    }

    /**
     * After the superclass reset, the copy gets its own network holder, and listener, fetch group,
     * session and primary key are cleared so that it reports to and belongs to no existing context
     * or row.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_network_vh != null) {
            _persistence_network_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) _persistence_network_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    /**
     * The parent is ignored; a fresh instance is built.
     */
    @Override
    public Object _persistence_new(PersistenceObject parent) {
        return new CustomSvgIcon();
    }

    /**
     * Handles content and network by reference match on the name; any other name goes to
     * NamedEntity.
     */
    @Override
    public Object _persistence_get(String name) {
        if (name == "content") {
            return content;
        }
        if (name == "network") {
            return network;
        }
        return super._persistence_get(name);
    }

    /**
     * Raw assignment with no fetch check, change event or holder update; unknown names go to the
     * superclass.
     */
    @Override
    public void _persistence_set(String name, Object v) {
        if (name == "content") {
            content = (String) v;
            return;
        }
        if (name == "network") {
            network = (Network) v;
            return;
        }
        super._persistence_set(name, v);
    }

    public String _persistence_get_content() {
        _persistence_checkFetched("content");
        return content;
    }

    /**
     * The event carries the old content because it fires before the assignment.
     */
    public void _persistence_set_content(String content) {
        _persistence_checkFetchedForSet("content");
        _persistence_propertyChange("content", this.content, content);
        this.content = content;
    }

    /**
     * First use wraps the current field in a plain ValueHolder flagged as newly created.
     */
    protected void _persistence_initialize_network_vh() {
        if (_persistence_network_vh == null) {
            _persistence_network_vh = new org.eclipse.persistence.indirection.ValueHolder(network);
            _persistence_network_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * A coordinated or newly created holder is synced with the field through the getter and setter
     * before it is returned.
     */
    public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_network_vh() {
        _persistence_initialize_network_vh();
        if ((_persistence_network_vh.isCoordinatedWithProperty() || _persistence_network_vh.isNewlyWeavedValueHolder())) {
            Network network = _persistence_get_network();
            if (network != _persistence_network_vh.getValue()) {
                _persistence_set_network(network);
            }
        }
        return _persistence_network_vh;
    }

    /**
     * The holder is assigned first, so an instantiated one refreshes the field through the getter,
     * and an uninstantiated one leaves the field null for later lazy reads.
     */
    public void _persistence_set_network_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface network_vh) {
        _persistence_network_vh = network_vh;
        if (network_vh.isInstantiated()) {
            Network network = _persistence_get_network();
            Object networkVHValue = network_vh.getValue();
            if (network != networkVHValue) {
                _persistence_set_network((Network) networkVHValue);
            }
        } else {
            network = null;
        }
    }

    /**
     * Always reads through the holder and caches the value in the field.
     */
    public Network _persistence_get_network() {
        _persistence_checkFetched("network");
        _persistence_initialize_network_vh();
        network = (Network) _persistence_network_vh.getValue();
        return network;
    }

    /**
     * Reloads the field from the holder so that the event's old value is the holder's current
     * network, fires the event, then sets both the field and the holder to the new network.
     */
    public void _persistence_set_network(Network network) {
        _persistence_checkFetchedForSet("network");
        _persistence_initialize_network_vh();
        this.network = (Network) _persistence_network_vh.getValue();
        _persistence_propertyChange("network", this.network, network);
        this.network = network;
        _persistence_network_vh.setValue(network);
    }

}
