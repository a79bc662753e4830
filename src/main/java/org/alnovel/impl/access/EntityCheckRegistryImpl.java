/*
 * Keeps one EntityCheck per entity class and finds the check for a type by walking up its
 * superclass chain until one is registered. Registration allows one check per class: a second
 * check for the same class throws an IllegalStateException.
 */
package org.alnovel.impl.access;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.alnovel.entities.SimpleEntity;
import org.springframework.stereotype.Component;

@Component
public class EntityCheckRegistryImpl implements EntityCheckRegistry {

    private ConcurrentMap<Class<?>, EntityCheck<?>> registry = new ConcurrentHashMap<Class<?>, EntityCheck<?>>();

    @SuppressWarnings("unchecked")
    @Override
    public <E extends SimpleEntity> EntityCheck<? super E> get(final Class<E> type) {
        EntityCheck<? super E> check = null;
        Class<?> current = type;
        // Stops at the first class with a registered check or at SimpleEntity, whose own entry is
        // never consulted; a subclass without its own check inherits its nearest superclass's
        // check, and null is returned when none exists.
        while (check == null && !SimpleEntity.class.equals(current)) {
            check = (EntityCheck<? super E>) registry.get(current);
            current = current.getSuperclass();
        }
        return check;
    }

    public <E extends SimpleEntity> void register(final EntityCheck<E> check) {
        // putIfAbsent makes the duplicate check atomic, so concurrent registrations for one class
        // leave exactly one winner.
        final EntityCheck<?> previous = registry.putIfAbsent(check.getEntityType(), check);
        if (previous != null) {
            throw new IllegalStateException("There is already an EntityCheck for " + check.getEntityType());
        }
    }

}
