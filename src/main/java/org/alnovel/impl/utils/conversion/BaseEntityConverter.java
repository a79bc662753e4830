/*
 * Turns DTOs, value objects, numeric ids or strings into entities. instantiate either loads an
 * existing entity by id or internal name through the entity manager handler or creates a new one,
 * and fill then copies properties only when the source is a DTO or the entity is still transient.
 * Versioned targets (BaseEntity) get an optimistic-lock check: a DTO with an id must carry a
 * version equal to the loaded entity's, or StaleEntityException is thrown. The no-arg constructor
 * serves only the generic SimpleEntity converter; subclasses pass their concrete type.
 */
package org.alnovel.impl.utils.conversion;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityVO;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.StaleEntityException;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BaseEntityConverter<E extends SimpleEntity> extends ObjectConverter<E> {

    @Autowired
    protected ApplicationHandler applicationHandler;

    public BaseEntityConverter() {
        super((Class<E>) SimpleEntity.class);
        // Only this exact class may use the SimpleEntity default, so a subclass that calls this
        // constructor fails at construction with IllegalArgumentException.
        if (!getClass().equals(BaseEntityConverter.class)) {
            throw new IllegalArgumentException("Subclasses are not meant to use the default constructor");
        }
    }

    public BaseEntityConverter(final Class<E> beanType) {
        super(beanType);
    }

    @Override
    protected void fill(final Object source, final E entity, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        // Fill only if the source is an EntityDTO or a transient entity
        if (source instanceof EntityDTO || entity.isTransient()) {
            // A persistent entity referenced by a VO, a number or a string is therefore returned
            // as loaded, and its properties are not overwritten from the source.
            super.fill(source, entity, restrictions, context);
        }
    }

    /**
     * Finds the entity of the given type and id
     */
    protected E find(final Class<E> entityType, final Long id) {
        return entityManagerHandler.find(entityType, id);
    }

    @Override
    protected E instantiate(final Class<E> entityType, final Object source, final InvocationContext.ConversionContext context) {
        Long id = null;
        String internalName = null;
        // idReady marks sources that only reference an entity. When such a source yields neither
        // an id nor an internal name, the result is null rather than a fresh instance.
        boolean idReady = false;
        Integer version = null;
        if (source instanceof EntityDTO) {
            final EntityDTO dto = (EntityDTO) source;
            id = dto.getId();
            if (BaseEntity.class.isAssignableFrom(entityType)) {
                // Only base entities are versioned
                version = dto.getVersion();
                // On a versioned type, an id without a version is rejected as stale instead of
                // skipping the check.
                if (id != null && version == null) {
                    throw new StaleEntityException();
                }
            }
        } else if (source instanceof EntityVO) {
            final EntityVO vo = (EntityVO) source;
            id = EntityVO.id(vo);
            if (id == null && vo instanceof IInternalNamedEntity) {
                internalName = ((IInternalNamedEntity) vo).getInternalName();
            }
            idReady = true;
        } else if (source instanceof Number) {
            id = ((Number) source).longValue();
            idReady = true;
        } else if (source instanceof String) {
            // Example: " 42 " trims to "42" and becomes id 42, while "someName" fails to parse and
            // is kept as an internal name. A blank string yields neither, and because idReady is
            // true the result is null.
            final String trimmed = org.alnovel.utils.StringHelper.trimToNull(source);
            if (trimmed != null) {
                // Try to just parse the id
                try {
                    id = Long.parseLong(trimmed);
                } catch (final NumberFormatException e) {
                    internalName = trimmed;
                }
            }
            idReady = true;
        }
        // Types that cannot be looked up by internal name drop it here. A non-numeric string for
        // such a type then ends as null.
        if (internalName != null && !IInternalNamedEntity.class.isAssignableFrom(entityType)) {
            internalName = null;
        }
        E entity = null;
        // Sources of any other kind, including null, leave idReady false and get a fresh instance,
        // which fill then populates.
        if (id == null && internalName == null) {
            if (!idReady) {
                entity = beanHandler.instantiate(entityType);
            }
        } else {
            if (id != null) {
                entity = this.find(entityType, id);
            } else if (internalName != null) {
                entity = entityType.cast(entityManagerHandler.find(entityType.asSubclass(IInternalNamedEntity.class), internalName));
            }
            // Only DTO sources set version, so only they reach this check. For example, a DTO with
            // version 3 against a stored version 4 throws.
            if (entity instanceof BaseEntity && version != null && !version.equals(((BaseEntity) entity).getVersion())) {
                throw new StaleEntityException();
            }
        }
        return entity;
    }

}
