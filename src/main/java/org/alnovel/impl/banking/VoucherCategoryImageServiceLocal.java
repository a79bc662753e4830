package org.alnovel.impl.banking;

import org.alnovel.entities.banking.VoucherCategory;
import org.alnovel.entities.banking.VoucherCategoryImage;
import org.alnovel.impl.system.BaseOwnedImageServiceLocal;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryVO;

/**
 * Local interface of the voucher category image service.
 */
public interface VoucherCategoryImageServiceLocal extends BaseOwnedImageServiceLocal<VoucherCategory, VoucherCategoryImage, VoucherCategoryVO> {

}
