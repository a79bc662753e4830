package org.alnovel.model.utils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.alnovel.model.Bean;

/**
 * Selects which fields of a result are returned: the fields given, or all of them when none is
 * given, except the excluded ones. A field may be given with the path of a nested one, such as
 * user.name, which includes the field user.
 */
public class FieldSelector extends Bean {

    private static final long serialVersionUID = 1L;

    private final Set<String> fields = new LinkedHashSet<>();
    private final Set<String> excludes = new LinkedHashSet<>();

    public FieldSelector() {
    }

    public FieldSelector(final Collection<String> fields) {
        if (fields != null) {
            for (final String field : fields) {
                if (field == null) {
                    continue;
                }
                final String trimmed = field.trim();
                if (trimmed.startsWith("-")) {
                    excludes.add(trimmed.substring(1));
                } else if (!trimmed.isEmpty()) {
                    this.fields.add(trimmed);
                }
            }
        }
    }

    /**
     * Adds the field to the given set of excluded properties when this selector doesn't include it
     */
    public void addExclude(final String field, final Set<String> exclude) {
        if (!includes(field)) {
            exclude.add(field);
        }
    }

    public Set<String> getExcludes() {
        return excludes;
    }

    public Set<String> getFields() {
        return fields;
    }

    /**
     * Whether the given field is returned
     */
    public boolean includes(final String field) {
        if (excludes.contains(field)) {
            return false;
        }
        if (fields.isEmpty() || fields.contains(field) || fields.contains("*")) {
            return true;
        }
        final String prefix = field + ".";
        return fields.stream().anyMatch(f -> f.startsWith(prefix));
    }
}
