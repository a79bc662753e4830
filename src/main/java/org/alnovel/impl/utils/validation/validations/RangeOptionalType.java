package org.alnovel.impl.utils.validation.validations;

/**
 * Which limits of a range are required by a {@link RangeValidation}
 */
public enum RangeOptionalType {

    /**
     * Neither limit is required
     */
    BOTH_OPTIONAL,

    /**
     * At least one of the limits is required
     */
    ONE_REQUIRED,

    /**
     * Both limits are required
     */
    BOTH_REQUIRED
}
