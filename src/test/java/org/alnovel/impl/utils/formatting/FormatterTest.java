/*
 * Formats decimal amounts with the formatter of the invocation context, inside a system
 * transaction, and compares only the digits, so the locale's grouping and decimal signs don't
 * change the outcome.
 */
package org.alnovel.impl.utils.formatting;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.alnovel.impl.InvocationContext;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Formatting of decimal amounts
 */
@ExtendWith(ManagedStart.class)
class FormatterTest {

    @Test
    void largeAmountKeepsAllDigits() {
        asSystem(status -> {
            final String formatted = InvocationContext.getFormatter(null).format(new BigDecimal("12345678901234567.89"), 2);
            // With every non-digit removed, 17 integer digits and 2 decimals must give all 19
            // digits in order.
            assertEquals("1234567890123456789", formatted.replaceAll("\\D", ""), formatted);
            return null;
        });
    }

    @Test
    void decimalKeepsItsPrecision() {
        asSystem(status -> {
            // "1.5" formatted with 2 decimals is "1.50", whose digits "150" show the added zero.
            final String formatted = DecimalValueFormatter.instance(2).format(null, "1.5", InvocationContext.getFormatter(null));
            assertEquals("150", formatted.replaceAll("\\D", ""), formatted);
            return null;
        });
    }
}
