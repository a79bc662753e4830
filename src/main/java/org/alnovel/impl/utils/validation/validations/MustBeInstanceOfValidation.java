/*
 * Checks that a value object refers to an existing entity of the given type by looking it up, by
 * id first and otherwise by internal name. A user locator is accepted only when the type is User,
 * and values that are not entity value objects fail.
 */
package org.alnovel.impl.utils.validation.validations;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.users.User;
import org.alnovel.model.EntityVO;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Validates the property value is instance of the given type
 */
public class MustBeInstanceOfValidation extends BasePropertyValidation {

    private final Class<? extends BaseEntity> entityType;

    public MustBeInstanceOfValidation(final Class<? extends BaseEntity> entityType) {
        this.entityType = entityType;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        // Decided by the requested type alone, with no lookup.
        if (value instanceof UserLocatorVO) {
            return User.class == entityType;
        } else if (value instanceof EntityVO) {
            final EntityVO vo = (EntityVO) value;
            Long id = EntityVO.getId(vo);
            String internalName = null;
            if (vo instanceof IInternalNamedEntity) {
                internalName = ((IInternalNamedEntity) vo).getInternalName();
            }
            // A value with neither id nor internal name passes without a lookup; any exception
            // from a lookup, including asSubclass on a type that is not an IInternalNamedEntity,
            // makes the value invalid.
            try {
                if (id != null) {
                    getEntityManagerHandler().find(entityType, id);
                } else if (internalName != null) {
                    getEntityManagerHandler().find(entityType.asSubclass(IInternalNamedEntity.class), internalName);
                }
                return true;
            } catch (final Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

}
