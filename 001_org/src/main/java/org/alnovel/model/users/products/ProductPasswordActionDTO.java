package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a product password action.
 */
public class ProductPasswordActionDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
