/*
 * Handles a product permission backed by a set property of the product DTO, writing the single
 * permission according to whether that set is non-empty.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;

/**
 * Permission handler for a set property, granting the permission when the set is not empty
 */
public class CollectionPermissionHandlerImpl<DTO extends ProductDTO, AD extends ActiveProductsData> extends BasePermissionHandlerImpl<Set<?>, Set<?>, DTO, AD> {

    private final Permission permission;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public CollectionPermissionHandlerImpl(Permission permission, SetProperty<?, ? super DTO> dtoProperty, MessageKey label) {
        // The raw cast lets a set-typed DTO property be passed to the base constructor, and the
        // second property argument is left null.
        super((Property) dtoProperty, null, label);
        this.permission = permission;
    }

    @Override
    public List<Permission> getPermissions() {
        return Collections.singletonList(permission);
    }

    @Override
    public void writePermissions(DTO dto, Collection<Permission> perms) {
        Collection<?> elements = (Collection<?>) dto.get(dtoProperty);
        // Reads the DTO's set and passes the permission to addOrRemove with a non-empty flag, so a
        // set such as {a} yields true and an empty set yields false.
        CollectionHelper.addOrRemove(perms, permission, CollectionHelper.isNotEmpty(elements));
    }
}
