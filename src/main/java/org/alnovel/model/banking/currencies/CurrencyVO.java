/*
 * Currency reference carrying only an id and a precision. Both constructors leave precision at 0;
 * the Long constructor just passes the id to setId.
 */
package org.alnovel.model.banking.currencies;

import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.Property;

/**
 * Value object for currency.
 */
public class CurrencyVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<Integer, CurrencyVO> PRECISION = new Property<>(CurrencyVO.class, "precision", Integer.class);

    /**
     * A primitive int, though its descriptor declares Integer, so it is never null and defaults to
     * 0.
     */
    private int precision;

    public CurrencyVO() {
    }

    public CurrencyVO(final Long id) {
        setId(id);
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(final int precision) {
        this.precision = precision;
    }
}
