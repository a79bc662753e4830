/*
 * Abstract permission handler that always reports exactly one permission, the one given to its
 * constructor. The DTO property, active data property and DTO type key pass unchanged to the
 * single-permission base.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.List;

import org.alnovel.entities.users.Product;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.utils.MessageKey;

/**
 * A single permission handler having one fixed permission as its only permission
 */
public abstract class SingleOnePermissionPermissionHandlerImpl<T, P extends Product, DTO extends ProductDTO, AD extends ActiveProductsData> extends SinglePermissionHandlerImpl<T, P, DTO, AD> {
    protected final Permission permission;


    public SingleOnePermissionPermissionHandlerImpl(final Permission permission, final Property<T, ? super DTO> dtoProperty, final Property<T, ? super AD> activeDataProperty, final MessageKey dtoTypeKey) {
        super(dtoProperty, activeDataProperty, dtoTypeKey);
        this.permission = permission;
    }

    @Override
    public List<Permission> getPermissions() {
        // Returns an immutable one-element list, so callers cannot add or remove permissions
        // through it.
        return Collections.singletonList(permission);
    }

}
