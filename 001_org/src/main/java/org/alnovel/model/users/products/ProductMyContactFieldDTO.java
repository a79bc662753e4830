package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a product my contact field.
 */
public class ProductMyContactFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
