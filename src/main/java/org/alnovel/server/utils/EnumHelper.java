package org.alnovel.server.utils;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.utils.StringHelper;

/**
 * Helper methods for enums.
 */
public final class EnumHelper {

    private EnumHelper() {
    }

    /**
     * Returns the constants whose ordinals are in the comma separated string
     */
    public static <E extends Enum<E>> Set<E> decodeOrdinals(final Class<E> type, final String ordinals) {
        final Set<E> result = EnumSet.noneOf(type);
        final E[] constants = type.getEnumConstants();
        for (final String ordinal : StringHelper.splitTrimming(ordinals, ",")) {
            final int index = Integer.parseInt(ordinal);
            if (index >= 0 && index < constants.length) {
                result.add(constants[index]);
            }
        }
        return result;
    }

    /**
     * Returns the ordinals of the constants, in order, separated by commas, or null when there
     * are none
     */
    public static <E extends Enum<E>> String encodeOrdinals(final Class<E> type, final Collection<E> constants) {
        if (constants == null || constants.isEmpty()) {
            return null;
        }
        return EnumSet.copyOf(constants).stream().map(c -> String.valueOf(c.ordinal())).collect(Collectors.joining(","));
    }
}
