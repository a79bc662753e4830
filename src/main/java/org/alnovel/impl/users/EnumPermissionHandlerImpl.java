package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.EnumPath;

import org.alnovel.entities.users.Product;
import org.alnovel.impl.utils.validation.EntityPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.utils.MessageKey;

/**
 * Defines a permission handler where there is more than one value to choose from. The value is read from the product through
 * the given enum path
 */
public abstract class EnumPermissionHandlerImpl<E extends Enum<E>, P extends Product, DTO extends ProductDTO, AD extends ActiveProductsData> extends SingleOnePermissionPermissionHandlerImpl<E, P, DTO, AD> {

	private PropertyAccess access;

	public EnumPermissionHandlerImpl(final Permission permission, final EnumPath<E> enumPath, final Property<E, ? super DTO> property, final MessageKey hintMessageKey) {
		super(permission, property, null, hintMessageKey);
		// Create the access object based on the given enum path
		if (enumPath != null) {
			access = new EntityPropertyAccess(enumPath);
		}
	}

	@Override
	public E getValue(final P product) {
		// The unchecked cast holds because access reads the product through the enum path of type
		// E.
		return access == null ? null : (E) access.get(product);
	}

}
