package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.BaseInstallmentQuery;

/**
 * Parameters for build installment query.
 */
public class BuildInstallmentQueryParams extends BuildTransQueryParams<BaseInstallmentQuery> {

}
