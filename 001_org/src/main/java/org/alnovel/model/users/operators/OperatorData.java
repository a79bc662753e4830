package org.alnovel.model.users.operators;

import org.alnovel.model.EntityData;

/**
 * Data for a operator.
 */
public class OperatorData extends EntityData<OperatorDTO> {

    private static final long serialVersionUID = 1L;
}
