/*
 * Binds the generic query handler to BaseTransactionQuery and BuildTransactionQueryParams, so
 * build takes transaction-specific parameters.
 */
package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.BaseTransactionQuery;

import org.alnovel.impl.utils.persistence.DBQuery;

/**
 * The transaction query handler.
 */
public interface TransactionQueryHandler extends TransQueryHandler<BaseTransactionQuery, BuildTransactionQueryParams> {

    DBQuery<?> build(BuildTransactionQueryParams params);

}
