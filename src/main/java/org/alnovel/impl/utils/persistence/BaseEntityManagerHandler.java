package org.alnovel.impl.utils.persistence;

import com.querydsl.core.types.EntityPath;
import com.querydsl.jpa.impl.JPADeleteClause;
import com.querydsl.jpa.impl.JPAUpdateClause;

import javax.persistence.EntityManager;

import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.IEntity;

/**
 * Common operations to query and persist entities through the entity manager of the current
 * transaction
 */
public interface BaseEntityManagerHandler {

    /**
     * Detaches all managed entities
     */
    void clear();

    /**
     * Returns a delete clause for the given path
     */
    JPADeleteClause delete(EntityPath<?> path);

    /**
     * Detaches the given entity
     */
    void detach(IEntity entity);

    /**
     * Finds an entity by id
     * @throws EntityNotFoundException when the id is null or there is no such entity
     */
    <E extends IEntity> E find(Class<E> entityType, Long id) throws EntityNotFoundException;

    /**
     * Flushes the pending changes to the database
     */
    void flush();

    /**
     * Returns a query over the given paths
     */
    DBQuery<?> from(EntityPath<?>... paths);

    /**
     * Returns a query over a cacheable entity, whose results are cached by table
     */
    DBQuery<?> fromCacheable(EntityPath<?> path);

    /**
     * Returns the entity manager in use
     */
    EntityManager getEntityManager();

    /**
     * Persists the given entity, flushing afterwards
     */
    void persist(IEntity entity);

    /**
     * Persists the given entity, flushing afterwards only when flush is true
     */
    void persist(IEntity entity, boolean flush);

    /**
     * Reloads the state of the given entity from the database
     */
    <E extends IEntity> E refresh(E entity);

    /**
     * Removes the given entity, flushing afterwards
     */
    void remove(IEntity entity) throws ConstraintViolatedOnRemoveException;

    /**
     * Removes the given entity, flushing afterwards only when flush is true
     */
    void remove(IEntity entity, boolean flush) throws ConstraintViolatedOnRemoveException;

    /**
     * Returns a query over the given path, selecting it
     */
    <T> DBQuery<T> selectFrom(EntityPath<T> path);

    /**
     * Returns a query over the given cacheable path, selecting it
     */
    <T> DBQuery<T> selectFromCacheable(EntityPath<T> path);

    /**
     * Returns a query to be used as a subquery
     */
    DBQuery<?> subQuery(EntityPath<?>... paths);

    /**
     * Returns an update clause for the given path
     */
    JPAUpdateClause update(EntityPath<?> path);
}
