package org.alnovel.model.banking.vouchercategories;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for voucher category.
 */
public class VoucherCategoryVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;
}
