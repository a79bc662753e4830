/*
 * Carries an image size and a voucher reference as two plain fields, each with a getter, a setter
 * and a static Property constant of the same name.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.system.images.ImageSize;

/**
 * Parameters for voucher barcode.
 */
public class VoucherBarcodeParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<ImageSize, VoucherBarcodeParams> SIZE = new Property<>(VoucherBarcodeParams.class, "size", ImageSize.class);
    /**
     * VOUCHER is typed by the general EntityVO rather than VoucherVO, so any entity value object
     * fits the field.
     */
    public static final Property<EntityVO, VoucherBarcodeParams> VOUCHER = new Property<>(VoucherBarcodeParams.class, "voucher", EntityVO.class);

    private ImageSize size;
    private EntityVO voucher;

    public ImageSize getSize() {
        return size;
    }

    public EntityVO getVoucher() {
        return voucher;
    }

    public void setSize(final ImageSize size) {
        this.size = size;
    }

    public void setVoucher(final EntityVO voucher) {
        this.voucher = voucher;
    }
}
