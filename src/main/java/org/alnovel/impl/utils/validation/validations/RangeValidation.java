/*
 * Checks min/max range objects against a RangeOptionalType that says which limits must be set.
 * Only IntegerRangeDTO and DecimalRangeDTO give limits. Any other non-null value is treated as
 * having neither limit. When both limits are present, min must not exceed max.
 */
package org.alnovel.impl.utils.validation.validations;

import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.model.utils.IntegerRangeDTO;

/**
 * A general range validation that checks if the minimum has a value lower or equal than the maximum.
 * Currently it checks only {@link IntegerRangeDTO} and {@link DecimalRangeDTO} properties
 */
public class RangeValidation extends BasePropertyValidation {

    /**
     * Decides which missing limits make the range invalid. The same type also chooses the error
     * passed to the base class.
     */
    private RangeOptionalType type;

    public RangeValidation(final RangeOptionalType type) {
        super(ValidationErrors.range(type));
        this.type = type;
    }

    @Override
    protected boolean isValid(final Object object, final Object property,
            final Object value) {

        // A null value always passes, even for BOTH_REQUIRED. Only a range object that is present
        // but incomplete can fail the required-limit rules.
        if (value == null) {
            return true;
        }

        Comparable<?> min = null;
        Comparable<?> max = null;
        if (value instanceof IntegerRangeDTO) {
            min = ((IntegerRangeDTO) value).getMin();
            max = ((IntegerRangeDTO) value).getMax();
        } else if (value instanceof DecimalRangeDTO) {
            min = ((DecimalRangeDTO) value).getMin();
            max = ((DecimalRangeDTO) value).getMax();
        }
        // BOTH_REQUIRED fails if either limit is missing. For example, min 1 with max null fails.
        if (type == RangeOptionalType.BOTH_REQUIRED && (min == null || max == null)) {
            return false;
        }
        // ONE_REQUIRED fails only when both limits are missing. Min 3 with max null passes the
        // next check.
        if (type == RangeOptionalType.ONE_REQUIRED && (min == null && max == null)) {
            return false;
        }
        // With a limit missing, there is nothing to order, so any range that reached here passes.
        if (min == null || max == null) {
            return true;
        }
        // The raw Comparable cast lets min and max be compared whatever their declared type. For
        // example, min 5 and max 3 give a positive result and fail, while 3 and 3 pass.
        return ((Comparable) min).compareTo(max) <= 0;
    }
}
