package org.alnovel.model.banking.accounts;

import org.alnovel.model.EntityVO;

/**
 * Value object for account payment amount limit log.
 */
public class AccountPaymentAmountLimitLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;
}
