/*
 * Holds the embeddable IP geolocation settings: a lazily loaded reference to a CustomScript, a
 * free-text parameter blob and an expiration interval. Public getters and setters delegate to the
 * _persistence_get_ and _persistence_set_ methods. Those methods first ask the fetch group whether
 * the attribute was loaded. The setters then tell the registered PropertyChangeListener about the
 * old and new value before writing the field. The script reference is mirrored in a value holder,
 * and the typed script accessors read and write through that holder so field and holder stay in
 * step.
 */
package org.alnovel.entities.system;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.utils.TimeInterval;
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
import org.eclipse.persistence.sessions.Session;

/**
 * Implements Cloneable so _persistence_shallow_clone can use super.clone(); the other interfaces
 * are the hooks EclipseLink calls for lazy loading, fetch groups, change tracking and REST links.
 */
@Embeddable
public class IpGeolocationConfiguration implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking,
        PersistenceWeavedRest {
    /**
     * <p>
     * The script
     * </p>
     * 
     * @see #getScript()
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private CustomScript script;

    /**
     * <p>
     * The scriptParameters
     * </p>
     * 
     * @see #getScriptParameters()
     */
    @Basic
    @Lob
    private String scriptParameters;

    /**
     * <p>
     * The expiration
     * </p>
     * 
     * @see #getExpiration()
     */
    @Embedded
    private TimeInterval expiration;

    /**
     * Fixed serialization id; changing it makes instances serialized with the old id fail to
     * deserialize.
     */
    static final long serialVersionUID = -4708131324989107310L;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_script_vh;

    /**
     * Target of _persistence_propertyChange; while it is null, setters write fields without
     * sending any event.
     */
    protected transient PropertyChangeListener _persistence_listener;

    /**
     * Set of attributes actually loaded; null means every attribute counts as fetched (see
     * _persistence_isAttributeFetched).
     */
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;

    protected transient boolean _persistence_shouldRefreshFetchGroup;

    /**
     * Session assigned through _persistence_setSession; cleared on clone so a copy does not keep
     * the original's session.
     */
    protected transient Session _persistence_session;

    protected transient List _persistence_relationshipInfo;

    protected transient Link _persistence_href;

    protected transient ItemLinks _persistence_links;

    /**
     * <p>
     * Public constructor to allow instantiation through reflection, needed by JPA
     * </p>
     */
    public IpGeolocationConfiguration() {
    }

    /**
     * <p>
     * Getter for expiration.
     * </p>
     */
    public TimeInterval getExpiration() {
        // Goes through the fetch-group check, so reading an unloaded expiration first calls
        // EntityManagerImpl.processUnfetchedAttribute.
        return this._persistence_get_expiration();

    }

    /**
     * <p>
     * Getter for script.
     * </p>
     */
    public CustomScript getScript() {
        // Resolves the script through its value holder and writes the result back into the field
        // before returning it.
        return this._persistence_get_script();

    }

    /**
     * <p>
     * Getter for scriptParameters.
     * </p>
     */
    public String getScriptParameters() {
        return this._persistence_get_scriptParameters();

    }

    /**
     * <p>
     * Setter for expiration.
     * </p>
     */
    public void setExpiration(TimeInterval expiration) {
        // Routed through _persistence_set_expiration so a registered listener sees both the
        // previous and the new interval.
        this._persistence_set_expiration(expiration);
    }

    /**
     * <p>
     * Setter for script.
     * </p>
     */
    public void setScript(CustomScript script) {
        this._persistence_set_script(script);
    }

    /**
     * <p>
     * Setter for scriptParameters.
     * </p>
     */
    public void setScriptParameters(String scriptParameters) {
        this._persistence_set_scriptParameters(scriptParameters);
    }

    /**
     * Runs on a copy after a shallow clone: the copy gets its own clone of the script holder, so
     * setting its script leaves the original's holder untouched. Listener, fetch group and session
     * are dropped so the copy reports no changes and is bound to no session.
     */
    public Object _persistence_post_clone() {
        if (_persistence_script_vh != null) {
            _persistence_script_vh = (WeavedAttributeValueHolderInterface) _persistence_script_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        return this;
    }

    @Override
    public Object _persistence_shallow_clone() {
        try {
            // Shallow copy: all field references, including the script holder, are shared until
            // _persistence_post_clone replaces them.
            return super.clone();
        } catch (Throwable e) {
            // Any Throwable from clone() is rethrown unchanged and unwrapped, even though this
            // method declares no checked exception.
            throw rethrow(e);
        }
    }

    @Override
    public Object _persistence_new(PersistenceObject original) {
        // Returns a fresh empty instance; nothing is copied from original, because the constructor
        // it calls ignores its argument.
        return new IpGeolocationConfiguration(original);
    }

    /**
     * <p>
     * Constructor used by {@link #_persistence_new(PersistenceObject)}
     * </p>
     */
    public IpGeolocationConfiguration(PersistenceObject original) {
    }

    @Override
    public Object _persistence_get(String attributeName) {
        // Matches with ==, so attributeName must be the same String instance as the literal, such
        // as an interned name; any other name returns null.
        if (attributeName == "scriptParameters")
            return scriptParameters;
        if (attributeName == "expiration")
            return expiration;
        if (attributeName == "script")
            return script;
        return null;
    }

    @Override
    public void _persistence_set(String attributeName, Object value) {
        // Same identity matching as _persistence_get. The value is cast to the field type, and an
        // unknown name is silently ignored. No fetch check or change event happens here.
        if (attributeName == "scriptParameters") {
            scriptParameters = ((String) value);
            return;
        }
        if (attributeName == "expiration") {
            expiration = ((TimeInterval) value);
            return;
        }
        if (attributeName == "script") {
            script = ((CustomScript) value);
            return;
        }
    }

    public String _persistence_get_scriptParameters() {
        this._persistence_checkFetched("scriptParameters");
        return scriptParameters;
    }

    public void _persistence_set_scriptParameters(String scriptParameters) {
        this._persistence_checkFetchedForSet("scriptParameters");
        // The event must be sent before the assignment so it carries the previous value; the
        // reverse order would report new as old.
        this._persistence_propertyChange("scriptParameters", this.scriptParameters, scriptParameters);
        this.scriptParameters = scriptParameters;
    }

    public TimeInterval _persistence_get_expiration() {
        this._persistence_checkFetched("expiration");
        return expiration;
    }

    public void _persistence_set_expiration(TimeInterval expiration) {
        this._persistence_checkFetchedForSet("expiration");
        this._persistence_propertyChange("expiration", this.expiration, expiration);
        this.expiration = expiration;
    }

    protected void _persistence_initialize_script_vh() {
        // Creates the holder only once, seeded with the current field; the newly-made flag tells
        // _persistence_get_script_vh to sync the holder with the property.
        if (_persistence_script_vh == null) {
            _persistence_script_vh = new ValueHolder(script);
            _persistence_script_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_script_vh() {
        _persistence_initialize_script_vh();
        // For a holder that is coordinated with the property or newly made, the value read through
        // the getter is pushed back through the setter when it differs from the holder's value, so
        // the returned holder matches the field.
        if (_persistence_script_vh.isCoordinatedWithProperty() || _persistence_script_vh.isNewlyWeavedValueHolder()) {
            CustomScript scriptInValueHolder = _persistence_get_script();
            if (scriptInValueHolder != _persistence_script_vh.getValue()) {
                _persistence_set_script(scriptInValueHolder);
            }
        }
        return _persistence_script_vh;
    }

    public void _persistence_set_script_vh(WeavedAttributeValueHolderInterface script_vh) {
        _persistence_script_vh = script_vh;
        // A holder that is not yet instantiated clears the field, so a later read gets the value
        // from the holder and not a stale field.
        if (!script_vh.isInstantiated()) {
            script = null;
        } else {
            CustomScript scriptInValueHolder = _persistence_get_script();
            CustomScript scriptInVH = (CustomScript) script_vh.getValue();
            // When the holder already holds a value, it is copied in through the setter, so a
            // listener sees the change.
            if (scriptInValueHolder != scriptInVH) {
                _persistence_set_script(scriptInVH);
            }
        }
    }

    public CustomScript _persistence_get_script() {
        this._persistence_checkFetched("script");
        _persistence_initialize_script_vh();
        // The holder is the source of truth; the field is overwritten with its value on every
        // read.
        script = (CustomScript) _persistence_script_vh.getValue();
        return script;
    }

    public void _persistence_set_script(CustomScript script) {
        this._persistence_checkFetchedForSet("script");
        _persistence_initialize_script_vh();
        // Refreshes the field from the holder first, so the old value sent to the listener is what
        // the holder currently yields rather than a stale field.
        this.script = (CustomScript) _persistence_script_vh.getValue();
        this._persistence_propertyChange("script", this.script, script);
        this.script = script;
        // Keeps the holder in step with the field; skipping this would make the next read return
        // the old script.
        _persistence_script_vh.setValue(script);
    }

    @Override
    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    @Override
    public void _persistence_setPropertyChangeListener(PropertyChangeListener l) {
        _persistence_listener = l;
    }

    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        // Fires only when a listener is set and the values differ by reference; an equal but
        // distinct object still fires, while the same instance does not.
        if (this._persistence_listener != null && oldValue != newValue) {
            this._persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    @Override
    public Session _persistence_getSession() {
        return _persistence_session;
    }

    @Override
    public void _persistence_setSession(Session session) {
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
    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    @Override
    public void _persistence_resetFetchGroup() {
    }

    @Override
    public boolean _persistence_isAttributeFetched(String attribute) {
        // With no fetch group, everything counts as loaded; otherwise only the group's attributes
        // do.
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            // Unloaded attribute on read: handed to EntityManagerImpl before the caller reads the
            // field.
            EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
        }
    }

    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            // Same as _persistence_checkFetched, but using the set variant before a field is
            // written.
            EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
        }
    }

    @Override
    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    @Override
    public void _persistence_setRelationships(List toSet) {
        _persistence_relationshipInfo = toSet;
    }

    @Override
    public Link _persistence_getHref() {
        return _persistence_href;
    }

    @Override
    public void _persistence_setHref(Link href) {
        _persistence_href = href;
    }

    @Override
    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    @Override
    public void _persistence_setLinks(ItemLinks links) {
        _persistence_links = links;
    }

    /**
     * Rethrows the given throwable as is, without declaring or wrapping it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T, inferred at the call site, lets a checked exception escape without a
        // throws clause. The method never returns normally; its RuntimeException return type only
        // lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
