package org.alnovel.impl.utils.validation.validations;

/**
 * Validates that the property value doesn't contain the given text. Empty values are not validated (use
 * {@link RequiredValidation} for this purpose).
 */
public class NotContainsValidation extends BasePropertyValidation {

    private final String text;

    NotContainsValidation(final String text) {
        super(ValidationErrors.invalid());
        this.text = text;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        return text == null || text.isEmpty() || !value.toString().contains(text);
    }
}
