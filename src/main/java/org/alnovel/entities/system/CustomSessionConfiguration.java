/*
 * Holds a custom session setting that is embedded into its owner's row: an enabled flag, a lazily
 * loaded script reference and a text blob of script parameters. Public getters and setters go
 * through the _persistence_ accessors. Those accessors first check that the attribute is in the
 * current fetch group, then notify any registered property change listener, and for the script
 * keep the field and its value holder in step. The listener, fetch group, session and REST link
 * data are only stored and returned here. A copy is made by _persistence_shallow_clone followed by
 * _persistence_post_clone, which detaches the copy from the original's holder, listener and
 * session.
 */
package org.alnovel.entities.system;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

@Embeddable
public class CustomSessionConfiguration implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    /**
     * Nullable column; isEnabled reads a null here as false.
     */
    @Basic
    @Column(name = "custom_session_enabled")
    private Boolean enabled;

    /**
     * The accessors keep this field and _persistence_script_vh in agreement, and reads return the
     * holder's value.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_session_script_id")
    private CustomScript script;
    /**
     * Stored as a large text column; this class neither parses nor checks it.
     */
    @Basic
    @Lob
    @Column(name = "custom_session_script_parameters")
    private String scriptParameters;
    static final long serialVersionUID = -1294194109108707697L;
    /**
     * Holder backing the script reference, created on demand by _persistence_initialize_script_vh
     * and excluded from both JPA and XML mapping.
     */
    @Transient
    @XmlTransient
    protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_script_vh;
    /**
     * Gets a PropertyChangeEvent from _persistence_propertyChange whenever a setter replaces a
     * value with a different reference.
     */
    protected transient java.beans.PropertyChangeListener _persistence_listener;
    /**
     * When null, every attribute counts as fetched; otherwise only the names it contains do, and
     * touching any other name goes through the unfetched-attribute handling.
     */
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup = false;
    /**
     * Set only through its accessors and cleared by _persistence_post_clone; nothing else in this
     * class reads it.
     */
    protected transient Session _persistence_session;
    /**
     * The relationship list, href and links are plain holders for REST metadata, with no logic
     * attached here.
     */
    protected transient List _persistence_relationshipInfo;
    protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;
    protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;

    public CustomSessionConfiguration() {
        super();
    }

    public CustomScript getScript() {
        return this._persistence_get_script();
    }

    public String getScriptParameters() {
        return this._persistence_get_scriptParameters();
    }

    /**
     * Boolean.TRUE.equals gives false for both false and a null column value, so a row with no
     * value reads as disabled.
     */
    public boolean isEnabled() {
        return Boolean.TRUE.equals(this._persistence_get_enabled());
    }

    /**
     * The primitive argument is boxed, so this setter never stores null.
     */
    public void setEnabled(boolean enabled) {
        this._persistence_set_enabled(enabled);
    }

    public void setScript(CustomScript script) {
        this._persistence_set_script(script);
    }

    public void setScriptParameters(String scriptParameters) {
        this._persistence_set_scriptParameters(scriptParameters);
    }

    /**
     * Runs on the copy after _persistence_shallow_clone. The holder is cloned so that the two
     * objects do not share one mutable holder. Listener, fetch group and session are dropped so
     * that the copy neither reports changes to the original's listener nor resolves attributes
     * against the original's context.
     */
    public Object _persistence_post_clone() {
        if (_persistence_script_vh != null) {
            _persistence_script_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) _persistence_script_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        return this;
    }

    /**
     * Object.clone copies every field, transient ones included, and succeeds because the class is
     * Cloneable; any Throwable is passed on unwrapped through rethrow.
     */
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The parent argument is not used; the instance comes from a constructor that ignores it.
     */
    public Object _persistence_new(PersistenceObject parent) {
        return new CustomSessionConfiguration(parent);
    }

    public CustomSessionConfiguration(PersistenceObject parent) {
        super();
    }

    /**
     * Reads fields directly by attribute name, skipping the fetch checks and the script holder,
     * and returns null for an unknown name. Names are compared with ==, so a match needs the same
     * String instance, as with literals or interned strings.
     */
    public Object _persistence_get(String name) {
        if (name == "scriptParameters") {
            return scriptParameters;
        }
        if (name == "enabled") {
            return enabled;
        }
        if (name == "script") {
            return script;
        }
        return null;
    }

    /**
     * Writes fields directly, with no change event and without updating _persistence_script_vh. An
     * unknown name is ignored, and a value of the wrong type fails with ClassCastException.
     */
    public void _persistence_set(String name, Object v) {
        if (name == "scriptParameters") {
            scriptParameters = (String) v;
            return;
        }
        if (name == "enabled") {
            enabled = (Boolean) v;
            return;
        }
        if (name == "script") {
            script = (CustomScript) v;
            return;
        }
    }

    /**
     * An attribute outside the fetch group is handled by _persistence_checkFetched before the
     * field is read.
     */
    public String _persistence_get_scriptParameters() {
        _persistence_checkFetched("scriptParameters");
        return scriptParameters;
    }

    /**
     * The event is sent before the assignment, so the listener sees the previous value as old.
     */
    public void _persistence_set_scriptParameters(String scriptParameters) {
        _persistence_checkFetchedForSet("scriptParameters");
        _persistence_propertyChange("scriptParameters", this.scriptParameters, scriptParameters);
        this.scriptParameters = scriptParameters;
    }

    public Boolean _persistence_get_enabled() {
        _persistence_checkFetched("enabled");
        return enabled;
    }

    /**
     * Same order as the other setters: fetch check, then the change event with the old value, then
     * the assignment.
     */
    public void _persistence_set_enabled(Boolean enabled) {
        _persistence_checkFetchedForSet("enabled");
        _persistence_propertyChange("enabled", this.enabled, enabled);
        this.enabled = enabled;
    }

    /**
     * On first need, wraps the current field value in a plain ValueHolder and marks it as newly
     * created; _persistence_get_script_vh uses that mark to re-sync it.
     */
    protected void _persistence_initialize_script_vh() {
        if (_persistence_script_vh == null) {
            _persistence_script_vh = new org.eclipse.persistence.indirection.ValueHolder(script);
            _persistence_script_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * If the holder is coordinated with the property or was just created, the script is read
     * through the getter. When the holder then holds a different reference, the script is written
     * back through the setter, so holder and field agree before the holder is returned.
     */
    public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_script_vh() {
        _persistence_initialize_script_vh();
        if ((_persistence_script_vh.isCoordinatedWithProperty() || _persistence_script_vh.isNewlyWeavedValueHolder())) {
            CustomScript script = _persistence_get_script();
            if (script != _persistence_script_vh.getValue()) {
                _persistence_set_script(script);
            }
        }
        return _persistence_script_vh;
    }

    /**
     * Because _persistence_script_vh is assigned first, the getter reads from the new holder and
     * refreshes the field; the setter runs only if the holder gives a different reference on the
     * second read. An uninstantiated holder leaves the field null, so later reads go through the
     * holder.
     */
    public void _persistence_set_script_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface script_vh) {
        _persistence_script_vh = script_vh;
        if (script_vh.isInstantiated()) {
            CustomScript script = _persistence_get_script();
            Object scriptVHValue = script_vh.getValue();
            if (script != scriptVHValue) {
                _persistence_set_script((CustomScript) scriptVHValue);
            }
        } else {
            script = null;
        }
    }

    /**
     * Always reads through the holder and caches the result in the field, so the field is current
     * only after this call.
     */
    public CustomScript _persistence_get_script() {
        _persistence_checkFetched("script");
        _persistence_initialize_script_vh();
        script = (CustomScript) _persistence_script_vh.getValue();
        return script;
    }

    /**
     * The field is first reloaded from the holder so that the event's old value is what the holder
     * held; then both the field and the holder take the new script. Example: holder has A and the
     * field is null; setting B fires A to B, not null to B.
     */
    public void _persistence_set_script(CustomScript script) {
        _persistence_checkFetchedForSet("script");
        _persistence_initialize_script_vh();
        this.script = (CustomScript) _persistence_script_vh.getValue();
        _persistence_propertyChange("script", this.script, script);
        this.script = script;
        _persistence_script_vh.setValue(script);
    }

    public java.beans.PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    /**
     * Fires only when a listener is attached and old and new are different references. An equal
     * but distinct String still fires; the same instance does not.
     */
    public void _persistence_propertyChange(String name, Object old, Object value) {
        if (this._persistence_listener != null && old != value) {
            _persistence_listener.propertyChange(new java.beans.PropertyChangeEvent(this, name, old, value));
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

    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        _persistence_fetchGroup = fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
        _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    /**
     * Does nothing; the fetch group changes only through _persistence_setFetchGroup.
     */
    public void _persistence_resetFetchGroup() {
    }

    /**
     * A null fetch group means the whole object is loaded, so every name counts as fetched.
     */
    public boolean _persistence_isAttributeFetched(String name) {
        return (_persistence_fetchGroup == null) || _persistence_fetchGroup.containsAttributeInternal(name);
    }

    /**
     * For an attribute outside the fetch group, passes this object and the name to
     * EntityManagerImpl.processUnfetchedAttribute before the caller reads the field.
     */
    public void _persistence_checkFetched(String name) {
        if (!_persistence_isAttributeFetched(name)) {
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute(((FetchGroupTracker) this), name);
        }
    }

    /**
     * The write-side counterpart of _persistence_checkFetched, called before a setter assigns.
     */
    public void _persistence_checkFetchedForSet(String name) {
        if (!_persistence_isAttributeFetched(name)) {
            org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet(((FetchGroupTracker) this), name);
        }
    }

    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List relationships) {
        _persistence_relationshipInfo = relationships;
    }

    public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link link) {
        _persistence_href = link;
    }

    public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links) {
        _persistence_links = links;
    }

    /**
     * The cast to T is unchecked and erased, so a checked Throwable is thrown without being
     * declared or wrapped. The RuntimeException return type only lets callers write throw
     * rethrow(e); the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
