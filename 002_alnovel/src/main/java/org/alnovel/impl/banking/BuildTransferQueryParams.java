package org.alnovel.impl.banking;

import org.alnovel.model.banking.accounts.BaseTransferQuery;

/**
 * Parameters for build transfer query.
 */
public class BuildTransferQueryParams extends BuildTransQueryParams<BaseTransferQuery> {

}
