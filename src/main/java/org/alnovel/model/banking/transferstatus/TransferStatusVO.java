/*
 * Transfer status value object with an id shortcut: new TransferStatusVO(3L) equals new
 * TransferStatusVO() followed by setId(3L).
 */
package org.alnovel.model.banking.transferstatus;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for transfer status.
 */
public class TransferStatusVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public TransferStatusVO() {
    }

    public TransferStatusVO(final Long id) {
        setId(id);
    }
}
