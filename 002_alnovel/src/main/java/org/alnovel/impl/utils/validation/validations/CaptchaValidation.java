package org.alnovel.impl.utils.validation.validations;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.CaptchaServiceLocal;

/**
 * Validates if the property value is valid for a given {@link CaptchaService}. Empty values are not validated (use {@link RequiredValidation} for this purpose).
 */
public class CaptchaValidation extends BasePropertyValidation {

    private final String captchaId;

    public CaptchaValidation(final String captchaId) {
        this.captchaId = captchaId;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        // Any failure, such as an unknown captcha id or a value that is not a String, counts as
        // invalid. The comparison ignores case.
        try {
            final CaptchaServiceLocal captchaService = InvocationContext.bean(CaptchaServiceLocal.class);
            final String text = captchaService.getText(captchaId);
            return text.equalsIgnoreCase((String) value);
        } catch (final Exception e) {
            return false;
        }
    }

}
