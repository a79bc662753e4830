package org.alnovel.model.users.operators;

import org.alnovel.model.users.users.BasicUserDTO;

/**
 * Data transfer object of a operator.
 */
public class OperatorDTO extends BasicUserDTO {

    private static final long serialVersionUID = 1L;
}
