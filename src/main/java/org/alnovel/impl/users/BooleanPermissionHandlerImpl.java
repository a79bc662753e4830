/*
 * Ties one permission to a boolean product setting: a value is true exactly when the permission is
 * in the given collection or product. Writing adds the permission when the DTO property is TRUE
 * and removes it otherwise.
 */
package org.alnovel.impl.users;

import java.util.Collection;

import org.alnovel.entities.users.Product;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;

public class BooleanPermissionHandlerImpl<DTO extends ProductDTO, AD extends ActiveProductsData> extends SingleOnePermissionPermissionHandlerImpl<Boolean, Product, DTO, AD> {

    public BooleanPermissionHandlerImpl(final Permission permission, final Property<Boolean, ? super DTO> dtoProperty,
            final Property<Boolean, ? super AD> dataProperty, final MessageKey key) {
        super(permission, dtoProperty, dataProperty, key);
    }

    @Override
    public Boolean getValue(final Product product) {
        return product.getPermissions().contains(permission);
    }

    @Override
    public void readPermissions(final Collection<Permission> permissions, final AD data) {
        final boolean value = permissions.contains(permission);
        // The data property may be null, in which case the active products data is left unchanged.
        if (dataProperty != null) {
            data.set(dataProperty, value);
        }
    }

    @Override
    public void readPermissions(final Collection<Permission> permissions, final DTO dto) {
        final boolean value = permissions.contains(permission);
        dto.set(dtoProperty, value);
    }

    @Override
    public void writePermissions(final DTO dto, final Collection<Permission> permissions) {
        // A null DTO value counts as false, so the permission is removed.
        final Boolean value = dto.get(dtoProperty);
        CollectionHelper.addOrRemove(permissions, permission, Boolean.TRUE.equals(value));
    }
}
