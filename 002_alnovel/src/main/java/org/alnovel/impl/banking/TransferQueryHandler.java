package org.alnovel.impl.banking;

import org.alnovel.model.banking.accounts.BaseTransferQuery;

/**
 * The transfer query handler.
 */
public interface TransferQueryHandler extends TransQueryHandler<BaseTransferQuery, BuildTransferQueryParams> {

}
