package org.alnovel.impl.system;

import org.alnovel.services.system.CaptchaService;

/**
 * Adds operations addressed by captcha id on top of CaptchaService.
 */
public interface CaptchaServiceLocal extends CaptchaService {
    /**
     * Return the text for the captcha with the given id
     */
    String getText(String id);

    /**
     * Remove a given captcha
     */
    void remove(String id);
}
