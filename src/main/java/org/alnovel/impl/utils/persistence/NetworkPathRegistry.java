package org.alnovel.impl.utils.persistence;

import com.querydsl.core.FilteredClause;
import com.querydsl.core.types.EntityPath;

import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QNetwork;

/**
 * Registry of the paths from each networked entity class to its network, used to restrict queries
 * and clauses to a network
 */
public interface NetworkPathRegistry {

    /**
     * Restricts the query over the given path to the given network, when the path's entity has a
     * registered network path
     */
    void applyNetworkFilter(DBQuery<?> query, EntityPath<?> path, Network network);

    /**
     * Restricts the update or delete clause over the given path to the given network, when the
     * path's entity has a registered network path
     */
    void applyNetworkFilter(FilteredClause<?> clause, EntityPath<?> path, Network network);

    /**
     * Returns the dotted property path to the network of the given entity class, or null
     */
    String getNetworkPath(Class<?> entityClass);

    /**
     * Registers the given network path, whose root is the entity type
     */
    void register(QNetwork path);

    /**
     * Registers the given network path, whose root is the entity type. With showGlobals, queries
     * also return the entities without network.
     */
    void register(QNetwork path, boolean showGlobals);

    /**
     * Resolves the network path from the given entity path, or null when there is none
     */
    QNetwork resolve(EntityPath<?> path);

    /**
     * Returns whether queries over the given entity class also return the entities without network
     */
    boolean showGlobals(Class<?> entityClass);
}
