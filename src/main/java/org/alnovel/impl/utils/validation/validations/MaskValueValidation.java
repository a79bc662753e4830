package org.alnovel.impl.utils.validation.validations;

import org.alnovel.utils.MaskHelper;

/**
 * Validates that the property value matches the given mask. Without a mask any value is valid.
 * Empty values are not validated (use {@link RequiredValidation} for this purpose).
 */
public class MaskValueValidation extends BasePropertyValidation {

    private final String mask;

    MaskValueValidation(final String mask) {
        this.mask = mask;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        return mask == null || mask.isEmpty() || MaskHelper.isValidMaskedValue(mask, value.toString());
    }
}
