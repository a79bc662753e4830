package org.alnovel.model.users.operators;

import org.alnovel.model.Bean;

/**
 * Data for searching operators.
 */
public class OperatorsSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
