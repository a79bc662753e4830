package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a abstract product profile field.
 */
public class AbstractProductProfileFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
