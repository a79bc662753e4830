package org.alnovel.model.banking.transferstatus;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for transfer status flow.
 */
public class TransferStatusFlowVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;
}
