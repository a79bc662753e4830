/*
 * Holds captcha settings as a mutable bean: a CaptchaProvider, a CaptchaEffect (FISH_EYE, SHADOW,
 * WATER or null), a reCAPTCHA key and secret with a separate flag, text color and length, and two
 * usage flags. Each private field is read and written only through its plain getter and setter,
 * which store and return values as given, with no checks and no effect on other fields. Beside
 * each field sits a static Property descriptor holding this class, the field's name and its value
 * type.
 */
package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for captcha configuration.
 */
public class CaptchaConfigurationDTO extends Bean {

    /**
     * Java serialization compares this number when reading an instance back; changing it makes
     * streams written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public static final Property<CaptchaEffect, CaptchaConfigurationDTO> EFFECT = new Property<>(CaptchaConfigurationDTO.class, "effect", CaptchaEffect.class);
    public static final Property<CaptchaProvider, CaptchaConfigurationDTO> PROVIDER = new Property<>(CaptchaConfigurationDTO.class, "provider", CaptchaProvider.class);
    public static final Property<String, CaptchaConfigurationDTO> RECAPTCHA_KEY = new Property<>(CaptchaConfigurationDTO.class, "recaptchaKey", String.class);
    public static final Property<String, CaptchaConfigurationDTO> RECAPTCHA_SECRET = new Property<>(CaptchaConfigurationDTO.class, "recaptchaSecret", String.class);
    /**
     * Typed with the Boolean wrapper although recaptchaSecretSet is a primitive boolean, so the
     * descriptor's type admits null while the field itself can only be true or false.
     */
    public static final Property<Boolean, CaptchaConfigurationDTO> RECAPTCHA_SECRET_SET = new Property<>(CaptchaConfigurationDTO.class, "recaptchaSecretSet", Boolean.class);
    public static final Property<String, CaptchaConfigurationDTO> TEXT_COLOR = new Property<>(CaptchaConfigurationDTO.class, "textColor", String.class);
    public static final Property<Integer, CaptchaConfigurationDTO> TEXT_LENGTH = new Property<>(CaptchaConfigurationDTO.class, "textLength", Integer.class);
    public static final Property<Boolean, CaptchaConfigurationDTO> USE_ON_FORGOT_PASSWORD = new Property<>(CaptchaConfigurationDTO.class, "useOnForgotPassword", Boolean.class);
    public static final Property<Boolean, CaptchaConfigurationDTO> USE_ON_PUBLIC_REGISTRATION = new Property<>(CaptchaConfigurationDTO.class, "useOnPublicRegistration", Boolean.class);

    private CaptchaEffect effect;
    private CaptchaProvider provider;
    private String recaptchaKey;
    private String recaptchaSecret;
    /**
     * Stored apart from recaptchaSecret: setRecaptchaSecret never touches it, so after
     * setRecaptchaSecret("x") isRecaptchaSecretSet() still returns false until
     * setRecaptchaSecretSet(true) is called.
     */
    private boolean recaptchaSecretSet;
    private String textColor;
    /**
     * An Integer, so it reads null when never set, and nothing here rejects a zero or negative
     * length.
     */
    private Integer textLength;
    private boolean useOnForgotPassword;
    private boolean useOnPublicRegistration;

    public CaptchaEffect getEffect() {
        return effect;
    }

    public CaptchaProvider getProvider() {
        return provider;
    }

    public String getRecaptchaKey() {
        return recaptchaKey;
    }

    public String getRecaptchaSecret() {
        return recaptchaSecret;
    }

    public String getTextColor() {
        return textColor;
    }

    public Integer getTextLength() {
        return textLength;
    }

    public boolean isRecaptchaSecretSet() {
        return recaptchaSecretSet;
    }

    public boolean isUseOnForgotPassword() {
        return useOnForgotPassword;
    }

    public boolean isUseOnPublicRegistration() {
        return useOnPublicRegistration;
    }

    public void setEffect(final CaptchaEffect effect) {
        this.effect = effect;
    }

    public void setProvider(final CaptchaProvider provider) {
        this.provider = provider;
    }

    public void setRecaptchaKey(final String recaptchaKey) {
        this.recaptchaKey = recaptchaKey;
    }

    public void setRecaptchaSecret(final String recaptchaSecret) {
        this.recaptchaSecret = recaptchaSecret;
    }

    /**
     * The parameter is primitive, so passing a null Boolean object throws NullPointerException
     * while unboxing, before the field changes.
     */
    public void setRecaptchaSecretSet(final boolean recaptchaSecretSet) {
        this.recaptchaSecretSet = recaptchaSecretSet;
    }

    public void setTextColor(final String textColor) {
        this.textColor = textColor;
    }

    public void setTextLength(final Integer textLength) {
        this.textLength = textLength;
    }

    public void setUseOnForgotPassword(final boolean useOnForgotPassword) {
        this.useOnForgotPassword = useOnForgotPassword;
    }

    public void setUseOnPublicRegistration(final boolean useOnPublicRegistration) {
        this.useOnPublicRegistration = useOnPublicRegistration;
    }
}
