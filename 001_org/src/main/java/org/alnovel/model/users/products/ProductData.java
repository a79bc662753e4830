package org.alnovel.model.users.products;

import org.alnovel.model.EntityData;

/**
 * Data for a product.
 */
public class ProductData extends EntityData<ProductDTO> {

    private static final long serialVersionUID = 1L;
}
