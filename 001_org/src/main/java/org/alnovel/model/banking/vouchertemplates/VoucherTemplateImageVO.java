package org.alnovel.model.banking.vouchertemplates;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;

/**
 * Value object for voucher template image.
 */
public class VoucherTemplateImageVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, VoucherTemplateImageVO> LAST_MODIFIED_IN_MILLIS = new Property<>(VoucherTemplateImageVO.class, "lastModifiedInMillis", String.class);

    private String lastModifiedInMillis;

    public String getLastModifiedInMillis() {
        return lastModifiedInMillis;
    }

    public void setLastModifiedInMillis(final String lastModifiedInMillis) {
        this.lastModifiedInMillis = lastModifiedInMillis;
    }
}
