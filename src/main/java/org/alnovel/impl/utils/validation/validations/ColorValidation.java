package org.alnovel.impl.utils.validation.validations;

import java.util.regex.Pattern;

/**
 * Validates that the property value is a CSS color: a hexadecimal color with 3, 4, 6 or 8 digits,
 * such as <code>#1a2b3c</code>, or an rgb, rgba, hsl or hsla function. Empty values are not
 * validated (use {@link RequiredValidation} for this purpose).
 */
public class ColorValidation extends BasePropertyValidation {

    private static final Pattern HEX = Pattern.compile("#([0-9a-fA-F]{3}|[0-9a-fA-F]{4}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    private static final Pattern FUNCTION = Pattern.compile("(rgb|rgba|hsl|hsla)\\(\\s*[0-9.]+%?\\s*(,\\s*[0-9.]+%?\\s*){2,3}\\)", Pattern.CASE_INSENSITIVE);

    ColorValidation() {
        super(ValidationErrors.color());
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        final String color = value.toString().trim();
        return HEX.matcher(color).matches() || FUNCTION.matcher(color).matches();
    }
}
