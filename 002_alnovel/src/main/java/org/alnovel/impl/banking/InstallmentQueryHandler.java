package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.BaseInstallmentQuery;

/**
 * The installment query handler.
 */
public interface InstallmentQueryHandler extends TransQueryHandler<BaseInstallmentQuery, BuildInstallmentQueryParams> {

}
