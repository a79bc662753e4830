package org.alnovel.impl.utils.validation.validations;

import org.alnovel.utils.MessageKey;

/**
 * Validates if the property value is valid for a given parent. If the parent is valid, the property value will be considered always valid. Otherwise its value must be null.
 */
public class ChildValidation extends BasePropertyValidation {

    private Object parent;

    /**
     * The parent value is captured here and is not read from the validated object.
     */
    ChildValidation(final Object parent, final MessageKey parentKey) {
        super(ValidationErrors.child(parentKey));
        this.parent = parent;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        // Filled means it passes RequiredValidation, so an empty string or collection counts as
        // not filled.
        if (!RequiredValidation.isValid(parent)) {
            // Parent is not filled => the value must be null
            return value == null;
        } else {
            return true;
        }
    }
}
