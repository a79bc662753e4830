/*
 * Restricts a configuration-entity CRUD service to two fixed permissions, one to view and one to
 * manage, so access to a given entity never depends on the entity itself. Both permissions are
 * validated in the constructor. Subclasses call checkViewPermission or checkManagePermission
 * before delegating to their implementation, and creating a new entity requires the manage
 * permission. A null permission means that kind of access is always granted.
 */
package org.alnovel.security;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityData;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.PermissionUserAccess;

/**
 * Security for CRUD services that have to only check simple permission levels (view / manage)
 */
public abstract class SimpleConfigurationEntityCRUDServiceSecurity<DTO extends EntityDTO, E extends ConfigurationEntity, D extends EntityData<DTO>, DP> extends ConfigurationEntityCRUDServiceSecurity<DTO, E, D, DP> {

    /**
     * When null, hasViewPermission returns true for every caller without consulting hasPermission.
     */
    protected final Permission viewPermission;
    protected final Permission managePermission;

    public SimpleConfigurationEntityCRUDServiceSecurity(final Class<E> entityClass, final Permission viewPermission, final Permission managePermission) {
        super(entityClass);
        // Validation runs at construction, so a subclass that passes a permission whose user
        // access is not NONE fails with IllegalArgumentException as soon as it is instantiated.
        this.viewPermission = validate(viewPermission);
        this.managePermission = validate(managePermission);
    }

    @Override
    protected final void checkCreateNew(final DP params) {
        checkManagePermission();
    }

    @Override
    public final boolean doHasManageAccess(final E entity) {
        // The entity argument is ignored, so every entity of this type gets the same answer.
        return hasManagePermission();
    }

    @Override
    public final boolean doHasViewAccess(final E entity) {
        return hasViewPermission();
    }

    protected final void checkManagePermission() throws PermissionDeniedException {
        if (!hasManagePermission()) {
            throw new PermissionDeniedException();
        }
    }

    protected final void checkViewPermission() throws PermissionDeniedException {
        if (!hasViewPermission()) {
            throw new PermissionDeniedException();
        }
    }

    protected final boolean hasManagePermission() {
        // A null manage permission short-circuits to true; otherwise the inherited hasPermission
        // decides.
        return managePermission == null ? true : hasPermission(managePermission);
    }

    protected final boolean hasViewPermission() {
        return viewPermission == null ? true : hasPermission(viewPermission);
    }

    private Permission validate(final Permission permission) {
        // Null passes validation and is stored as is, which later grants that access to everyone.
        if (permission != null && permission.getUserAccess() != PermissionUserAccess.NONE) {
            throw new IllegalArgumentException("SimpleCRUDServiceSecurity should only permissions with user access NONE, but attempted to use " + permission + " which has user access " + permission.getUserAccess());
        }
        return permission;
    }
}
