package org.alnovel.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Base of the value objects which stand for an entity. Two entity VOs of the same class are equal
 * when they have the same id.
 */
public class EntityVO extends Bean implements EntityModel, IEntity {

    private static final long serialVersionUID = 1L;

    private Long id;

    public EntityVO() {
    }

    public EntityVO(final Long id) {
        this.id = id;
    }

    /**
     * Creates an instance with the given property set
     */
    public <T> EntityVO(final Property<T, ?> property, final T value) {
        set(property, value);
    }

    /**
     * Returns the id of the given model object or entity, or null when it is null or has no id
     */
    public static Long getId(final Object model) {
        if (model instanceof EntityModel) {
            return ((EntityModel) model).getId();
        } else if (model instanceof IEntity) {
            return ((IEntity) model).getId();
        }
        return null;
    }

    /**
     * Returns the ids of the given model objects or entities, skipping nulls
     */
    public static List<Long> getIds(final Iterable<?> models) {
        final List<Long> ids = new ArrayList<>();
        if (models != null) {
            for (final Object model : models) {
                final Long id = getId(model);
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * Same as {@link #getId(Object)}
     */
    public static Long id(final Object model) {
        return getId(model);
    }

    /**
     * Same as {@link #getIds(Iterable)}
     */
    public static List<Long> ids(final Iterable<?> models) {
        return getIds(models);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass() || id == null) {
            return false;
        }
        return id.equals(((EntityVO) obj).id);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : Objects.hash(getClass(), id);
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }
}
