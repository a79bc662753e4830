/*
 * Product permission handler for an Integer entity property. It reads the value from the entity
 * through a query path and grants the permission on a DTO only when the integer is positive. For
 * example, a DTO value of 3 adds the permission, while 0 or null removes it.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.NumberPath;

import java.util.Collection;

import org.alnovel.entities.users.Product;
import org.alnovel.impl.utils.validation.EntityPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;

/**
 * A product permission checker for integer properties
 */
public class IntegerPermissionHandlerImpl<P extends Product, DTO extends ProductDTO, AD extends ActiveProductsData>
        extends SingleOnePermissionPermissionHandlerImpl<Integer, P, DTO, AD> {

    private PropertyAccess access;

    public IntegerPermissionHandlerImpl(final Permission permission,
            final NumberPath<Integer> property, final Property<Integer, ? super DTO> dtoProperty,
            final MessageKey errorKey) {
        super(permission, dtoProperty, null, errorKey);
        // The query path is wrapped in an EntityPropertyAccess, which getValue uses to read the
        // property from an entity.
        access = new EntityPropertyAccess(property);
    }

    @Override
    public Integer getValue(final P entity) {
        return (Integer) access.get(entity);
    }

    @Override
    public void writePermissions(final DTO dto, final Collection<Permission> permissions) {
        final Integer value = dto.get(dtoProperty);
        // A null value counts as 0, so a missing number removes the permission just as 0 or a
        // negative value does.
        final int num = value == null ? 0 : value;
        CollectionHelper.addOrRemove(permissions, permission, num > 0);
    }

}
