package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a product transfer status flow.
 */
public class ProductTransferStatusFlowDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
