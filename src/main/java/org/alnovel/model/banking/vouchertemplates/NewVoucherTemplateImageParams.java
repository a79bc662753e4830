/*
 * Carries the single input for adding a voucher template image: the template id, a boxed Long that
 * stays null until setVoucherTemplateId is called.
 */
package org.alnovel.model.banking.vouchertemplates;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Parameters for new voucher template image.
 */
public class NewVoucherTemplateImageParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Long, NewVoucherTemplateImageParams> VOUCHER_TEMPLATE_ID = new Property<>(NewVoucherTemplateImageParams.class, "voucherTemplateId", Long.class);

    private Long voucherTemplateId;

    public Long getVoucherTemplateId() {
        return voucherTemplateId;
    }

    public void setVoucherTemplateId(final Long voucherTemplateId) {
        this.voucherTemplateId = voucherTemplateId;
    }
}
