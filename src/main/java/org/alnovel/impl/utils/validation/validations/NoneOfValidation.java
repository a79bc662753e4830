/*
 * Rejects a value when any of its elements matches any entry of a fixed collection. The value is
 * split into elements with IteratorUtils, and each non-null element is paired with every
 * configured entry. The two-argument isValid decides whether one pair is allowed. Subclasses such
 * as NoPropertyOfValidation override it to change what counts as a match, while the loop stays the
 * same.
 */
package org.alnovel.impl.utils.validation.validations;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.collections4.IteratorUtils;
import org.alnovel.utils.CollectionHelper;

public class NoneOfValidation extends BasePropertyValidation {

    /**
     * The entries to forbid. An empty collection lets every value through.
     */
    private Collection<?> values;

    NoneOfValidation(final Collection<?> values) {
        this.values = values;
    }

    /**
     * A pair is allowed only when ContainedInValidation.areCompatible does not match the element
     * with the entry.
     */
    protected boolean isValid(final Object current, final Object expected) {
        return !ContainedInValidation.areCompatible(current, expected);
    }

    @Override
    protected boolean isValid(final Object object, final Object property,
            final Object value) {
        if (CollectionHelper.isNotEmpty(values)) {
            // IteratorUtils gives no elements for null, so null passes. A single non-collection
            // value is treated as a one-element sequence, while a collection, array or iterator
            // yields each of its elements.
            for (Iterator<?> iterator = IteratorUtils.getIterator(value); iterator.hasNext();) {
                Object current = iterator.next();
                if (current == null) {
                    continue;
                }
                for (Object expected : values) {
                    // The first forbidden pair ends the check with false. Later elements and
                    // entries are not looked at.
                    if (!isValid(current, expected)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
