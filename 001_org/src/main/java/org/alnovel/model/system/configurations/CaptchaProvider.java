package org.alnovel.model.system.configurations;

/**
 * The possible captcha provider values.
 */
public enum CaptchaProvider {
    INTERNAL,
    RECAPTCHA_V2;

}
