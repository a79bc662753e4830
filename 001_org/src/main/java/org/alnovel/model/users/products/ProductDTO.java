package org.alnovel.model.users.products;

import org.alnovel.model.ConfigurationEntityDTO;

/**
 * Data transfer object of a product.
 */
public class ProductDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;
}
