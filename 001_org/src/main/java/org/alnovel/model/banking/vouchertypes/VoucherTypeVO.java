package org.alnovel.model.banking.vouchertypes;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for voucher type.
 */
public class VoucherTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public VoucherTypeVO() {
    }

    public VoucherTypeVO(final Long id) {
        setId(id);
    }
}
