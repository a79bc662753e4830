package org.alnovel.model.system.entitylogs;

import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.alnovel.utils.StringHelper;

/**
 * How the field of an entity property log is qualified when shown on its own, as in exports: by
 * the network, the entity and the property, separated by a fixed string.
 */
public enum EntityPropertyLogFieldQualifier {
    NETWORK(" > ");

    private final String separator;

    EntityPropertyLogFieldQualifier(final String separator) {
        this.separator = separator;
    }

    /**
     * Joins the non-blank parts, from the most general (the network) to the most specific (the
     * property name)
     */
    public String qualify(final String... parts) {
        return Stream.of(parts).filter(Objects::nonNull).filter(StringHelper::isNotBlank).collect(Collectors.joining(separator));
    }
}
