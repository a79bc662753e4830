package org.alnovel.model.banking.transferfilters;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for transfer filter.
 */
public class TransferFilterVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;
}
