package org.alnovel.impl;

import com.querydsl.core.types.EntityPath;
import com.querydsl.jpa.impl.JPADeleteClause;
import com.querydsl.jpa.impl.JPAUpdateClause;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.function.Consumer;

import javassist.util.proxy.Proxy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QUser;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountHandler;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.utils.JPAUserVisibilityApplier;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.formatting.DataTranslationProxy;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.notifications.MailContentProducer;
import org.alnovel.impl.utils.notifications.NotificationHandler;
import org.alnovel.impl.utils.persistence.BaseEntityManagerHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.transaction.TransactionHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.IEntity;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Lazy;

/**
 * Superclass for all component implementations of the server
 */
public abstract class AbstractServerComponent {
    @Autowired
    private ApplicationContext applicationContext;
    protected @Autowired @Lazy TransactionHandler transactionHandler;
    protected @Autowired @Lazy TranslationHandler translationHandler;
    protected @Autowired @Lazy DataTranslationHandler dataTranslationHandler;
    protected @Autowired @Lazy ConfigurationHandler configurationHandler;
    protected @Autowired @Lazy AccountHandler accountHandler;
    protected @Autowired @Lazy NotificationHandler notificationHandler;
    protected @Autowired @Lazy ProfileFieldHandler profileFieldHandler;
    /**
     * An instance field rather than a static one, so getClass() names the concrete subclass in log
     * output.
     */
    private Logger logger;

    /**
     * Creates a new JPAUserVisibilityApplier for the given query and user field.
     */
    public JPAUserVisibilityApplier visibility(DBQuery<?> query, QUser user) {
        // The applier is created with new and is not a Spring bean, so it is passed through
        // BeanHandler.autowire to fill its injected fields. Both the user path and its group path
        // come from the same QUser.
        return InvocationContext.bean(BeanHandler.class).autowire(new JPAUserVisibilityApplier(query, user, user.group()));
    }

    /**
     * Creates a proxy for an object so it provides translated values.
     */
    protected <E> E dataTranslationProxy(final E object) {
        // A null object returns null without touching the session. Otherwise the language comes
        // from the current session's configuration.
        return object == null ? null : dataTranslationProxy(object, InvocationContext.getSessionData().getConfiguration().getLanguage());
    }

    /**
     * Creates a proxy for an object so it provides translated values into the given language.
     */
    protected <E> E dataTranslationProxy(final E object, final Language lang) {
        // Each call starts a fresh identity cache. Objects that are equal but distinct get
        // separate proxies. Use the overload taking a cache to share proxies across several calls.
        return dataTranslationProxy(object, lang, new IdentityHashMap<Object, Proxy>());
    }

    protected <E> E dataTranslationProxy(final E object, final Language lang, final IdentityHashMap<Object, Proxy> cache) {
        return DataTranslationProxy.proxy(object, dataTranslationHandler, lang, cache);
    }

    protected JPADeleteClause delete(final EntityPath<?> target) {
        return getBaseEntityManagerHandler().delete(target);
    }

    protected void detach(final IEntity entity) {
        getBaseEntityManagerHandler().detach(entity);
    }

    protected <E extends IEntity> E find(final Class<E> entityClass, final Long id) throws EntityNotFoundException {
        return getBaseEntityManagerHandler().find(entityClass, id);
    }

    protected void flush() {
        getBaseEntityManagerHandler().flush();
    }

    protected DBQuery<?> from(final EntityPath<?>... entities) {
        return getBaseEntityManagerHandler().from(entities);
    }

    /**
     * Returns a query over a single entity, typed by that entity
     */
    @SuppressWarnings("unchecked")
    protected <E> DBQuery<E> from(final EntityPath<E> entity) {
        return (DBQuery<E>) getBaseEntityManagerHandler().from(entity);
    }

    protected DBQuery<?> fromCacheable(final EntityPath<?> entity) {
        return getBaseEntityManagerHandler().fromCacheable(entity);
    }

