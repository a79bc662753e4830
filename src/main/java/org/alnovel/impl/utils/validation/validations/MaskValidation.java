package org.alnovel.impl.utils.validation.validations;

/**
 * Validates that the property value is a mask with at least the given number of placeholders:
 * the characters <code>#09aAlLuUcC?_</code>, when not escaped by a backslash. Empty values are not
 * validated (use {@link RequiredValidation} for this purpose).
 */
public class MaskValidation extends BasePropertyValidation {

    private static final String PLACEHOLDERS = "#09aAlLuUcC?_";

    private final int minimumPlaceholders;

    MaskValidation(final int minimumPlaceholders) {
        super(ValidationErrors.minMaskPlaceholders(minimumPlaceholders));
        this.minimumPlaceholders = minimumPlaceholders;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        final String mask = value.toString();
        int count = 0;
        boolean escaped = false;
        for (final char c : mask.toCharArray()) {
            if (escaped) {
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (PLACEHOLDERS.indexOf(c) >= 0) {
                count++;
            }
        }
        return count >= minimumPlaceholders;
    }
}
