package org.alnovel.impl.utils.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.Embeddable;

import org.apache.commons.lang3.SerializationUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.springframework.context.ApplicationContext;

/**
 * The form in which a value is kept in a cache, so it can be shared among invocations and cluster
 * members: entities are kept by class and id, and loaded again when the value is unwrapped;
 * collections, maps, embeddables and boolean properties holders are kept element by element; and
 * other values are kept as serializable copies.
 */
public abstract class AccessorCacheValue implements Serializable {

    /**
     * An entity, kept by class and id
     */
    private static class EntityAccessorCacheValue extends AccessorCacheValue {
        private static final long serialVersionUID = 1L;
        private final Class<? extends SimpleEntity> entityClass;
        private final Long id;

        EntityAccessorCacheValue(final SimpleEntity entity) {
            this.entityClass = entity.getClass();
            this.id = entity.getId();
        }

        @Override
        public String toString() {
            return "EntityAccessorCacheValue [" + entityClass.getSimpleName() + "#" + id + "]";
        }

        @Override
        public Object unwrap(final ApplicationContext applicationContext) {
            return applicationContext.getBean(RawEntityManagerHandler.class).find(entityClass, id);
        }
    }

    /**
     * Any other serializable value. Values that can be changed are copied when unwrapped, so the
     * cached value is never changed by its users.
     */
    private static class SimpleAccessorCacheValue extends AccessorCacheValue {
        private static final long serialVersionUID = 1L;
        private final Serializable value;

        SimpleAccessorCacheValue(final Serializable value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "SimpleAccessorCacheValue [" + value + "]";
        }

        @Override
        public Object unwrap(final ApplicationContext applicationContext) {
            // A transient entity (such as the disabled configuration of a channel) is not cloned: what it
            // references isn't all serializable
            if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character || value instanceof Enum || value instanceof Class
                    || value instanceof SimpleEntity) {
                return value;
            } else if (value instanceof byte[]) {
                return ((byte[]) value).clone();
            } else if (value instanceof Date) {
                return ((Date) value).clone();
            }
            return SerializationUtils.clone(value);
        }
    }

    private static final long serialVersionUID = 1L;

    /**
     * Returns the cache form of the given value
     * @throws IllegalArgumentException if the value cannot be kept in a cache
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static AccessorCacheValue create(final Object value) {
        if (value instanceof AccessorCacheValue) {
            return (AccessorCacheValue) value;
        } else if (value instanceof SimpleEntity && ((SimpleEntity) value).isPersistent()) {
            return (AccessorCacheValue) new EntityAccessorCacheValue((SimpleEntity) value);
        } else if (value instanceof BooleanPropertiesHolder) {
            return (AccessorCacheValue) new BooleanPropertiesHolderCacheValue((BooleanPropertiesHolder<?>) value);
        } else if (value instanceof Map) {
            return (AccessorCacheValue) MapAccessorCacheValue.create((Map<?, ?>) value);
        } else if (value instanceof Collection) {
            final Collection<?> source = (Collection<?>) value;
            final Collection<AccessorCacheValue> values = source instanceof Set ? new LinkedHashSet<>() : new ArrayList<>();
            for (final Object element : source) {
                values.add(create(element));
            }
            return (AccessorCacheValue) new CollectionAccessorCacheValue((Collection) values);
        } else if (value != null && value.getClass().isAnnotationPresent(Embeddable.class)) {
            return (AccessorCacheValue) new EmbeddableAccessorCacheValue(value);
        } else if (value == null || value instanceof Serializable) {
            return (AccessorCacheValue) new SimpleAccessorCacheValue((Serializable) value);
        }
        throw new IllegalArgumentException("Cannot cache a value of " + value.getClass().getName());
    }

    /**
     * Returns the actual value, of the type the caller expects
     */
    public abstract <T> T unwrap(ApplicationContext applicationContext);
}
