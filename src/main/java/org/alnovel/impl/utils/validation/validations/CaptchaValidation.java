package org.alnovel.impl.utils.validation.validations;

import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.CaptchaServiceLocal;
import org.alnovel.impl.utils.validation.GeneralValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.model.access.CaptchaResponseDTO;

/**
 * Validates if the property value is valid for a given {@link CaptchaService}. Empty values are not validated (use {@link RequiredValidation} for this purpose).
 */
public class CaptchaValidation extends BasePropertyValidation implements GeneralValidation {

    private final String captchaId;
    /**
     * When set, the value is a {@link CaptchaResponseDTO} verified against this configuration's
     * provider, rather than a text compared to the captcha with the given id
     */
    private CaptchaConfiguration configuration;

    public CaptchaValidation(final String captchaId) {
        this.captchaId = captchaId;
    }

    public CaptchaValidation(final CaptchaConfiguration configuration) {
        this((String) null);
        this.configuration = configuration;
    }

    /**
     * As a general validation, the whole object is the captcha response, which is required
     */
    @Override
    public ValidationError validate(final Object object) {
        return isValid(object, null, object) ? null : error;
    }

    /**
     * A response verified against the configuration is also checked when empty: the provider then
     * tells it was not answered
     */
    @Override
    protected boolean handleEmpty() {
        return configuration != null;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        // Any failure, such as an unknown captcha id or a value that is not a String, counts as
        // invalid. The comparison ignores case.
        try {
            final CaptchaServiceLocal captchaService = InvocationContext.bean(CaptchaServiceLocal.class);
            if (configuration != null) {
                return captchaService.verify(configuration, (CaptchaResponseDTO) value);
            }
            final String text = captchaService.getText(captchaId);
            return text.equalsIgnoreCase((String) value);
        } catch (final Exception e) {
            return false;
        }
    }

}
