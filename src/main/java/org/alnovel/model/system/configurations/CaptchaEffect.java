package org.alnovel.model.system.configurations;

/**
 * The possible captcha effect values.
 */
public enum CaptchaEffect {
    FISH_EYE,
    SHADOW,
    WATER;

}
