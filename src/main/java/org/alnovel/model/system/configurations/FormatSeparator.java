package org.alnovel.model.system.configurations;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.alnovel.utils.StringHelper;

/**
 * The separators placed between the parts of a formatted value, such as the display of a user.
 */
public enum FormatSeparator {
    COMMA(", "),
    DASH(" - ");

    private final String separator;

    FormatSeparator(final String separator) {
        this.separator = separator;
    }

    /**
     * Joins the non-blank parts with this separator
     */
    public String apply(final List<String> parts) {
        if (parts == null) {
            return null;
        }
        return parts.stream().filter(Objects::nonNull).filter(StringHelper::isNotBlank).collect(Collectors.joining(separator));
    }
}
