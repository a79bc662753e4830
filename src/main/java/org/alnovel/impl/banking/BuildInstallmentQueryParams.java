package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.BaseInstallmentQuery;

/**
 * The parameters for building the database query of installments.
 */
public class BuildInstallmentQueryParams extends BuildTransQueryParams<BaseInstallmentQuery> {

    public BuildInstallmentQueryParams(final BaseInstallmentQuery params) {
        super(params);
    }

}
