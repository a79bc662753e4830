/*
 * Holds the session properties embedded in an owning entity's table: the session source, stored as
 * an enum name in column source, plus lazy many-to-one links to a Pin and a TrustedDevice through
 * pin_id and trusted_device_id. The public getters and setters route through the _persistence_get_
 * and _persistence_set_ methods. These first check the attribute against the current fetch group,
 * then keep each relation's field in step with its EclipseLink value holder, and report changes to
 * any attached PropertyChangeListener. The remaining methods supply the cloning, session,
 * fetch-group and REST link hooks that the implemented EclipseLink interfaces require.
 */
package org.alnovel.entities.access;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.server.model.access.login.SessionSource;
import org.alnovel.utils.ObjectHelper;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;

@Embeddable
public class SessionProperties  implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {
    /**
     * Because of EnumType.STRING the column holds the constant's name, so renaming a SessionSource
     * constant leaves existing rows unreadable.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "source", nullable = false)
    /**
     * The source of the session
     */
    private SessionSource source;
    /**
     * Reads go through _persistence_get_pin, which overwrites this field from _persistence_pin_vh,
     * so the value holder rather than this field decides what callers see.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "pin_id")
    /**
     * The PIN used in the session
     */
    private Pin pin;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "trusted_device_id")
    /**
     * The trusted device used in the session
     */
    private TrustedDevice trustedDevice;
    static final long serialVersionUID = -6068360543534421541L;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_pin_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_trustedDevice_vh;
    /**
     * Java-transient, so a deserialized copy has no listener and fires no change events until one
     * is set again.
     */
    protected transient PropertyChangeListener _persistence_listener;
    /**
     * While null, every attribute counts as fetched in _persistence_isAttributeFetched.
     */
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient org.eclipse.persistence.sessions.Session _persistence_session;
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    /**
     * JPA needs a public or protected no-argument constructor to build embeddables when reading
     * rows.
     */
    public SessionProperties() {
    }

    public Pin getPin() {
        // Passes the stored pin, and the trusted device's pin or null when there is no trusted
        // device, to ObjectHelper.defaultValue; each _persistence_get_trustedDevice call repeats
        // the fetch check and value holder read.
        return (Pin) ObjectHelper.defaultValue(_persistence_get_pin(), _persistence_get_trustedDevice() == null ? null : _persistence_get_trustedDevice().getPin());
    }

    public SessionSource getSource() {
        return _persistence_get_source();
    }

    public TrustedDevice getTrustedDevice() {
        return _persistence_get_trustedDevice();
    }

    public void setPin(Pin pin) {
        _persistence_set_pin(pin);
    }

    public void setSource(SessionSource source) {
        _persistence_set_source(source);
    }

    public void setTrustedDevice(TrustedDevice trustedDevice) {
        _persistence_set_trustedDevice(trustedDevice);
    }

    /**
     * Runs on the shallow copy: each value holder is cloned so the copy and the source no longer
     * share one holder, and the listener, fetch group and session are cleared so the copy reports
     * to no one until EclipseLink attaches its own.
     */
    @Override
    public Object _persistence_post_clone() {
        if (_persistence_pin_vh != null) {
            _persistence_pin_vh = (WeavedAttributeValueHolderInterface)_persistence_pin_vh.clone();
        }
        if (_persistence_trustedDevice_vh != null) {
            _persistence_trustedDevice_vh = (WeavedAttributeValueHolderInterface)_persistence_trustedDevice_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        return this;
    }

    @Override
    public Object _persistence_shallow_clone() {
        // Object.clone works here because the class implements Cloneable; any throwable is passed
        // on unchanged through rethrow.
        try {
            return super.clone();
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    @Override
    public Object _persistence_new(PersistenceObject original) {
        // The constructor ignores original, so the result is a blank instance with every field
        // null.
        return new SessionProperties(original);
    }

    public SessionProperties(PersistenceObject original) {
    }

    /**
     * Returns the raw fields directly, skipping the fetch check and value holders, and gives null
     * for any other name.
     */
    @Override
    public Object _persistence_get(String propertyName) {
        if (propertyName == "pin")
        return pin;
        if (propertyName == "source")
        return source;
        if (propertyName == "trustedDevice")
        return trustedDevice;
        return null;
    }

    @Override
    public void _persistence_set(String propertyName, Object value) {
        // Writes raw fields without firing change events or updating the value holders, so
        // _persistence_pin_vh can disagree with pin afterwards.
        if (propertyName == "pin") {
            pin = (Pin)value;
            return;
        }
        if (propertyName == "source") {
            source = (SessionSource)value;
            return;
        }
        if (propertyName == "trustedDevice") {
            trustedDevice = (TrustedDevice)value;
            return;
        }
    }

    protected void _persistence_initialize_pin_vh() {
        // Wraps the current field value once; the newly created flag makes the next
        // _persistence_get_pin_vh call run the value through the setter.
        if (_persistence_pin_vh == null) {
            _persistence_pin_vh = new ValueHolder(pin);
            _persistence_pin_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_pin_vh() {
        _persistence_initialize_pin_vh();
        // A coordinated or newly created holder is re-synchronised by running the current pin
        // through _persistence_set_pin, which also fires a change event when the values differ.
        if(_persistence_pin_vh.isCoordinatedWithProperty() || _persistence_pin_vh.isNewlyWeavedValueHolder()) {
            Pin tmppin = this._persistence_get_pin();
            if(tmppin != _persistence_pin_vh.getValue()) {
                _persistence_set_pin(tmppin);
            }
        }
        return _persistence_pin_vh;
    }

    public void _persistence_set_pin_vh(WeavedAttributeValueHolderInterface _persistence_v_pin_vh) {
        _persistence_pin_vh = _persistence_v_pin_vh;
        // An instantiated holder already has its value, which is pushed through the setter so
        // listeners see it; an uninstantiated one clears the field so a stale pin cannot be read
        // before the lazy load.
        if (_persistence_pin_vh.isInstantiated()) {
            Pin tmppin = this._persistence_get_pin();
            Object obj = _persistence_v_pin_vh.getValue();
            if(tmppin != obj) {
                _persistence_set_pin((Pin)obj);
            }
        } else {
            pin = null;
        }
    }

    public Pin _persistence_get_pin() {
        _persistence_checkFetched("pin");
        _persistence_initialize_pin_vh();
        // Reading the holder may trigger the lazy load, and the field is refreshed each time to
        // match it.
        pin = (Pin)_persistence_pin_vh.getValue();
        return pin;
    }

    public void _persistence_set_pin(Pin pin) {
        _persistence_checkFetchedForSet("pin");
        _persistence_initialize_pin_vh();
        // The old value is read from the holder, not the field, so the change event reports what
        // callers last saw even if the field was stale.
        this.pin = (Pin)_persistence_pin_vh.getValue();
        _persistence_propertyChange("pin", this.pin, pin);
        // Field and holder are both updated after the event, keeping them equal for later
        // _persistence_get_pin calls.
        this.pin = pin;
        _persistence_pin_vh.setValue(pin);
    }

    public SessionSource _persistence_get_source() {
        // source is a plain column with no value holder, so only the fetch check precedes the
        // read.
        _persistence_checkFetched("source");
        return source;
    }

    public void _persistence_set_source(SessionSource source) {
        _persistence_checkFetchedForSet("source");
        // The event is fired before assignment so this.source is still the old value.
        _persistence_propertyChange("source", this.source, source);
        this.source = source;
    }

    /**
     * Same as the pin holder logic above, applied to trustedDevice.
     */
    protected void _persistence_initialize_trustedDevice_vh() {
        if (_persistence_trustedDevice_vh == null) {
            _persistence_trustedDevice_vh = new ValueHolder(trustedDevice);
            _persistence_trustedDevice_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Same re-synchronisation as _persistence_get_pin_vh, for trustedDevice.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_trustedDevice_vh() {
        _persistence_initialize_trustedDevice_vh();
        if(_persistence_trustedDevice_vh.isCoordinatedWithProperty() || _persistence_trustedDevice_vh.isNewlyWeavedValueHolder()) {
            TrustedDevice tmptrustedDevice = this._persistence_get_trustedDevice();
            if(tmptrustedDevice != _persistence_trustedDevice_vh.getValue()) {
                _persistence_set_trustedDevice(tmptrustedDevice);
            }
        }
        return _persistence_trustedDevice_vh;
    }

    public void _persistence_set_trustedDevice_vh(WeavedAttributeValueHolderInterface _persistence_v_trustedDevice_vh) {
        _persistence_trustedDevice_vh = _persistence_v_trustedDevice_vh;
        if (_persistence_trustedDevice_vh.isInstantiated()) {
            TrustedDevice tmptrustedDevice = this._persistence_get_trustedDevice();
            Object obj = _persistence_v_trustedDevice_vh.getValue();
            if(tmptrustedDevice != obj) {
                _persistence_set_trustedDevice((TrustedDevice)obj);
            }
        } else {
            trustedDevice = null;
        }
    }

    public TrustedDevice _persistence_get_trustedDevice() {
        _persistence_checkFetched("trustedDevice");
        _persistence_initialize_trustedDevice_vh();
        // As with pin, the holder value overwrites the field on each read.
        trustedDevice = (TrustedDevice)_persistence_trustedDevice_vh.getValue();
        return trustedDevice;
    }

    public void _persistence_set_trustedDevice(TrustedDevice trustedDevice) {
        _persistence_checkFetchedForSet("trustedDevice");
        _persistence_initialize_trustedDevice_vh();
        // Captures the holder's value as the old value before the event, in the same order as
        // _persistence_set_pin.
        this.trustedDevice = (TrustedDevice)_persistence_trustedDevice_vh.getValue();
        _persistence_propertyChange("trustedDevice", this.trustedDevice, trustedDevice);
        this.trustedDevice = trustedDevice;
        _persistence_trustedDevice_vh.setValue(trustedDevice);
    }

    @Override
    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    @Override
    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        if (_persistence_listener != null) {
            // Compares by identity, so setting the same enum constant or the same entity instance
            // again fires no event; with no listener nothing is fired at all.
            if (oldValue != newValue) {
                _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
            }
        }
    }

    @Override
    public org.eclipse.persistence.sessions.Session _persistence_getSession() {
        return _persistence_session;
    }

    @Override
    public void _persistence_setSession(org.eclipse.persistence.sessions.Session session) {
        _persistence_session = session;
    }

    @Override
    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    @Override
    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        _persistence_fetchGroup = fetchGroup;
    }

    @Override
    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    @Override
    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        _persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    @Override
    public void _persistence_resetFetchGroup() {
    }

    @Override
    public boolean _persistence_isAttributeFetched(String attribute) {
        // For example, with a fetch group holding only source, checking pin returns false and the
        // getter hands pin to EntityManagerImpl.processUnfetchedAttribute.
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    @Override
    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }

    @Override
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }

    /**
     * Relationship, href and link data are Java-transient and survive neither serialization nor
     * the clone hooks' resets untouched only because post_clone leaves them as copied.
     */
    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List relationshipInfo) {
        _persistence_relationshipInfo = relationshipInfo;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link _persistence_href) {
        this._persistence_href = _persistence_href;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks _persistence_links) {
        this._persistence_links = _persistence_links;
    }

    /**
     * Rethrows any throwable without wrapping it, bypassing checked exception declarations
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns: the unchecked cast lets a checked exception escape without a throws
        // clause, and the RuntimeException return type lets callers write throw rethrow(ex) so the
        // compiler sees the branch end.
        throw (T) thrown;
    }

}
