package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.BaseTransactionQuery;

/**
 * Parameters for build transaction query.
 */
public class BuildTransactionQueryParams extends BuildTransQueryParams<BaseTransactionQuery> {

}
