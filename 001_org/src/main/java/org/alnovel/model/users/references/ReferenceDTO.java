package org.alnovel.model.users.references;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a reference.
 */
public class ReferenceDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
