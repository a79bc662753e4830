package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.AbstractTransQuery;

/**
 * The parameters for building the database query of transfers, transactions or installments: the
 * search parameters and whatever the query handler needs alongside them.
 *
 * @param <Q> The type of the search parameters
 */
public class BuildTransQueryParams<Q extends AbstractTransQuery> {

    private final Q params;

    public BuildTransQueryParams(final Q params) {
        this.params = params;
    }

    public Q getParams() {
        return params;
    }

}
