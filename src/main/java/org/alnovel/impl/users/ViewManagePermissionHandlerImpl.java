/*
 * Converts between a pair of permissions, view and manage, and a three-level ViewManageOperation
 * for products, DTOs and active-product data. readOperation decides the level from a permission
 * collection, giving manage priority over view, and writePermissions does the reverse by editing a
 * mutable collection. Both read paths store the level under the property given to the constructor.
 */
package org.alnovel.impl.users;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.alnovel.entities.users.Product;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.users.products.ViewManageOperation;
import org.alnovel.utils.MessageKey;

public class ViewManagePermissionHandlerImpl<DTO extends ProductDTO, AD extends ActiveProductsData> extends
		SinglePermissionHandlerImpl<ViewManageOperation, Product, DTO, AD> {

	private final Permission viewPermission;
	private final Permission managePermission;

	public ViewManagePermissionHandlerImpl(final Permission viewPermission,
			final Permission managePermission,
			final Property<ViewManageOperation, ? super DTO> dtoProperty,
			final Property<ViewManageOperation, ? super AD> dataProperty,
			final MessageKey productNameKey) {
		super(dtoProperty, dataProperty, productNameKey);
		this.viewPermission = viewPermission;
		this.managePermission = managePermission;
	}

	public ViewManageOperation getOperation(final Permission permission) {
		// Wraps the one permission in a list, so managePermission gives MANAGE, viewPermission
		// gives VIEW and any other permission gives NONE.
		return readOperation(Collections.singletonList(permission));
	}

	@Override
	public List<Permission> getPermissions() {
		return Arrays.asList(viewPermission, managePermission);
	}

	@Override
	public ViewManageOperation getValue(final Product product) {
		return readOperation(product.getPermissions());
	}

	@Override
	public void readPermissions(final Collection<Permission> permissions, final AD data) {
		final ViewManageOperation operation = readOperation(permissions);
		data.set(dataProperty, operation);
	}

	@Override
	public void readPermissions(final Collection<Permission> permissions, final DTO dto) {
		final ViewManageOperation operation = readOperation(permissions);
		dto.set(dtoProperty, operation);
	}

	@Override
	public void writePermissions(final DTO dto, final Collection<Permission> permissions) {
		final ViewManageOperation operation = dto.get(dtoProperty);
		// View is granted whenever isAccessible accepts the operation, and manage only for MANAGE.
		// Each permission outside its case is removed, so, for example, writing VIEW removes a
		// manage permission that was there before.
		if (ViewManageOperation.isAccessible(operation)) {
			permissions.add(viewPermission);
		} else {
			permissions.remove(viewPermission);
		}
		if (operation == ViewManageOperation.MANAGE) {
			permissions.add(managePermission);
		} else {
			permissions.remove(managePermission);
		}
	}

	private ViewManageOperation readOperation(final Collection<Permission> permissions) {
		// Manage is checked first, so a collection holding only the manage permission still reads
		// as MANAGE even without the view permission.
		if (permissions.contains(managePermission)) {
			return ViewManageOperation.MANAGE;
		} else if (permissions.contains(viewPermission)) {
			return ViewManageOperation.VIEW;
		} else {
			return ViewManageOperation.NONE;
		}
	}

}
