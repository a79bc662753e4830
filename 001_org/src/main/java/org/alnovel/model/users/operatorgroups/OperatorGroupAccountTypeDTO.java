package org.alnovel.model.users.operatorgroups;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a operator group account type.
 */
public class OperatorGroupAccountTypeDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
