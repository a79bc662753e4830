package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.BaseTransactionQuery;

/**
 * The parameters for building the database query of transactions.
 */
public class BuildTransactionQueryParams extends BuildTransQueryParams<BaseTransactionQuery> {

    public BuildTransactionQueryParams(final BaseTransactionQuery params) {
        super(params);
    }

}
