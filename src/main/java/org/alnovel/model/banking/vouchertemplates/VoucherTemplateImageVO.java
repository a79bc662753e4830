package org.alnovel.model.banking.vouchertemplates;

import org.alnovel.model.system.images.ImageVO;

/**
 * Value object for voucher template image.
 */
public class VoucherTemplateImageVO extends ImageVO {

    private static final long serialVersionUID = 1L;
}
