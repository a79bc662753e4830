package org.alnovel.model.users.operators;

import org.alnovel.model.Bean;

/**
 * Data for a operator profile actions.
 */
public class OperatorProfileActionsData extends Bean {

    private static final long serialVersionUID = 1L;
}