    /**
     * Retrieve the {@link ApplicationContext}
     *
     * @return the {@link ApplicationContext} that this component is running on
     */
    protected ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * Subclasses choose the entity manager handler. All query, persist, remove and batch helpers
     * below depend on it.
     */
    protected abstract BaseEntityManagerHandler getBaseEntityManagerHandler();

    /**
     * Gets a formatter for the session context
     */
    protected FormatterImpl getFormatter() {
        return getFormatter(getSessionData().getConfiguration());
    }

    /**
     * Gets a formatter for the given user
     */
    protected FormatterImpl getFormatter(final BasicUser basicUser) {
        // Uses the given user's configuration, not the session's, so values are formatted per that
        // user's settings even when someone else is logged in.
        return getFormatter(configurationHandler.getAccessor(basicUser));
    }

    /**
     * Gets a formatter for the given configuration
     */
    protected FormatterImpl getFormatter(final ConfigurationAccessor configuration) {
        return InvocationContext.getFormatter(configuration);
    }

    /**
     * Returns the logger for this component's class, creating it on first use
     */
    protected Logger getLogger() {
        // Lazy creation is not synchronized. Concurrent first calls may each assign a logger, but
        // log4j returns the logger it keeps for the class name, so the result is the same.
        if (logger == null) {
            logger = LogManager.getLogger(getClass());
        }
        return logger;
    }

    protected String getRemoteAddress() {
        return getSessionData().getRemoteAddress();
    }

    protected SessionData getSessionData() {
        return InvocationContext.getSessionData();
    }

    protected MailContentProducer.MailContentBuilder mailContentBuilder() {
        return MailContentProducer.builder(translationHandler);
    }

    /**
     * Defaults to NEW_LINE_TO_BR, like the session-language message overload in the networked
     * subclass.
     */
    protected String message(final Language language, final MessageKey key, final Object... params) {
        return translationHandler.message(MessageFormat.NEW_LINE_TO_BR, language, key, params);
    }

    protected String message(final MessageFormat format, final Language language, final MessageKey key, final Object... params) {
        return translationHandler.message(format, language, key, params);
    }

    protected void persist(final IEntity entity) {
        getBaseEntityManagerHandler().persist(entity);
    }

    /**
     * Processes all items in the iterable in batches, passing each one to the consumer
     * @return The number of processed items, or 0 when the iterable is null
     */
    protected <T> long processBatch(final Iterable<T> iterable, final Consumer<T> consumer) {
        // A null iterable counts as empty: the consumer is never called and 0 is returned.
        if (iterable == null) {
            return 0;
        }
        return processBatch(iterable.iterator(), consumer);
    }

    /**
     * Processes all items in the iterator in batches, passing each one to the consumer
     * @return The number of processed items
     */
    protected <T> long processBatch(final Iterator<T> iterator, final Consumer<T> consumer) {
        // Batching is delegated to QueryHelper with this component's entity manager handler. The
        // returned count is the number of items handed to the consumer.
        return QueryHelper.processBatch(getBaseEntityManagerHandler(), iterator, consumer);
    }

    protected <E extends IEntity> E refresh(final E entity) {
        return getBaseEntityManagerHandler().refresh(entity);
    }

    protected void remove(final IEntity entity) {
        getBaseEntityManagerHandler().remove(entity);
    }

    protected <E extends SimpleEntity> DBQuery<E> selectFrom(final EntityPath<E> entity) {
        return getBaseEntityManagerHandler().selectFrom(entity);
    }

    protected <E extends SimpleEntity> DBQuery<E> selectFromCacheable(final EntityPath<E> entity) {
        return getBaseEntityManagerHandler().selectFromCacheable(entity);
    }

    protected DBQuery<?> subQuery(final EntityPath<?>... entities) {
        return getBaseEntityManagerHandler().subQuery(entities);
    }

    /**
     * Returns a sub query over a single entity, typed by that entity
     */
    @SuppressWarnings("unchecked")
    protected <E> DBQuery<E> subQuery(final EntityPath<E> entity) {
        return (DBQuery<E>) getBaseEntityManagerHandler().subQuery(entity);
    }

    protected JPAUpdateClause update(final EntityPath<?> target) {
        return getBaseEntityManagerHandler().update(target);
    }
}
