/*
 * Indexes every EntityLogHandler bean in the Spring context by its log type and by its entity
 * class, and answers which handler applies to an entity. initialize() fills both maps once at
 * startup and fails bean creation when some EntityLogType has no handler; after that the lookups
 * only read the maps.
 */
package org.alnovel.impl.system;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class EntityLogRegistryImpl implements EntityLogRegistry {

    private Map<EntityLogType, EntityLogHandler<? extends SimpleEntity, ? extends EntityDTO>> handlersByType = new HashMap<>();
    private Map<Class<? extends SimpleEntity>, EntityLogHandler<? extends SimpleEntity, ? extends EntityDTO>> handlersByClass = new HashMap<>();

    @Autowired
    private ApplicationContext applicationContext;

    @Override
    @SuppressWarnings("rawtypes")
    public EntityLogHandler getHandler(final Class c) {

        // Tries the exact class first, then walks up the superclasses up to and including
        // SimpleEntity. For example, with a handler only for a class A, a query for a subclass of
        // A misses once, then hits on A. Returns null when no class on the way has a handler.
        EntityLogHandler handler = handlersByClass.get(c);
        Class upcomingClass = c;

        // Walk up the class hierarchy until a handler is found
        while (handler == null && upcomingClass != SimpleEntity.class) {
            upcomingClass = upcomingClass.getSuperclass();
            handler = handlersByClass.get(upcomingClass);
        }
        return handler;
    }

    @Override
    public <T extends SimpleEntity, DTO extends EntityDTO> EntityLogHandler<T, DTO> getHandler(final EntityLogType type) {
        return (EntityLogHandler<T, DTO>) handlersByType.get(type);
    }

    public Iterable<EntityLogHandler<? extends SimpleEntity, ? extends EntityDTO>> getHandlers() {
        // Returns a view: each iteration reads the current values of handlersByType.
        return () -> handlersByType.values().iterator();
    }

    @Override
    public <E extends SimpleEntity> boolean isLogEnabled(final E entity) {
        final EntityLogHandler handler = getHandler(entity.getClass());
        // An entity whose class has no handler is never logged.
        return handler != null && handler.isLogEnabled(entity);
    }

    @PostConstruct
    private void initialize() {
        applicationContext.getBeansOfType(EntityLogHandler.class).values().stream().forEach(this::register);

        // Both maps use put(), so two handlers for one type keep only the last one; the size then
        // equals the enum length only when every type has a handler.
        if (handlersByType.size() != EntityLogType.values().length) {
            throw new BeanInitializationException(String.format("Please ensure there is an %s for each %s", EntityLogHandler.class.getName(), EntityLogType.class.getName()));
        }
    }

    private void register(EntityLogHandler<? extends SimpleEntity, ? extends EntityDTO> handler) {
        handlersByType.put(handler.getType(), handler);
        handlersByClass.put(handler.getEntityClass(), handler);
    }
}
