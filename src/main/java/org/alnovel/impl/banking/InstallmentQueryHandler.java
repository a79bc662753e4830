/*
 * Builds installment queries from BuildInstallmentQueryParams, as the TransQueryHandler for
 * BaseInstallmentQuery.
 */
package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.BaseInstallmentQuery;

import org.alnovel.entities.banking.QInstallment;
import org.alnovel.impl.utils.persistence.DBQuery;

/**
 * The installment query handler.
 */
public interface InstallmentQueryHandler extends TransQueryHandler<BaseInstallmentQuery, BuildInstallmentQueryParams> {

    DBQuery<?> build(BuildInstallmentQueryParams params);

    /**
     * Returns the QInstallment path that goes with the DBQuery produced by build.
     */
    QInstallment getInstallmentPath();

}
