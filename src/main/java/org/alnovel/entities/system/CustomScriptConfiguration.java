/*
 * Pairs a CustomScript reference with a parameters text inside an owning entity. It carries its
 * own change-tracking, fetch-group, session and REST link state, since it extends nothing that
 * could supply them. Public accessors pass through _persistence_ methods, which check the
 * attribute against the current fetch group and, on write, report a property change before
 * storing. The script is reached through a lazily created value holder kept in step with the
 * field. Access by attribute name through _persistence_get and _persistence_set bypasses those
 * checks.
 */
package org.alnovel.entities.system;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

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

@Embeddable
public class CustomScriptConfiguration implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking,
        PersistenceWeavedRest {

    /**
     * Loaded lazily; accessors go through _persistence_script_vh, and this field mirrors the
     * holder's last value.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private CustomScript script;

    @Basic
    @Lob
    private String scriptParameters;

    static final long serialVersionUID = 6156561579366734806L;

    // Value holder used for lazy loading of the script
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_script_vh;
    /**
     * Receives events from _persistence_propertyChange; while null, changes go unreported.
     */
    protected transient PropertyChangeListener _persistence_listener;
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    /**
     * Relationship list and link data used for REST output; this class only stores and returns
     * them.
     */
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    public CustomScriptConfiguration() {
    }

    /**
     * Ignores its argument; _persistence_new uses it to build an empty instance.
     */
    public CustomScriptConfiguration(final PersistenceObject object) {
    }

    public CustomScript getScript() {
        return _persistence_get_script();
    }

    public String getScriptParameters() {
        return _persistence_get_scriptParameters();
    }

    public void setScript(final CustomScript script) {
        _persistence_set_script(script);
    }

    public void setScriptParameters(final String scriptParameters) {
        _persistence_set_scriptParameters(scriptParameters);
    }

    /**
     * Prepares a copy: the script holder is cloned so the copy has its own lazy state, and the
     * listener, fetch group and session are dropped so the copy is not tracked through the
     * source's. The relationship, link and refresh fields stay as copied.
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

    /**
     * Field-by-field copy via Object.clone, which succeeds because the class is Cloneable; any
     * throwable is rethrown unchecked.
     */
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (final Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Object _persistence_new(final PersistenceObject object) {
        return new CustomScriptConfiguration(object);
    }

    /**
     * Raw read by name with no fetch check or holder; any other name yields null.
     */
    public Object _persistence_get(final String attribute) {
        if (attribute == "scriptParameters") {
            return scriptParameters;
        }
        if (attribute == "script") {
            return script;
        }
        return null;
    }

    /**
     * Raw write by name without events; names other than the two attributes are ignored.
     */
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "scriptParameters") {
            scriptParameters = (String) value;
            return;
        }
        if (attribute == "script") {
            script = (CustomScript) value;
            return;
        }
    }

    public String _persistence_get_scriptParameters() {
        _persistence_checkFetched("scriptParameters");
        return scriptParameters;
    }

    public void _persistence_set_scriptParameters(final String scriptParameters) {
        _persistence_checkFetchedForSet("scriptParameters");
        _persistence_propertyChange("scriptParameters", this.scriptParameters, scriptParameters);
        this.scriptParameters = scriptParameters;
    }

    /**
     * Creates the holder on first need, wrapping the current field, and flags it as new so
     * _persistence_get_script_vh reconciles it.
     */
    protected void _persistence_initialize_script_vh() {
        if (_persistence_script_vh == null) {
            _persistence_script_vh = new ValueHolder(script);
            _persistence_script_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * A coordinated or new holder is checked against the current script and rewritten through the
     * setter if it differs.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_script_vh() {
        _persistence_initialize_script_vh();
        if (_persistence_script_vh.isCoordinatedWithProperty() || _persistence_script_vh.isNewlyWeavedValueHolder()) {
            final CustomScript script = _persistence_get_script();
            if (script != _persistence_script_vh.getValue()) {
                _persistence_set_script(script);
            }
        }
        return _persistence_script_vh;
    }

    /**
     * An instantiated holder's value is compared with the current script and passed to the setter
     * if it differs. Otherwise the field is cleared and the next read uses the holder.
     */
    public void _persistence_set_script_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_script_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            final CustomScript script = _persistence_get_script();
            final Object value = valueHolder.getValue();
            if (script != value) {
                _persistence_set_script((CustomScript) value);
            }
        } else {
            this.script = null;
        }
    }

    /**
     * Reads through the holder each time and copies the value into the field.
     */
    public CustomScript _persistence_get_script() {
        _persistence_checkFetched("script");
        _persistence_initialize_script_vh();
        script = (CustomScript) _persistence_script_vh.getValue();
        return script;
    }

    /**
     * Refreshing the field from the holder first makes the event report the holder's current value
     * as the old one. The field and the holder then both take the new script.
     */
    public void _persistence_set_script(final CustomScript script) {
        _persistence_checkFetchedForSet("script");
        _persistence_initialize_script_vh();
        this.script = (CustomScript) _persistence_script_vh.getValue();
        _persistence_propertyChange("script", this.script, script);
        this.script = script;
        _persistence_script_vh.setValue(script);
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(final PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    /**
     * An event fires only with a listener and when the values differ by reference. Setting the
     * same String instance again sends nothing, while an equal but distinct string sends one.
     */
    public void _persistence_propertyChange(final String property, final Object oldValue, final Object newValue) {
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    public Session _persistence_getSession() {
        return _persistence_session;
    }

    public void _persistence_setSession(final Session session) {
        _persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(final FetchGroup group) {
        _persistence_fetchGroup = group;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(final boolean shouldRefresh) {
        _persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    /**
     * Does nothing; the fetch group changes only through _persistence_setFetchGroup.
     */
    public void _persistence_resetFetchGroup() {
    }

    /**
     * With no fetch group every attribute counts as fetched; otherwise only names the group
     * contains do.
     */
    public boolean _persistence_isAttributeFetched(final String attribute) {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * For an attribute outside the fetch group, passes this object and the name to
     * EntityManagerImpl before the read continues; the write path below does the same through its
     * set variant.
     */
    public void _persistence_checkFetched(final String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
        }
    }

    public void _persistence_checkFetchedForSet(final String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
        }
    }

    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(final List list) {
        _persistence_relationshipInfo = list;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(final Link link) {
        _persistence_href = link;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(final ItemLinks links) {
        _persistence_links = links;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at the call site, so a checked
        // throwable passes without a throws clause. The declared return type lets callers write
        // throw rethrow(x).
        throw (T) thrown;
    }

}
