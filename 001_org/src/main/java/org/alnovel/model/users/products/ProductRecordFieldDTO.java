package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a product record field.
 */
public class ProductRecordFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
