package org.alnovel.model.banking.transferstatus;

import org.alnovel.model.EntityVO;

/**
 * Value object for transfer status log.
 */
public class TransferStatusLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;
}
