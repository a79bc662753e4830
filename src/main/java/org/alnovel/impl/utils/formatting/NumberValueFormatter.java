package org.alnovel.impl.utils.formatting;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.coercion.CoercionHelper;

public class NumberValueFormatter implements ValueFormatter {

    /**
     * Index i holds the formatter for scale i - 1, from -1 up to MAX_SCALE.
     */
    private static final List<NumberValueFormatter> INSTANCES = new ArrayList<>();

    static {
        // Generate the instances with every possible scale
        for (int s = -1; s <= BigDecimalHelper.MAX_SCALE; s++) {
            INSTANCES.add(new NumberValueFormatter(s));
        }
    }

    public static NumberValueFormatter instance(int scale) {
        // Avoid scales larger than the max or below -1
        scale = Math.min(Math.max(scale, -1), BigDecimalHelper.MAX_SCALE);
        // Scale -1 is the first
        return INSTANCES.get(scale + 1);
    }

    private final int scale;

    private NumberValueFormatter(int scale) {
        this.scale = scale;
    }

    @Override
    public String format(Object options, Object value, FormatterImpl impl) {
        BigDecimal decimal = CoercionHelper.coerce(BigDecimal.class, value);
        // Round the decimal before formatting, only when a scale is given
        if (scale >= 0) {
            decimal = BigDecimalHelper.round(decimal, scale);
        }
        // With scale -1 the value is not rounded, and -1 is still passed on.
        return impl.format(decimal, scale);
    }
}
