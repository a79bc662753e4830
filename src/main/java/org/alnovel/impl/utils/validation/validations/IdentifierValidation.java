package org.alnovel.impl.utils.validation.validations;

import java.util.regex.Pattern;

import org.alnovel.utils.StringHelper;

/**
 * Validates that a property value is a valid simple accessible identifier (no spaces allowed). Empty values are not validated (use {@link RequiredValidation} for this purpose).
 */
public class IdentifierValidation extends BasePropertyValidation {

    /**
     * Must start with an ASCII letter followed by letters, digits or underscores. For example,
     * "a_1" matches, while "1a" and "my id" do not.
     */
    private static final Pattern PATTERN = Pattern.compile("[a-zA-Z]\\w*");

    public static boolean isValid(final String value) {
        return StringHelper.isNotBlank(value) && PATTERN.matcher(value).matches();
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        // Throws ClassCastException for values that are not Strings.
        return isValid((String) value);
    }

}
