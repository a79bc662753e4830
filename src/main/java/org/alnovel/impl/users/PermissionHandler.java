package org.alnovel.impl.users;

import java.util.Collection;
import java.util.List;

import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.utils.MessageKey;

/**
 * Handles a setting of products which is stored as permissions: it reads the permissions into the
 * product DTO and the active products data, and writes the DTO setting back as permissions.
 *
 * @param <DTO> The product DTO type
 * @param <AD> The active products data type
 */
public interface PermissionHandler<DTO extends ProductDTO, AD extends ActiveProductsData> {

    /**
     * Returns the DTO property holding the setting
     */
    Property<?, ? super DTO> getDTOProperty();

    /**
     * Returns the key of the setting label
     */
    MessageKey getKey();

    /**
     * Returns the permissions this handler manages
     */
    List<Permission> getPermissions();

    /**
     * Fills the active products data from the given permissions. Handlers with nothing to show in
     * the data do nothing.
     */
    default void readPermissions(final Collection<Permission> permissions, final AD data) {
    }

    /**
     * Fills the DTO from the given permissions. Handlers whose setting is not read from permissions
     * do nothing.
     */
    default void readPermissions(final Collection<Permission> permissions, final DTO dto) {
    }

    /**
     * Adds or removes the managed permissions according to the DTO setting
     */
    void writePermissions(DTO dto, Collection<Permission> permissions);
}
