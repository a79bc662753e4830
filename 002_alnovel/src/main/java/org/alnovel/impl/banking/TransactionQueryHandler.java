package org.alnovel.impl.banking;

import org.alnovel.model.banking.transactions.BaseTransactionQuery;

/**
 * The transaction query handler.
 */
public interface TransactionQueryHandler extends TransQueryHandler<BaseTransactionQuery, BuildTransactionQueryParams> {

}
