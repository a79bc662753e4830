package org.alnovel.impl.utils.validation.validations;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.collections4.IteratorUtils;
import org.alnovel.model.IEntity;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.utils.CollectionHelper;

/**
 * Validates if a value is valid for a given collection of valid values.
 */
public class ContainedInValidation extends BasePropertyValidation {

    public enum ContainMode {
        ALL_OF, ANY_OF
    }

    /**
     * Matches by equal non-null id, then by equal non-null internal name, then by equals(). A null
     * current never matches.
     */
    public static boolean areCompatible(Object current, Object expected) {
        // First check the ID. If they are set and equal, consider as equals
        if (current instanceof IEntity && expected instanceof IEntity) {
            Long id1 = ((IEntity) current).getId(), id2 = ((IEntity) expected).getId();
            if (id1 != null && id1.equals(id2)) {
                return true;
            }
        }
        // Second check the internal names. If they are set and equal, consider as equals
        if (current instanceof IInternalNamedEntity && expected instanceof IInternalNamedEntity) {
            String in1 = ((IInternalNamedEntity) current).getInternalName(), in2 = ((IInternalNamedEntity) expected).getInternalName();
            if (in1 != null && in1.equals(in2)) {
                return true;
            }
        }
        // Else, verify object equality
        return current != null && current.equals(expected);
    }

    private Collection<?> values;
    private ContainMode mode;

    ContainedInValidation(final Collection<?> values, final ContainMode mode) {
        this.values = values;
        this.mode = mode;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        // An empty or null set of allowed values rejects every value, including null.
        if (CollectionHelper.isEmpty(values)) {
            return false;
        }
        final boolean isAllOf = mode == ContainMode.ALL_OF;
        // Handles single values, arrays and collections alike. A null value yields no elements.
        final Iterator<?> iterator = IteratorUtils.getIterator(value);
        elements: while (iterator.hasNext()) {
            final Object current = iterator.next();
            if (current == null) {
                // Null values are ignored
                continue;
            }
            for (final Object expected : values) {
                boolean areCompatible = areCompatible(current, expected);
                if (!isAllOf && areCompatible) {
                    // In anyOf mode each element must be one of the values: test the next one
                    continue elements;
                }
                if (isAllOf && !areCompatible) {
                    // Nothing else to test
                    return false;
                }
            }
            // If we're here, and are in allOf mode, we didn't find a single value incompatible
            // If we're here, and in anyOf mode, we did not find a single value compatible
            return isAllOf;
        }
        // No non-null element was found, or in anyOf mode each was one of the values, so the value
        // is accepted.
        return true;

    }
}
