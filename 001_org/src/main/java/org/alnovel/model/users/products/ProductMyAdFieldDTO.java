package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a product my ad field.
 */
public class ProductMyAdFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
