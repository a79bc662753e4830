package org.alnovel.security;

import org.alnovel.entities.BaseEntity;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityData;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.PermissionUserAccess;

/**
 * Common security rules for CRUD services using global permission rules
 * @param <DTO> The DTO type for the given entity
 * @param <E> The entity type for the service
 * @param <D> The data type for the given entity
 * @param <DP> The data parameters type for the given entity
 */
public abstract class SimpleCRUDServiceSecurity<DTO extends EntityDTO, E extends BaseEntity, D extends EntityData<DTO>, DP> extends CRUDServiceSecurity<DTO, E, D, DP> {

	protected final Permission viewPermission;
	protected final Permission managePermission;

	/**
	 * Both permissions are validated at construction, so a permission with user access other than
	 * NONE fails when the bean is created.
	 */
	public SimpleCRUDServiceSecurity(final Class<E> entityClass, final Permission viewPermission, final Permission managePermission) {
		super(entityClass);
		this.viewPermission = validate(viewPermission);
		this.managePermission = validate(managePermission);
	}

	/**
	 * The entity is ignored and only the global permission decides. hasManageAccess still adds the
	 * network rule.
	 */
	@Override
	public final boolean doHasManageAccess(final E entity) {
		return hasManagePermission();
	}

	@Override
	public final boolean doHasViewAccess(final E entity) {
		return hasViewPermission();
	}

	@Override
	protected final void checkCreateNew(final DP params) {
		checkManagePermission();
	}

	/**
	 * Checks if the requester has the manage permission
	 * @throws PermissionDeniedException in case of a negative check
	 * @see #managePermission
	 */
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

	/**
	 * Checks if the requester has the manage permission
	 * @see #managePermission
	 */
	protected final boolean hasManagePermission() {
		// A null permission means no restriction.
		return managePermission == null ? true : hasPermission(managePermission);
	}

	/**
	 * Checks if the requester has the view permission
	 * @see #viewPermission
	 */
	protected final boolean hasViewPermission() {
		// A null permission means no restriction.
		return viewPermission == null ? true : hasPermission(viewPermission);
	}

	/**
	 * Validates that the permission, if any, has user access {@link PermissionUserAccess#NONE}
	 */
	private Permission validate(final Permission permission) {
		// Only permissions with user access NONE are accepted. A null permission is allowed.
		if (permission != null && permission.getUserAccess() != PermissionUserAccess.NONE) {
			throw new IllegalArgumentException("SimpleCRUDServiceSecurity should only permissions with user access NONE, but attempted to use " + permission + " which has user access " + permission.getUserAccess());
		}
		return permission;
	}

}
