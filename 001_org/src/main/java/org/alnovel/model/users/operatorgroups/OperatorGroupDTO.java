package org.alnovel.model.users.operatorgroups;

import org.alnovel.model.NamedEntityDTO;

/**
 * Data transfer object of a operator group.
 */
public class OperatorGroupDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;
}
