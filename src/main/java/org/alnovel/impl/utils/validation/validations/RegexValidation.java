package org.alnovel.impl.utils.validation.validations;

import java.util.regex.Pattern;

/**
 * Validates that the whole property value matches the given regular expression. Without an
 * expression any value is valid. Empty values are not validated (use {@link RequiredValidation}
 * for this purpose).
 */
public class RegexValidation extends BasePropertyValidation {

    private final Pattern pattern;

    RegexValidation(final String regex) {
        this.pattern = regex == null || regex.isEmpty() ? null : Pattern.compile(regex);
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        return pattern == null || pattern.matcher(value.toString()).matches();
    }
}
