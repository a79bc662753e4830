package org.alnovel.model.users.operators;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching operator.
 */
public class OperatorQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}
