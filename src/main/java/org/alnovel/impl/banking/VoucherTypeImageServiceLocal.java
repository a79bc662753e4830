package org.alnovel.impl.banking;

import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.banking.VoucherTypeImage;
import org.alnovel.impl.system.BaseOwnedImageServiceLocal;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;

/**
 * Local interface of the voucher type image service.
 */
public interface VoucherTypeImageServiceLocal extends BaseOwnedImageServiceLocal<VoucherType, VoucherTypeImage, VoucherTypeVO> {

}
