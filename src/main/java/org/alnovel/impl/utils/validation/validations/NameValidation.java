package org.alnovel.impl.utils.validation.validations;

/**
 * Validates that the property value is usable as a name: it has no control characters and no markup characters
 * (<code>&lt;</code> and <code>&gt;</code>). Empty values are not validated (use {@link RequiredValidation} for this
 * purpose).
 */
public class NameValidation extends BasePropertyValidation {

    NameValidation() {
        super(ValidationErrors.invalid());
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        return value.toString().chars().noneMatch(c -> Character.isISOControl(c) || c == '<' || c == '>');
    }
}
