package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a product my token type.
 */
public class ProductMyTokenTypeDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
