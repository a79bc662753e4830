/*
 * Base JPA access layer. It resolves an EntityManager, either the injected one or the
 * transaction-bound one from the factory, and wraps find, persist, remove, refresh and flush,
 * turning JPA exceptions into application exceptions. It also builds QueryDSL delete and update
 * clauses and DBQuery instances that share the native query handler's JPQL templates. Connection
 * failures are offered to retryIfConnectionError before being rethrown as data-access errors.
 */
package org.alnovel.impl.utils.persistence;

import com.querydsl.core.types.EntityPath;
import com.querydsl.jpa.impl.JPADeleteClause;
import com.querydsl.jpa.impl.JPAUpdateClause;

import javax.persistence.Cacheable;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceException;
import javax.persistence.Table;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.IEntity;
import org.alnovel.model.StaleEntityException;
import org.alnovel.model.UnexpectedDataAccessException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;

public abstract class AbstractEntityManagerHandlerImpl implements BaseEntityManagerHandler {
    @Autowired
    @Lazy
    protected NativeQueryHandler nativeQueryHandler;
    @Autowired
    protected EntityManagerFactory entityManagerFactory;
    @Autowired
    protected ConversionHandler conversionHandler;
    /**
     * Optional; when no bean is present, getEntityManager() falls back to the transaction-bound
     * manager on each call.
     */
    @Autowired(required = false)
    protected EntityManager entityManager;

    public void clear() {
        getEntityManager().clear();
    }

    @Override
    public JPADeleteClause delete(EntityPath<?> path) {
        return new JPADeleteClause(getEntityManager(), path, nativeQueryHandler.getJpaQueryTemplates());
    }

    @Override
    public void detach(IEntity entity) {
        getEntityManager().detach(entity);
    }

    /**
     * A null id skips the lookup, and both a null result and JPA's own EntityNotFoundException
     * become the application's EntityNotFoundException, so callers never receive null.
     */
    @Override
    public <E extends IEntity> E find(Class<E> entityType, Long id) throws EntityNotFoundException {
        E result = null;
        if (id != null) {
            try {
                result = getEntityManager().find(entityType, id);
            } catch (javax.persistence.EntityNotFoundException e) {
                // Handled as not found below
            }
        }
        if (result == null) {
            throw new EntityNotFoundException(entityType, id);
        }
        return result;
    }

    @Override
    public void flush() {
        flush(getEntityManager());
    }

    @SuppressWarnings("rawtypes")
    @Override
    public DBQuery<?> fromCacheable(EntityPath<?> path) {
        DBQuery query = from(path);
        Class type = path.getType();
        // Make sure it's a cacheable entity
        Table table = null;
        Cacheable cacheable = null;
        // Stops as soon as both annotations are found or the walk reaches Object.
        while ((table == null || cacheable == null) && !Object.class.equals(type)) {
            if (table == null) {
                table = (Table) type.getAnnotation(Table.class);
            }
            if (cacheable == null) {
                cacheable = (Cacheable) type.getAnnotation(Cacheable.class);
                // @Cacheable(false) on the nearest annotated class ends the search, so a true
                // value higher up is ignored and the method throws.
                if (cacheable != null && !cacheable.value()) {
                    cacheable = null;
                    break;
                }
            }
            type = type.getSuperclass();
        }
        if (table != null && cacheable != null) {
            query.setHint("eclipselink.sql.hint", "/* table: " + table.name() + " */");
        } else {
            throw new IllegalStateException("Not a cacheable entity " + path.getType().getSimpleName());
        }
        return query;
    }

    public EntityManager getEntityManager() {
        if (entityManager == null) {
            return EntityManagerFactoryUtils.getTransactionalEntityManager(entityManagerFactory);
        } else {
            return entityManager;
        }
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    @Override
    public final void persist(IEntity entity) {
        // Always flushes, so constraint and lock errors surface inside this call rather than at
        // commit.
        persist(entity, true);
    }

    /**
     * With flushAfter false, database errors appear only at a later flush or commit, and without
     * this method's translation.
     */
    public void persist(IEntity entity, boolean flushAfter) {
        EntityManager em = getEntityManager();
        em.persist(entity);
        if (flushAfter) {
            flush(em);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E extends IEntity> E refresh(E entity) {
        EntityManager em = getEntityManager();
        // A managed entity is reloaded in place and the same instance is returned. A detached one
        // is looked up again, so the result is a different managed instance, or null if the row no
        // longer exists.
        if (em.contains(entity)) {
            em.refresh(entity);
            return entity;
        } else {
            return em.find((Class<E>) entity.getClass(), entity.getId());
        }
    }

    @Override
    public final void remove(IEntity entity) throws ConstraintViolatedOnRemoveException {
        remove(entity, true);
    }

    public void remove(IEntity entity, boolean flush) throws ConstraintViolatedOnRemoveException {
        EntityManager em = getEntityManager();
        try {
            // Looks up the managed instance because em.remove accepts only managed entities; this
            // lets detached entities be passed in. If no row is found, nothing is removed and no
            // error is raised.
            IEntity reference = (IEntity) em.find(entity.getClass(), entity.getId());
            if (reference != null) {
                em.remove(reference);
                if (flush) {
                    try {
                        flush(em);
                    } catch (UnexpectedDataAccessException e) {
                        // A flush failure reported as unexpected data access is rethrown as a
                        // removal constraint violation that carries the original cause.
                        throw new ConstraintViolatedOnRemoveException(e.getCause());
                    }
                }
            }
        } catch (AlnovelException e) {
            // AlnovelExceptions pass through unchanged. Any other error gets a chance to become a
            // retry first.
            throw e;
        } catch (Exception e) {
            nativeQueryHandler.retryIfConnectionError(e);
            // Reached only when retryIfConnectionError returns normally, so the error is reported
            // as a failed removal.
            throw new ConstraintViolatedOnRemoveException(e);
        }
    }

    @Override
    public <T> DBQuery<T> selectFrom(EntityPath<T> path) {
        return from(path).select(path);
    }

    @Override
    public <T> DBQuery<T> selectFromCacheable(EntityPath<T> path) {
        return fromCacheable(path).select(path);
    }

    @Override
    public DBQuery<?> subQuery(EntityPath<?>... paths) {
        return from(paths);
    }

    @Override
    public JPAUpdateClause update(EntityPath<?> path) {
        return new JPAUpdateClause(getEntityManager(), path, nativeQueryHandler.getJpaQueryTemplates());
    }

    /**
     * Each query is bound to the current session data and entity manager at creation time.
     */
    protected DBQuery<?> createQuery() {
        SessionData sessionData = InvocationContext.getSessionData();
        return new DBQuery<>(getEntityManager(), nativeQueryHandler.getJpaQueryTemplates(), conversionHandler, sessionData);
    }

    /**
     * OptimisticLockException is a subclass of PersistenceException, so it must be caught first to
     * become StaleEntityException instead of UnexpectedDataAccessException.
     */
    private void flush(EntityManager em) {
        try {
            em.flush();
        } catch (OptimisticLockException e) {
            throw new StaleEntityException(e);
        } catch (PersistenceException e) {
            nativeQueryHandler.retryIfConnectionError(e);
            throw new UnexpectedDataAccessException(e);
        }

    }

}
