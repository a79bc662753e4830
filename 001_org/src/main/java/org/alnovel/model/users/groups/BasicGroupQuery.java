package org.alnovel.model.users.groups;

import org.alnovel.model.QueryParameters;

/**
 * Query parameters for searching basic group.
 */
public class BasicGroupQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;
}
