/*
 * Holds the DTO property, the active-products data property and the message key shared by
 * permission handlers. The DTO property and the key are returned through the PermissionHandler
 * interface.
 */
package org.alnovel.impl.users;

import org.alnovel.model.Property;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.utils.MessageKey;

/**
 * Base class for {@link PermissionHandler} implementations
 */
public abstract class BasePermissionHandlerImpl<DTOT, ADT, DTO extends ProductDTO, AD extends ActiveProductsData> implements PermissionHandler<DTO, AD> {

    protected final Property<DTOT, ? super DTO> dtoProperty;
    /**
     * Has no getter in this class; only subclasses can read it.
     */
    protected final Property<ADT, ? super AD> dataProperty;
    protected final MessageKey key;

    public BasePermissionHandlerImpl(final Property<DTOT, ? super DTO> dtoProperty, final Property<ADT, ? super AD> dataProperty, final MessageKey key) {
        this.dtoProperty = dtoProperty;
        this.dataProperty = dataProperty;
        this.key = key;
    }

    @Override
    public Property<?, ? super DTO> getDTOProperty() {
        return dtoProperty;
    }

    @Override
    public MessageKey getKey() {
        return key;
    }

}
