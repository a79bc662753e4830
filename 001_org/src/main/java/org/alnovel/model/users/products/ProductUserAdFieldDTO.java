package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a product user ad field.
 */
public class ProductUserAdFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
