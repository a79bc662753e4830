package org.alnovel.impl.users;

import java.util.Collection;
import java.util.List;

import org.alnovel.entities.users.Product;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.access.Role;

/**
 * Converts products of a kind between entity and DTO, and handles the settings of the kind which are stored as permissions.
 */
public interface ProductConversionHandler<P extends Product, DTO extends ProductDTO, AD extends ActiveProductsData> {

    void fill(Collection<Permission> permissions, AD dto);

    Class<AD> getActiveDataType();

    String getAdditionalCollectionForPermission(Permission permission);

    Property<?, ?> getDtoCollectionProperty(Permission permission);

    Class<DTO> getDTOType();

    Class<P> getEntityType();

    List<PermissionHandler<DTO, AD>> getPermissionHandlers();

    Collection<Permission> getPermissionsForProperty(Property<?, ?> property);

    String getProductPropertyForDtoProperty(Property<?, ?> property);

    DTO toDTO(P entity);

    P toEntity(DTO dto);

    /**
     * Returns the role of the users who have products of this kind
     */
    Role getRole();
}
