package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a product user contact field.
 */
public class ProductUserContactFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
