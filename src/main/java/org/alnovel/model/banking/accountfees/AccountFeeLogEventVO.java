package org.alnovel.model.banking.accountfees;

import org.alnovel.model.EntityVO;

/**
 * Value object for account fee log event.
 */
public class AccountFeeLogEventVO extends EntityVO {

    private static final long serialVersionUID = 1L;
}
