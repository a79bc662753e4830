package org.alnovel.model.system.languages;

import java.time.format.DateTimeFormatter;

import org.alnovel.utils.DateTime;

/**
 * The formats in which dates are displayed and typed: the order of day, month and year, and the
 * separator between them.
 */
public enum DateFormat {
    DMY_SLASH("dd/MM/yyyy"),
    YMD_DASH("yyyy-MM-dd");

    /**
     * Returns the format with the given order (such as DMY) and separator
     * @throws IllegalArgumentException When there is no such format
     */
    public static DateFormat forOrderAndSeparator(final String order, final char separator) {
        final String separatorName;
        switch (separator) {
            case '/':
                separatorName = "SLASH";
                break;
            case '-':
                separatorName = "DASH";
                break;
            case '.':
                separatorName = "PERIOD";
                break;
            default:
                throw new IllegalArgumentException("Invalid date separator: " + separator);
        }
        return valueOf(order + "_" + separatorName);
    }

    private final String pattern;

    DateFormat(final String pattern) {
        this.pattern = pattern;
    }

    /**
     * Formats the date part of the given date and time
     */
    public String format(final DateTime dateTime) {
        return dateTime == null ? null : DateTimeFormatter.ofPattern(pattern).format(dateTime.toLocalDateTime());
    }

    /**
     * The pattern of this format, as used by {@link java.text.SimpleDateFormat}
     */
    public String getPattern() {
        return pattern;
    }
}
