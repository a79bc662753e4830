/*
 * A CurrencyVO that also reports whether the D-rate is enabled. The flag is a primitive that stays
 * false until setDRateEnabled(true) is called, and the id and precision are inherited unchanged.
 */
package org.alnovel.model.banking.currencies;

import org.alnovel.model.Property;

/**
 * The currency VO with D rate.
 */
public class CurrencyVOWithDRate extends CurrencyVO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, CurrencyVOWithDRate> D_RATE_ENABLED = new Property<>(CurrencyVOWithDRate.class, "dRateEnabled", Boolean.class);

    private boolean dRateEnabled;

    public boolean isDRateEnabled() {
        return dRateEnabled;
    }

    public void setDRateEnabled(final boolean dRateEnabled) {
        this.dRateEnabled = dRateEnabled;
    }
}
