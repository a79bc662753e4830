package org.alnovel.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Base of the value objects which stand for an entity. Two entity VOs of the same class are equal
 * when they have the same id.
 */
public class EntityVO extends Bean implements EntityModel {

    private static final long serialVersionUID = 1L;

    private Long id;

    public EntityVO() {
    }

    public EntityVO(final Long id) {
        this.id = id;
    }

    /**
     * Returns the id of the given model object, or null when it is null
     */
    public static Long getId(final EntityModel model) {
        return model == null ? null : model.getId();
    }

    /**
     * Returns the ids of the given model objects, skipping nulls
     */
    public static List<Long> getIds(final Iterable<? extends EntityModel> models) {
        final List<Long> ids = new ArrayList<>();
        if (models != null) {
            for (final EntityModel model : models) {
                final Long id = getId(model);
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * Same as {@link #getId(EntityModel)}
     */
    public static Long id(final EntityModel model) {
        return getId(model);
    }

    /**
     * Same as {@link #getIds(Iterable)}
     */
    public static List<Long> ids(final Iterable<? extends EntityModel> models) {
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
