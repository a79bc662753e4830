package org.alnovel.impl.utils.validation.validations;

import org.apache.commons.validator.routines.UrlValidator;

/**
 * Validates if the property value is a valid http or https URL. Empty values are not validated
 * (use {@link RequiredValidation} for this purpose).
 */
public class UrlValidation extends BasePropertyValidation {

    private static final UrlValidator URL_VALIDATOR = new UrlValidator(new String[] { "http", "https" }, UrlValidator.ALLOW_LOCAL_URLS);

    /**
     * Returns whether the given string is a valid http or https URL
     */
    public static boolean isValid(final String url) {
        return url != null && URL_VALIDATOR.isValid(url.trim());
    }

    UrlValidation() {
        super(ValidationErrors.url());
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        return isValid(value.toString());
    }
}
