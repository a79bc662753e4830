package org.alnovel.model.banking.transferfees;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for transfer fee.
 */
public class TransferFeeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;
}
