/*
 * Abstract base that passes the same T as both value type arguments of the base handler, leaving
 * subclasses to read that value from a product.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.Product;
import org.alnovel.model.Property;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.utils.MessageKey;

/**
 * Base implementation for single permission handlers
 */
public abstract class SinglePermissionHandlerImpl<T, P extends Product, DTO extends ProductDTO, AD extends ActiveProductsData> extends BasePermissionHandlerImpl<T, T, DTO, AD> {

    public SinglePermissionHandlerImpl(final Property<T, ? super DTO> dtoProperty, final Property<T, ? super AD> activeDataProperty, final MessageKey dtoTypeKey) {
        super(dtoProperty, activeDataProperty, dtoTypeKey);
    }

    /**
     * Subclasses return the T value held by the given product.
     */
    public abstract T getValue(P product);

}
