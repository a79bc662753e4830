/*
 * Read-side voucher template value that extends ConfigurationEntityVO with a builtIn flag.
 */
package org.alnovel.model.banking.vouchertemplates;

import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.Property;

/**
 * Value object for voucher template.
 */
public class VoucherTemplateVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, VoucherTemplateVO> BUILT_IN = new Property<>(VoucherTemplateVO.class, "builtIn", Boolean.class);

    /**
     * A primitive boolean, so it reads false until setBuiltIn(true) is called, even though the
     * descriptor types it as Boolean.
     */
    private boolean builtIn;

    public boolean isBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(final boolean builtIn) {
        this.builtIn = builtIn;
    }
}
