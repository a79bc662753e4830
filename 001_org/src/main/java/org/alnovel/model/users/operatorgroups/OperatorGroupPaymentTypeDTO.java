package org.alnovel.model.users.operatorgroups;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object of a operator group payment type.
 */
public class OperatorGroupPaymentTypeDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;
}
