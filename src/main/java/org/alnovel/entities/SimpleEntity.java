package org.alnovel.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PostLoad;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.model.IEntity;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Root of every entity: holds the generated identifier and the EclipseLink weaving state (change
 * listener, fetch group, session and cache key) that the weaved subclasses use through the
 * _persistence_ methods. Each weaved subclass declares the weaving marker interfaces itself. Not a
 * ChangeTracker: not every setter reports its change, so changes are found by comparison on commit.
 */
@MappedSuperclass
public abstract class SimpleEntity implements IEntity, Serializable, Cloneable, PersistenceEntity, PersistenceObject,
        FetchGroupTracker, PersistenceWeavedRest {

    static final long serialVersionUID = 1L;

    /**
     * Notified of every entity loaded from the database
     */
    private static volatile Consumer<SimpleEntity> loadListener;

    /**
     * Returns the unique identifiers of the given entities, skipping null entities and entities
     * without identifier. Same as {@link #uniqueIds(Collection)}.
     */
    public static Set<Long> getUniqueIds(final Collection<? extends IEntity> entities) {
        return uniqueIds(entities);
    }

    /**
     * Returns the identifier of the given entity, or null when the entity itself is null
     */
    public static Long id(final IEntity entity) {
        return entity == null ? null : entity.getId();
    }

    /**
     * Returns the identifiers of the given entities, in the same order, skipping null entities and
     * entities without identifier
     */
    public static List<Long> ids(final Collection<? extends IEntity> entities) {
        final List<Long> ids = new ArrayList<>();
        if (entities != null) {
            for (final IEntity entity : entities) {
                final Long id = id(entity);
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * Registers the listener notified of every entity loaded from the database
     */
    public static void register(final Consumer<SimpleEntity> listener) {
        loadListener = listener;
    }

    /**
     * Returns the unique identifiers of the given entities, in their order, skipping null entities
     * and entities without identifier
     */
    public static Set<Long> uniqueIds(final Collection<? extends IEntity> entities) {
        return new LinkedHashSet<>(ids(entities));
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Long id;

    protected transient Object _persistence_primaryKey;

    protected transient CacheKey _persistence_cacheKey;

    protected transient PropertyChangeListener _persistence_listener;

    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;

    protected transient boolean _persistence_shouldRefreshFetchGroup;

    protected transient Session _persistence_session;

    protected transient List _persistence_relationshipInfo;

    protected transient Link _persistence_href;

    protected transient ItemLinks _persistence_links;

    public SimpleEntity() {
    }

    /**
     * Two entities are equal when they are of the same class and have the same identifier. An
     * entity not yet persisted is only equal to itself.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SimpleEntity)) {
            return false;
        }
        final SimpleEntity other = (SimpleEntity) obj;
        final Long id = getId();
        if (id == null || !id.equals(other.getId())) {
            return false;
        }
        return getProxyClass(this).equals(getProxyClass(other));
    }

    @Override
    public Long getId() {
        return _persistence_get_id();
    }

    @Override
    public int hashCode() {
        final Long id = getId();
        return id == null ? System.identityHashCode(this) : Objects.hash(getProxyClass(this), id);
    }

    /**
     * Returns whether this entity was already persisted, that is, has an identifier
     */
    public boolean isPersistent() {
        return getId() != null;
    }

    /**
     * Returns whether this entity was not persisted yet, that is, has no identifier
     */
    public boolean isTransient() {
        return getId() == null;
    }

    public void setId(final Long id) {
        _persistence_set_id(id);
    }

    /**
     * A short description: the simple class name and the identifier
     */
    public String toShortString() {
        return getProxyClass(this).getSimpleName() + "#" + getId();
    }

    @Override
    public String toString() {
        return getProxyClass(this).getSimpleName() + "#" + getId();
    }

    /**
     * Notifies the registered listener that this entity was loaded
     */
    @PostLoad
    protected void notifyLoaded() {
        final Consumer<SimpleEntity> listener = loadListener;
        if (listener != null) {
            listener.accept(this);
        }
    }

    /**
     * The class by which an entity is compared: the proxied class for a proxy
     */
    private static Class<?> getProxyClass(final Object entity) {
        if (entity instanceof ProcessableForProxying) {
            return ((ProcessableForProxying) entity).getProxyClass();
        }
        return entity.getClass();
    }

    // EclipseLink weaving support

    public Object _persistence_post_clone() {
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        _persistence_cacheKey = null;
        return this;
    }

    @Override
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    @Override
    public Object _persistence_getId() {
        return _persistence_primaryKey;
    }

    @Override
    public void _persistence_setId(final Object id) {
        _persistence_primaryKey = id;
    }

    @Override
    public CacheKey _persistence_getCacheKey() {
        return _persistence_cacheKey;
    }

    @Override
    public void _persistence_setCacheKey(final CacheKey key) {
        _persistence_cacheKey = key;
    }

    /**
     * Weaved entities return a new instance of their own class. Any other is created through its
     * no-argument constructor.
     */
    @Override
    public Object _persistence_new(final PersistenceObject object) {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot instantiate " + getClass().getName(), e);
        }
    }

    /**
     * Weaved entities read their own attributes and hand the others up. An attribute that no
     * weaved class handled is read from its field directly.
     */
    @Override
    public Object _persistence_get(final String attribute) {
        if (attribute == "id") {
            return id;
        }
        final Field field = FieldUtils.getField(getClass(), attribute, true);
        if (field == null) {
            return null;
        }
        try {
            return field.get(this);
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the field without a change event. An attribute that no weaved class handled is
     * written to its field directly.
     */
    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "id") {
            id = (Long) value;
            return;
        }
        final Field field = FieldUtils.getField(getClass(), attribute, true);
        if (field == null) {
            return;
        }
        try {
            field.set(this, value);
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Long _persistence_get_id() {
        _persistence_checkFetched("id");
        return id;
    }

    public void _persistence_set_id(final Long id) {
        _persistence_checkFetchedForSet("id");
        _persistence_propertyChange("id", this.id, id);
        this.id = id;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(final PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    public void _persistence_propertyChange(final String attribute, final Object oldValue, final Object newValue) {
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, attribute, oldValue, newValue));
        }
    }

    @Override
    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    @Override
    public void _persistence_setFetchGroup(final FetchGroup fetchGroup) {
        _persistence_fetchGroup = fetchGroup;
    }

    @Override
    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    @Override
    public void _persistence_setShouldRefreshFetchGroup(final boolean shouldRefreshFetchGroup) {
        _persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
    }

    @Override
    public Session _persistence_getSession() {
        return _persistence_session;
    }

    @Override
    public void _persistence_setSession(final Session session) {
        _persistence_session = session;
    }

    @Override
    public void _persistence_resetFetchGroup() {
    }

    @Override
    public boolean _persistence_isAttributeFetched(final String attribute) {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(final String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }

    public void _persistence_checkFetchedForSet(final String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }

    @Override
    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    @Override
    public void _persistence_setRelationships(final List relationships) {
        _persistence_relationshipInfo = relationships;
    }

    @Override
    public Link _persistence_getHref() {
        return _persistence_href;
    }

    @Override
    public void _persistence_setHref(final Link href) {
        _persistence_href = href;
    }

    @Override
    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    @Override
    public void _persistence_setLinks(final ItemLinks links) {
        _persistence_links = links;
    }
}
