package org.alnovel.model.banking.accountfees;

import org.alnovel.model.EntityVO;

/**
 * Value object for user account fee log.
 */
public class UserAccountFeeLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;
}
