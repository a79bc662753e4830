package org.alnovel.model.users.references;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching reference.
 */
public class ReferenceQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}
