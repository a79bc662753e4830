package org.alnovel.model.banking.accountfees;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for account fee.
 */
public class AccountFeeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;
}
