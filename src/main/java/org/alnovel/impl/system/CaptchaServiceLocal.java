/*
 * Local CAPTCHA operations added to the public service: reading a challenge's text by remote
 * address, verifying a response against a configuration, and removing a challenge or its session
 * entry.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.CaptchaResponseDTO;
import org.alnovel.services.system.CaptchaService;

public interface CaptchaServiceLocal extends CaptchaService {

    /**
     * Returns the text of a CAPTCHA
     */
    String getText(String remoteAddress);

    /**
     * Removes the CAPTCHA from the session
     */
    void removeInternalCaptcha(CaptchaConfiguration config, CaptchaResponseDTO response);

    boolean verify(CaptchaConfiguration config, CaptchaResponseDTO response);

    void remove(String challenge) throws FrameworkException;
}
