/*
 * Wraps the shared entity-manager base so that every read, write, update and delete is scoped to
 * the network of the current session. Query builders (from, subQuery, update, delete) get network
 * conditions through NetworkPathRegistry. Loaded entities pass doCheckAccess, which checks network
 * and EntityCheck visibility and records each grant in the InvocationContext. Dotted internal
 * names such as "module.form.field" are resolved by walking @OwnerEntity fields, issuing one JPQL
 * lookup per segment. A system session with no network is the only case left unfiltered.
 */
package org.alnovel.impl.utils.persistence;

import com.querydsl.core.FilteredClause;
import com.querydsl.core.types.EntityPath;
import com.querydsl.jpa.impl.JPADeleteClause;
import com.querydsl.jpa.impl.JPAUpdateClause;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Table;

import org.alnovel.entities.HasNetwork;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.EntityCheckRegistry;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataSubjectId;
import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.IEntity;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.IUnqualifiedInternalNamedEntity;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

@Component
public class EntityManagerHandlerImpl extends AbstractEntityManagerHandlerImpl implements EntityManagerHandler {

    /**
     * Attribute key under which doCheckAccess records that a subject has passed the check for one
     * entity in the current InvocationContext. equals and hashCode cover all three fields and
     * allow nulls, so a repeated check for the same subject, class and id finds the earlier entry.
     */
    private static class AccessKey implements Serializable {
        private static final long serialVersionUID = 1L;
        private final SessionDataSubjectId subjectId;
        private final Class<?> entityClass;
        private final Long entityId;

