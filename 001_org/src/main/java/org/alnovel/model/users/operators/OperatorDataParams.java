package org.alnovel.model.users.operators;

import org.alnovel.model.Bean;

/**
 * Parameters for getting the data of a operator.
 */
public class OperatorDataParams extends Bean {

    private static final long serialVersionUID = 1L;
}
