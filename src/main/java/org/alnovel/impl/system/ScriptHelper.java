/*
 * Declares the helpers that custom scripts call. They register listeners named for the end, commit
 * or rollback, reach Spring beans and the application context, and share a concurrent map of
 * globals. They also mask and unmask ids, process items in batches and wrap objects as maps.
 */
package org.alnovel.impl.system;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Consumer;

import org.alnovel.entities.system.CustomField;
import org.springframework.context.ApplicationContext;

/**
 * Helper methods available to custom scripts.
 */
public interface ScriptHelper {

    /**
     * After-end listeners receive a Boolean, while before-end, commit and rollback listeners are
     * plain Runnables. Each kind has a Transactional variant except before-end.
     */
    void addOnAfterEnd(Consumer<Boolean> listener);

    void addOnAfterEndTransactional(Consumer<Boolean> listener);

    void addOnBeforeEnd(Runnable listener);

    void addOnCommit(Runnable listener);

    void addOnCommitTransactional(Runnable listener);

    void addOnRollback(Runnable listener);

    void addOnRollbackTransactional(Runnable listener);

    <T> T bean(Class<T> beanClass);

    ApplicationContext getApplicationContext();

    Map<String, Object> getBeanMap();

    ConcurrentMap<String, Object> getGlobals();

    Long maskId(Object id);

    <T> long processBatch(Iterable<T> items, Consumer<T> consumer);

    Long unmaskId(Object id);

    Map<String, Object> wrap(Object object);

    Map<String, Object> wrap(Object object, Collection<? extends CustomField<?, ?, ?>> fields);

    Object bean(String name);

    <T> long processBatch(Iterator<T> items, Consumer<T> consumer);

}