        public AccessKey(final SessionDataSubjectId subjectId, final Class<?> entityClass, final Long entityId) {
            this.subjectId = subjectId;
            this.entityClass = entityClass;
            this.entityId = entityId;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            final AccessKey other = (AccessKey) obj;
            if (entityClass == null) {
                if (other.entityClass != null) {
                    return false;
                }
            } else if (!entityClass.equals(other.entityClass)) {
                return false;
            }
            if (entityId == null) {
                if (other.entityId != null) {
                    return false;
                }
            } else if (!entityId.equals(other.entityId)) {
                return false;
            }
            if (subjectId == null) {
                if (other.subjectId != null) {
                    return false;
                }
            } else if (!subjectId.equals(other.subjectId)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + (entityClass == null ? 0 : entityClass.hashCode());
            result = prime * result + (entityId == null ? 0 : entityId.hashCode());
            result = prime * result + (subjectId == null ? 0 : subjectId.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return subjectId + " can view " + entityClass.getSimpleName() + "#" + entityId;
        }

    }

    @Autowired
    private NetworkPathRegistry pathRegistry;

    @Autowired
    private EntityCheckRegistry entityCheckRegistry;

    /**
         * A local cache of owner data for each class. The first pair contains the entity set property owner class, the second contains the entity set property name.
         * Each value may be null, representing no owner
         */
    private Map<Class<? extends SimpleEntity>, Pair<Class<? extends SimpleEntity>, String>> ownerDataCache = new ConcurrentHashMap<Class<? extends SimpleEntity>, Pair<Class<? extends SimpleEntity>, String>>();

    /**
     * A denied entity raises EntityNotFoundException rather than a permission error, so callers
     * cannot tell a hidden entity from a missing one.
     */
    @Override
    public void checkAccess(final IEntity e) {
        doCheckAccess(e);
    }

    @Override
    public JPADeleteClause delete(final EntityPath<?> path) {
        // The FilteredClause variant in the registry restricts rows to exactly the session network
        // (or to null-network rows when there is none), so with a network set, bulk deletes never
        // reach global rows.
        final JPADeleteClause clause = super.delete(path);
        applyNetworkFilter(InvocationContext.getSessionData(), clause, path);
        return clause;
    }

    @Override
    public <E extends IEntity> E find(final Class<E> entityClass, final Long id) throws EntityNotFoundException {
        // The entity is loaded first and then checked, so an entity from another network surfaces
        // as the same EntityNotFoundException a missing id would give.
        final E entity = super.find(entityClass, id);
        checkAccess(entity);
        return entity;
    }

    @Override
    public <E extends IInternalNamedEntity> E find(final Class<E> entityClass, final String internalName) throws EntityNotFoundException {
        // A null owner means the first name segment is matched with "owner IS NULL" if its class
        // has an @OwnerEntity field.
        return find(entityClass, internalName, null);
    }

    @Override
    public <E extends IInternalNamedEntity> E find(final Class<E> entityClass, final String internalName, SimpleEntity ownerEntity) throws EntityNotFoundException {
        final SessionData sessionData = InvocationContext.getSessionData();
        if (StringHelper.isBlank(internalName)) {
            throw new EntityNotFoundException(entityClass);
        }
        // Both '/' and '.' act as separators, so "mod/form.f" splits into ["mod", "form", "f"].
        final List<String> internalNameParts = StringHelper.split(internalName.replace('/', '.'), ".");
        final Deque<Class<?>> entityClasses = new LinkedList<Class<?>>();
        Class currentEntityClass = entityClass;

        // We need to know the resolving classes in reverse order. The last is found directly, and the parent ones are found using its owner
        for (final Iterator<String> iterator = internalNameParts.iterator(); iterator.hasNext();) {
            iterator.next();
            final Pair<Class<? extends SimpleEntity>, String> ownerData = getOwnerData(currentEntityClass);
            // A class without an owner can only be the outermost one; more remaining segments than
            // owner levels means the name cannot match.
            if (ownerData == null && iterator.hasNext()) {
                // Only the last entity may be without owner
                throw new EntityNotFoundException(entityClass);
            }
            entityClasses.addFirst(currentEntityClass);
            // Becomes null after the outermost class, which the hasNext check above keeps from
            // being used.
            currentEntityClass = ownerData == null ? null : ownerData.getFirst();
        }

        // Resolve the entities
        SimpleEntity lastResolved = null;
        // Each segment is looked up with the previous result as its owner, so "mod" is found
        // first, then "form" within that module, then "f" within that form.
        final Iterator<Class<?>> iterator = entityClasses.iterator();
        for (final String fieldValue : internalNameParts) {
            currentEntityClass = (Class<? extends SimpleEntity>) iterator.next();
            lastResolved = (SimpleEntity) doFind(sessionData, currentEntityClass, fieldValue, ownerEntity);
            ownerEntity = lastResolved;

        }
        try {
            // Only the final entity is access-checked; intermediate owners are constrained only by
            // the network filter inside the lookup query.
            doCheckAccess(lastResolved);
        } catch (final EntityNotFoundException e) {
            // The error is rewritten to report the full requested name, not the numeric id of the
            // resolved entity.
            e.setKey(internalName);
            e.setId(null);
            throw e;
        }
        return (E) lastResolved;
    }

    @Override
    public DBQuery<?> from(final EntityPath<?>... paths) {
        final DBQuery<?> query = createQuery();
        final SessionData sessionData = query.getSessionData();
        if (CollectionHelper.isNotEmpty(paths)) {
            query.from(paths);
            // A system session without a network gets no conditions at all; any other session is
            // restricted per path.
            if (sessionData.getNetwork() != null || !sessionData.isSystem()) {
                for (final EntityPath<?> path : paths) {
                    applyNetworkFilter(sessionData, query, path);
                }
            }
        }

        return query;
    }

    @Override
    public String getQualifiedInternalName(final IInternalNamedEntity entity) {
        if (entity == null) {
            return null;
        }
        if (!(entity instanceof SimpleEntity)) {
            return entity.getInternalName();
        }
        SimpleEntity current = (SimpleEntity) entity;
        final Deque<String> parts = new LinkedList<String>();
        while (current != null) {

            // Get the internal name property
            String value = null;
            if (current instanceof IInternalNamedEntity) {
                value = ((IInternalNamedEntity) current).getInternalName();
            }

            // Stop if this is unqualified internal name entity
            if (entity instanceof IUnqualifiedInternalNamedEntity) {
                return value;
            }

            if (value == null) {
                // There's missing part. The qualified name was not found successfully
                return null;
            }
            final Pair<Class<? extends SimpleEntity>, String> ownerData = getOwnerData(current.getClass());
            if (ownerData != null) {
                // Get the owner
                current = (SimpleEntity) InvocationContext.wrap(current).getPropertyValue(ownerData.getSecond());
            } else {
                current = null;
            }

            // Prepending while climbing puts the outermost owner first.
            parts.addFirst(value);
        }

        // If all parts are there, return the qualified name
        if (parts.contains(null)) {
            return null;
        } else {
            return StringHelper.join(parts, ".");
        }
    }

    @Override
    public boolean isAccessible(final IEntity e) {
        try {
            doCheckAccess(e);
            return true;
        } catch (final EntityNotFoundException e1) {
            return false;
        }
    }

    @Override
    public void persist(final IEntity entity, final boolean flush) {
        final SessionData sessionData = InvocationContext.getSessionData();
        // Entities that define a network are always stamped with the session network, overwriting
        // any set value (null when the session has none).
        if (entity instanceof DefinesNetwork) {
            ((DefinesNetwork) entity).setNetwork(sessionData.getNetwork());
        } else if (!sessionData.isSystem() && !sessionData.isGlobalAdminInNetwork() && entity instanceof HasNetwork) {
            if (!Objects.equals(((HasNetwork) entity).getNetwork(), sessionData.getNetwork())) {
                throw new PermissionDeniedException("Can't persist an entity in a different network");
            }
        }
        super.persist(entity, flush);
    }

    @Override
    public void remove(final IEntity entity, final boolean flush) throws ConstraintViolatedOnRemoveException {
        final SessionData sessionData = InvocationContext.getSessionData();
        final Network network = sessionData.getNetwork();
        if (entity instanceof NetworkedEntity) {
            // Check global admins in their network
            if ((network != null || !sessionData.isSystem()) && !Objects.equals(((NetworkedEntity) entity).getNetwork(), network)) {
                throw new PermissionDeniedException();
            }
        }
        super.remove(entity, flush);
    }

    @Override
    public DBQuery<?> subQuery(final EntityPath<?>... paths) {
        // Each non-empty path list gets the same per-path network conditions as from(), read from
        // the current invocation's session.
        final DBQuery<?> query = super.subQuery(paths);
        if (CollectionHelper.isNotEmpty(paths)) {
            query.from(paths);
            final SessionData sessionData = InvocationContext.getSessionData();
            for (final EntityPath<?> path : paths) {
                applyNetworkFilter(sessionData, query, path);
            }
        }
        return query;
    }

    @Override
    public JPAUpdateClause update(final EntityPath<?> path) {
        // Like delete, updates with a network set touch only rows of that exact network.
        final JPAUpdateClause clause = super.update(path);
        applyNetworkFilter(InvocationContext.getSessionData(), clause, path);
        return clause;
    }

    /**
     * JPQL counterpart of the registry filters, used by the internal-name lookup. It appends to a
     * query whose alias is "e" and leaves the :currentNetwork parameter to be bound by the caller.
     */
    private void applyNetworkFilter(final SessionData sessionData, final Class<? extends IInternalNamedEntity> entityClass, final StringBuilder jpql) {
        final Network network = sessionData.getNetwork();

        // The shared rule across the three overloads: only a system session with no network is
        // unfiltered.
        if (network != null || !sessionData.isSystem()) {
            String networkField = pathRegistry.getNetworkPath(entityClass);
            if (networkField != null) {
                networkField = "e." + networkField;
                jpql.append(" AND (");
                // A non-system session without a network sees only global rows.
                if (network == null) {
                    jpql.append(networkField).append(" IS NULL");
                } else if (pathRegistry.showGlobals(entityClass)) {
                    jpql.append(networkField).append(" IS NULL OR ").append(networkField).append(" = :currentNetwork");
                } else {
                    jpql.append(networkField).append(" = :currentNetwork");
                }
                jpql.append(")");
            }
        }
    }

    private void applyNetworkFilter(final SessionData sessionData, final DBQuery<?> query, final EntityPath<?> path) {
        final Network network = sessionData.getNetwork();
        if (network != null || !sessionData.isSystem()) {
            pathRegistry.applyNetworkFilter(query, path, network);
        }
    }

    private void applyNetworkFilter(final SessionData sessionData, final FilteredClause<?> clause, final EntityPath<?> path) {
        final Network network = sessionData.getNetwork();
        if (network != null || !sessionData.isSystem()) {
            pathRegistry.applyNetworkFilter(clause, path, network);
        }
    }

    /**
     * Allows system sessions, then consults the per-invocation grant cache, then checks network
     * membership and visibility. Every denial throws EntityNotFoundException. Entities that are
     * not NetworkedEntity pass once the session is non-system.
     */
    private <E extends IEntity> void doCheckAccess(final E entity) throws EntityNotFoundException {

        final InvocationContext ctx = InvocationContext.ensure();
        final SessionData sessionData = ctx.sessionData();
        if (sessionData.isSystem()) {
            return;
        }
        final Class entityClass = entity.getClass();
        final Long id = entity.getId();
        final AccessKey accessKey = new AccessKey(sessionData.getSubjectId(), entityClass, id);
        // A grant is recorded only after a full pass, so failures are re-evaluated on every call
        // while successes are not.
        if (Boolean.TRUE.equals(ctx.getAttribute(accessKey))) {
            // Already granted access for this entity
            return;
        }
        if (entity instanceof NetworkedEntity) {

            // Check the network
            final NetworkedEntity networkedEntity = (NetworkedEntity) entity;
            final Network currentNetwork = sessionData.getNetwork();
            final Network entityNetwork = networkedEntity.getNetwork();
            // With showGlobals, a null-network entity is visible from any network. Otherwise a
            // null-network entity is visible only to a session with no network, and vice versa.
            if (pathRegistry.showGlobals(entityClass)) {
                // Global entities have null network, and for other entities it must match the current network
                if (entityNetwork != null && !entityNetwork.equals(currentNetwork)) {
                    throw new EntityNotFoundException(entityClass, id);
                }
            } else {
                if (!Objects.equals(currentNetwork, entityNetwork)) {
                    throw new EntityNotFoundException(entityClass, id);
                }
            }

            // Check the entity visibility
            final EntityCheck check = entityCheckRegistry.get(entityClass.asSubclass(SimpleEntity.class));
            if (check != null && !sessionData.isVisible(check, networkedEntity)) {
                throw new EntityNotFoundException(entityClass, id);
            }
        }
        ctx.setAttribute(accessKey, Boolean.TRUE);
    }

    /**
     * The lookup goes through the invocation's attribute store with performFind as the supplier.
     * The key joins class name, owner id and name, e.g. "find:<class>.5.main" for owner 5 and name
     * "main", so the same name under different owners gets separate entries.
     */
    private <E extends IInternalNamedEntity> E doFind(final SessionData sessionData, final Class<E> internalNameEntityClass, final String internalName, final SimpleEntity ownerEntity) {
        final String cacheKey = "find:" + internalNameEntityClass.getName() + "." + SimpleEntity.id(ownerEntity) + "." + internalName;
        return InvocationContext.ensure().getAttribute(cacheKey, () -> performFind(sessionData, internalNameEntityClass, internalName, ownerEntity));
    }

    private Pair<Class<? extends SimpleEntity>, String> getOwnerData(final Class<? extends SimpleEntity> entityClass) {
        Pair<Class<? extends SimpleEntity>, String> ownerData = ownerDataCache.get(entityClass);
        if (ownerData == null) {
            synchronized (ownerDataCache) {
                ownerData = ownerDataCache.get(entityClass);
                if (ownerData == null) {
                    final Field field = FieldHelper.getAnnotatedField(entityClass, OwnerEntity.class);
                    ownerData = new Pair<Class<? extends SimpleEntity>, String>();
                    if (field != null) {
                        ownerData.setFirst((Class<? extends SimpleEntity>) field.getType());
                        ownerData.setSecond(field.getName());
                    }
                    ownerDataCache.put(entityClass, ownerData);
                }
            }
        }
        return ownerData.getFirst() == null ? null : ownerData;
    }

    /**
     * Builds and runs a single-result JPQL lookup by internalName, with an owner condition and the
     * network filter.
     */
    private <E extends IInternalNamedEntity> E performFind(final SessionData sessionData, final Class<E> internalNameEntityClass, final String internalName, final SimpleEntity ownerEntity) {
        final Field ownerField = FieldHelper.getAnnotatedField(internalNameEntityClass, OwnerEntity.class);
        final StringBuilder jpql = new StringBuilder("FROM {0} e WHERE e.internalName = :fieldValue");
        if (ownerField != null) {
            // An entity type with an owner field always gets an owner condition, so a null owner
            // matches only unowned rows rather than any owner.
            jpql.append(ownerEntity == null ? " AND e.{1} IS NULL" : " AND e.{1} = :ownerEntity");
        } else if (ownerEntity != null) {
            // Passing an owner for a type with no owner field is rejected instead of being
            // ignored.
            throw new IllegalArgumentException(String.format("Owner entity value (used as filter) not supported for entity %s.", internalNameEntityClass));
        }
        applyNetworkFilter(sessionData, internalNameEntityClass, jpql);

        // MessageFormat fills {0} with the simple class name and {1} with the owner field name.
        // For Form with owner field "module", a non-null owner and a showGlobals network path
        // "network", the result is "FROM Form e WHERE e.internalName = :fieldValue AND e.module =
        // :ownerEntity AND (e.network IS NULL OR e.network = :currentNetwork)".
        final String jpqlStr = MessageFormat.format(jpql.toString(), internalNameEntityClass.getSimpleName(), ownerField == null ? null : ownerField.getName());
        try {
            final Query query = getEntityManager().createQuery(jpqlStr);

            // Add an SQL comment hint with the name of the table being queried
            final Table tableAnnotation = AnnotationUtils.findAnnotation(internalNameEntityClass, Table.class);
            final String tableName = tableAnnotation == null ? null : tableAnnotation.name();
            if (tableName != null) {
                // The hint is EclipseLink-specific and only adds a comment naming the table to the
                // generated SQL.
                query.setHint("eclipselink.sql.hint", "/* table: " + tableName + " */");
            }

            query.setParameter("fieldValue", internalName);
            if (ownerEntity != null) {
                query.setParameter("ownerEntity", ownerEntity);
            }
            // The parameter exists only when the network filter appended a "= :currentNetwork"
            // condition, so it is bound only then.
            if (jpqlStr.contains(":currentNetwork")) {
                query.setParameter("currentNetwork", sessionData.getNetwork());
            }
            // No match becomes EntityNotFoundException. With more than one match, JPA's
            // getSingleResult throws NonUniqueResultException, which is not caught here.
            return (E) query.getSingleResult();
        } catch (final NoResultException e) {
            throw new EntityNotFoundException(internalNameEntityClass, internalName);
        }
    }

}
