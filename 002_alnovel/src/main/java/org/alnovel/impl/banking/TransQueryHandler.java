package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.AbstractTransQuery;

/**
 * The trans query handler.
 */
public interface TransQueryHandler<Q extends AbstractTransQuery, P extends BuildTransQueryParams<Q>> {

}
