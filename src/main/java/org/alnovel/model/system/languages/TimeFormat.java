package org.alnovel.model.system.languages;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.alnovel.utils.DateTime;

/**
 * The formats in which times are displayed and typed: with a 12 or a 24 hour clock.
 */
public enum TimeFormat {
    H12("hh:mm a"),
    H24("HH:mm");

    private final String pattern;

    TimeFormat(final String pattern) {
        this.pattern = pattern;
    }

    /**
     * Formats the time part of the given date and time
     */
    public String format(final DateTime dateTime) {
        return dateTime == null ? null : DateTimeFormatter.ofPattern(pattern, Locale.US).format(dateTime.toLocalDateTime());
    }

    /**
     * The pattern of this format, as used by {@link java.text.SimpleDateFormat}
     */
    public String getPattern() {
        return pattern;
    }
}
