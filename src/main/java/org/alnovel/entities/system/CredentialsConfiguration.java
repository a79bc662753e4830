/*
 * Holds the credential settings embedded in an owning entity: a password type plus two optional
 * Boolean flags for device and TOTP. The public getters and setters go through the
 * _persistence_get_ and _persistence_set_ pairs. Those pairs first consult the fetch group, and
 * the setters then report the change to a registered PropertyChangeListener before writing the
 * field. The remaining members store the listener, session, fetch group and REST link state that
 * EclipseLink reads and writes through its weaving interfaces.
 */
package org.alnovel.entities.system;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.persistence.Embeddable;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.access.PasswordType;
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

@Embeddable
public class CredentialsConfiguration implements ICredentials, Cloneable, PersistenceWeaved, PersistenceObject,
        FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
        PersistenceWeavedRest {

    /**
     * Reading or writing these fields directly skips the fetch-group check and the change event
     * that the accessors perform.
     */
    private PasswordType password;

    /**
     * Null, FALSE and TRUE are all possible for device and totp, and the is-methods map null to
     * false, so a flag never set reads the same as false.
     */
    private Boolean device;

    private Boolean totp;

    static final long serialVersionUID = -1929414151895755198L;

    protected transient PropertyChangeListener _persistence_listener;

    /**
     * Unlike its neighbours it is not marked transient, so Java serialization includes it; a null
     * value means every attribute counts as fetched.
     */
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;

    protected transient boolean _persistence_shouldRefreshFetchGroup;

    protected transient Session _persistence_session;

    protected transient List _persistence_relationshipInfo;

    protected transient Link _persistence_href;

    protected transient ItemLinks _persistence_links;

    public CredentialsConfiguration() {
        super();
    }

    public CredentialsConfiguration(final PasswordType password) {
        super();
        this.password = password;
    }

    public CredentialsConfiguration(final PasswordType password,
            final Boolean device, final Boolean totp) {
        super();
        this.password = password;
        this.device = device;
        this.totp = totp;
    }

    /**
     * Leaves all three mapped fields null and does not read its argument; _persistence_new uses it
     * to create an empty instance.
     */
    public CredentialsConfiguration(final PersistenceObject object) {
    }

    @Override
    public PasswordType getPassword() {
        return _persistence_get_password();
    }

    @Override
    public boolean isDevice() {
        // Boolean.TRUE.equals returns false for null, so an unset flag reads as false instead of
        // throwing on unboxing.
        return Boolean.TRUE.equals(_persistence_get_device());
    }

    @Override
    public boolean isTotp() {
        return Boolean.TRUE.equals(_persistence_get_totp());
    }

    public void setDevice(final boolean device) {
        // The primitive argument is autoboxed through Boolean.valueOf, so the field ends up
        // holding one of the two shared Boolean instances, and calling setDevice(true) twice fires
        // at most one change event.
        _persistence_set_device(device);
    }

    public void setPassword(final PasswordType password) {
        _persistence_set_password(password);
    }

    public void setTotp(final boolean totp) {
        _persistence_set_totp(totp);
    }

    // Members below support EclipseLink weaving (change tracking, fetch groups and REST links)

    public Object _persistence_post_clone() {
        // Only the listener, fetch group and session are cleared, so the copy is not tied to the
        // original's tracking; the href, links, relationship list and refresh flag stay as copied.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        return this;
    }

    public Object _persistence_shallow_clone() {
        try {
            // Object.clone copies every field by reference, so the clone shares the PasswordType
            // and Boolean instances with the original.
            return super.clone();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Object _persistence_new(final PersistenceObject object) {
        return new CredentialsConfiguration(object);
    }

    public Object _persistence_get(final String attribute) {
        // Names are compared with ==, so a match needs the same String instance, such as an
        // interned literal; any other name yields null.
        if (attribute == "totp") {
            return totp;
        }
        if (attribute == "password") {
            return password;
        }
        if (attribute == "device") {
            return device;
        }
        return null;
    }

    public void _persistence_set(final String attribute, final Object value) {
        // An unknown name is ignored, and the value is cast unchecked, so a value of the wrong
        // type throws ClassCastException.
        if (attribute == "totp") {
            totp = (Boolean) value;
            return;
        }
        if (attribute == "password") {
            password = (PasswordType) value;
            return;
        }
        if (attribute == "device") {
            device = (Boolean) value;
            return;
        }
    }

    public Boolean _persistence_get_totp() {
        _persistence_checkFetched("totp");
        return totp;
    }

    public void _persistence_set_totp(final Boolean totp) {
        // The event is built before the assignment so it carries the old value; assigning first
        // would report the new value as both old and new.
        _persistence_checkFetchedForSet("totp");
        _persistence_propertyChange("totp", this.totp, totp);
        this.totp = totp;
    }

    public PasswordType _persistence_get_password() {
        _persistence_checkFetched("password");
        return password;
    }

    public void _persistence_set_password(final PasswordType password) {
        _persistence_checkFetchedForSet("password");
        _persistence_propertyChange("password", this.password, password);
        this.password = password;
    }

    public Boolean _persistence_get_device() {
        _persistence_checkFetched("device");
        return device;
    }

    public void _persistence_set_device(final Boolean device) {
        _persistence_checkFetchedForSet("device");
        _persistence_propertyChange("device", this.device, device);
        this.device = device;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(final PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    public void _persistence_propertyChange(final String attribute, final Object oldValue, final Object newValue) {
        // Events fire only when a listener is set and the two values are different references: an
        // equal but distinct object still fires, while setTotp(false) on a field already holding
        // Boolean.FALSE fires nothing.
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, attribute, oldValue, newValue));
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

    public void _persistence_resetFetchGroup() {
    }

    public boolean _persistence_isAttributeFetched(final String attribute) {
        // A null fetch group means no partial fetch is active, so every attribute counts as
        // fetched; otherwise only names contained in the group do.
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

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

    public void _persistence_setRelationships(final List relationships) {
        _persistence_relationshipInfo = relationships;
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

    /**
     * Rethrows the given throwable without wrapping it, even if it is a checked exception
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(...) so the
        // compiler sees that path end.
        throw (T) thrown;
    }

}
