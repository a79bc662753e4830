package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a member product custom operation.
 */
public class MemberProductCustomOperationDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
