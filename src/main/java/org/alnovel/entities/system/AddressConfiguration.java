/*
 * Embeddable address configuration holding two sets of address-field enum values, enabled and
 * required, each persisted by enum name in its own collection table keyed by configuration_id. The
 * public accessors delegate to _persistence_get_ and _persistence_set_ methods. Those first
 * consult the fetch group, which can route unfetched attributes to EntityManagerImpl, and setters
 * report old and new values to the registered PropertyChangeListener before assigning. The
 * remaining fields hold tracking state, including the listener, fetch group, session, relationship
 * list and REST link data. None of that state is mapped, and the class only stores and returns it
 * for callers.
 */
package org.alnovel.entities.system;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.model.users.addresses.AddressFields;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Implements Cloneable so _persistence_shallow_clone can use Object.clone without
 * CloneNotSupportedException.
 */
@Embeddable
public class AddressConfiguration implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker,
        PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
    /**
     * One row per enabled field name in configurations_enabled_addrfields. There is no
     * initializer, so it is null until set or loaded.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_enabled_addrfields", joinColumns = @JoinColumn(name = "configuration_id"))
    @Column(name = "field")
    @Enumerated(EnumType.STRING)
    private Set<AddressFields> enabledAddressFields;
    /**
     * Kept in a separate table from the enabled set, with the same column layout.
     */
    @ElementCollection
    @CollectionTable(name = "configurations_required_addrfields", joinColumns = @JoinColumn(name = "configuration_id"))
    @Column(name = "field")
    @Enumerated(EnumType.STRING)
    private Set<AddressFields> requiredAddressFields;
    static final long serialVersionUID = 4214277854799308360L;
    /**
     * Receives change events from the setters; while it is null, no events are sent.
     */
    protected transient PropertyChangeListener _persistence_listener;
    /**
     * While null, _persistence_isAttributeFetched treats every attribute as fetched.
     */
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    /**
     * Only stored and returned here; nothing in this class reads it to refresh anything.
     */
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    /**
     * The session, relationship list, href and links below are only held for whoever sets them.
     */
    protected transient Session _persistence_session;
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    public AddressConfiguration() {}

    /**
     * The argument is ignored; this constructor exists so _persistence_new can create a blank
     * instance.
     */
    public AddressConfiguration(PersistenceObject object) {}

    /**
     * Passes the fetch check first, so reading an unfetched set is handed to EntityManagerImpl; it
     * returns the stored set itself, possibly null.
     */
    public Set<AddressFields> getEnabledAddressFields() {
        return _persistence_get_enabledAddressFields();
    }

    public Set<AddressFields> getRequiredAddressFields() {
        return _persistence_get_requiredAddressFields();
    }

    /**
     * The listener is notified only when the new set is a different instance from the current one.
     */
    public void setEnabledAddressFields(final Set<AddressFields> enabledAddressFields) {
        _persistence_set_enabledAddressFields(enabledAddressFields);
    }

    public void setRequiredAddressFields(final Set<AddressFields> requiredAddressFields) {
        _persistence_set_requiredAddressFields(requiredAddressFields);
    }

    /**
     * Clears the listener, fetch group and session so a copy is not tied to the original's
     * tracking. Relationship and link data are left as they were.
     */
    public Object _persistence_post_clone() {
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        return this;
    }

    /**
     * Object.clone copies field references, so the copy shares the same Set instances with the
     * original. Any throwable is rethrown unchanged without a checked-exception declaration.
     */
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns a new blank instance; no state is copied from the argument.
     */
    public Object _persistence_new(PersistenceObject object) {
        return new AddressConfiguration(object);
    }

    /**
     * Names are matched with ==, so only the identical interned string literal matches. Any other
     * name, including an equal but distinct string, returns null. No fetch check is made.
     */
    public Object _persistence_get(String attribute) {
        if (attribute == "requiredAddressFields") {
            return requiredAddressFields;
        }
        if (attribute == "enabledAddressFields") {
            return enabledAddressFields;
        }
        return null;
    }

    /**
     * Assigns the raw field with no fetch check or change event; unknown names are silently
     * ignored.
     */
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "requiredAddressFields") {
            requiredAddressFields = (Set) value;
            return;
        }
        if (attribute == "enabledAddressFields") {
            enabledAddressFields = (Set) value;
            return;
        }
    }

    public Set _persistence_get_requiredAddressFields() {
        _persistence_checkFetched("requiredAddressFields");
        return requiredAddressFields;
    }

    /**
     * The fetch check runs before the event so an unfetched attribute is handled before its old
     * value is reported.
     */
    public void _persistence_set_requiredAddressFields(Set requiredAddressFields) {
        _persistence_checkFetchedForSet("requiredAddressFields");
        _persistence_propertyChange("requiredAddressFields", this.requiredAddressFields, requiredAddressFields);
        this.requiredAddressFields = requiredAddressFields;
    }

    public Set _persistence_get_enabledAddressFields() {
        _persistence_checkFetched("enabledAddressFields");
        return enabledAddressFields;
    }

    public void _persistence_set_enabledAddressFields(Set enabledAddressFields) {
        _persistence_checkFetchedForSet("enabledAddressFields");
        _persistence_propertyChange("enabledAddressFields", this.enabledAddressFields, enabledAddressFields);
        this.enabledAddressFields = enabledAddressFields;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    /**
     * Compares by reference: calling a setter twice with the same set instance fires one event,
     * but passing a new set with equal contents fires another.
     */
    public void _persistence_propertyChange(String propertyName, Object oldValue, Object newValue) {
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
        }
    }

    public Session _persistence_getSession() {
        return _persistence_session;
    }

    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup group) {
        _persistence_fetchGroup = group;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        _persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    /**
     * Empty: resetting leaves the current fetch group in place.
     */
    public void _persistence_resetFetchGroup() {}

    /**
     * For example, with a fetch group containing only "enabledAddressFields", the required set
     * counts as unfetched and its accessors go to EntityManagerImpl.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
        }
    }

    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
        }
    }

    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List list) {
        _persistence_relationshipInfo = list;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link link) {
        _persistence_href = link;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        _persistence_links = links;
    }

    // Rethrows any throwable without having to declare checked exceptions
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw at the call site.
        throw (T) thrown;
    }

}
