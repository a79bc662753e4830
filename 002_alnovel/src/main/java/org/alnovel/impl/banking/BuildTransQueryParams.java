package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.AbstractTransQuery;

/**
 * Parameters for build trans query.
 */
public class BuildTransQueryParams<Q extends AbstractTransQuery> {

}
