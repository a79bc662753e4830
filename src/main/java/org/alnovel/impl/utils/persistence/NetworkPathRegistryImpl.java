/*
 * Keeps, for each entity class, the property path from that entity to its Network, plus the set of
 * classes whose queries also show global (null-network) rows. register records both from a
 * QNetwork path. Lookups walk up the superclass chain, so a mapping registered on a base class
 * covers its subclasses. resolve turns a stored path into a QNetwork expression that the two
 * applyNetworkFilter methods add as where-conditions.
 */
package org.alnovel.impl.utils.persistence;

import com.querydsl.core.FilteredClause;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Path;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.server.utils.MethodHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.springframework.stereotype.Component;

@Component
public class NetworkPathRegistryImpl implements NetworkPathRegistry {

    /**
     * The network path split on '.', e.g. "project.network" is stored as ["project", "network"].
     */
    private Map<Class<? extends NetworkedEntity>, String[]> mappings = new HashMap<Class<? extends NetworkedEntity>, String[]>();
    private Set<Class<? extends NetworkedEntity>> showGlobals = new HashSet<Class<? extends NetworkedEntity>>();

    @Override
    public void applyNetworkFilter(final DBQuery<?> query, final EntityPath<?> path, final Network network) {
        // Entity paths with no mapping in their class hierarchy get no condition.
        final QNetwork networkPath = resolve(path);
        if (networkPath != null) {
            if (network == null) {
                query.where(networkPath.isNull());
            } else {
                // With a network set, showGlobals types match null or that network; a null network
                // matches only global rows.
                if (showGlobals((Class<? extends NetworkedEntity>) path.getRoot().getType())) {
                    query.where(networkPath.isNull().or(networkPath.eq(network)));
                } else {
                    query.where(networkPath.eq(network));
                }
            }
        }
    }

    @Override
    public void applyNetworkFilter(final FilteredClause<?> clause, final EntityPath<?> path, final Network network) {
        final QNetwork networkPath = resolve(path);
        if (networkPath != null) {

            if (network == null) {
                clause.where(networkPath.isNull());
            } else {
                clause.where(networkPath.eq(network));
            }
        }
    }

    @Override
    public String getNetworkPath(final Class<?> entityClass) {
        Class<? extends NetworkedEntity> currentClass = (Class<? extends NetworkedEntity>) entityClass;
        // Stops at NetworkedEntity or Object, so mappings registered on either of those are never
        // returned.
        while (!NetworkedEntity.class.equals(currentClass) && !Object.class.equals(currentClass)) {
            final String[] path = mappings.get(currentClass);
            if (path != null) {
                return StringUtils.join(path, '.');
            }
            currentClass = (Class<? extends NetworkedEntity>) currentClass.getSuperclass();
        }
        return null;
    }

    @Override
    public void register(final QNetwork path) {
        register(path, false);
    }

    @Override
    public void register(final QNetwork path, final boolean showGlobals) {
        // The owning class comes from the root of the path, so the path must start at the entity
        // being mapped.
        final Class<? extends NetworkedEntity> entityClass = (Class<? extends NetworkedEntity>) path.getRoot().getType();
        final String networkPath = PropertyHelper.getPropertyName(path);
        mappings.put(entityClass, StringUtils.split(networkPath, '.'));
        if (showGlobals) {
            this.showGlobals.add(entityClass);
        }
    }

    @Override
    public QNetwork resolve(final EntityPath<?> path) {
        Class<?> entityClass = path.getRoot().getType();
        String[] networkPath = null;
        // Unlike getNetworkPath, this walk does not stop at NetworkedEntity and continues until
        // the superclass is null.
        while (networkPath == null && entityClass != null) {
            networkPath = mappings.get(entityClass);
            entityClass = entityClass.getSuperclass();
        }
        if (networkPath == null) {
            return null;
        }
        Path<?> currentPath = path;
        // Each segment name is applied in turn with MethodHelper.invoke, starting from the given
        // path, so ["project", "network"] reaches the QNetwork two steps down.
        for (final String property : networkPath) {
            currentPath = (Path<?>) MethodHelper.invoke(currentPath, property);
        }
        return (QNetwork) currentPath;
    }

    @Override
    public boolean showGlobals(final Class<?> entityClass) {
        Class<? extends NetworkedEntity> currentClass = (Class<? extends NetworkedEntity>) entityClass;
        while (!NetworkedEntity.class.equals(currentClass) && !Object.class.equals(currentClass)) {
            if (showGlobals.contains(currentClass)) {
                return true;
            }
            currentClass = (Class<? extends NetworkedEntity>) currentClass.getSuperclass();
        }
        return false;
    }

}
