/*
 * Coerces values to BigDecimal and formats them with a precision fixed at creation; each call to
 * instance builds a new formatter instead of returning a shared one.
 */
package org.alnovel.impl.utils.formatting;

import java.math.BigDecimal;

import org.alnovel.utils.coercion.CoercionHelper;

public class DecimalValueFormatter implements ValueFormatter {

    /**
     * Passed unchanged to FormatterImpl on each call; no rounding happens here.
     */
    private int precision;

    public static DecimalValueFormatter instance(final int precision) {
        return new DecimalValueFormatter(precision);
    }

    private DecimalValueFormatter(int precision) {
        this.precision = precision;
    }

    @Override
    public String format(Object options, Object value, FormatterImpl impl) {
        return impl.format(CoercionHelper.coerce(BigDecimal.class, value), precision);
    }

}
