package org.alnovel.impl.utils.validation.validations;

import org.alnovel.impl.utils.validation.ValidationError;

/**
 * A validation which always fails. Empty values are only failed when handleEmpty is set.
 */
public class InvalidValidation extends BasePropertyValidation {

    private final boolean handleEmpty;

    InvalidValidation(final boolean handleEmpty, final ValidationError error) {
        super(error);
        this.handleEmpty = handleEmpty;
    }

    @Override
    protected boolean handleEmpty() {
        return handleEmpty;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        return false;
    }
}
