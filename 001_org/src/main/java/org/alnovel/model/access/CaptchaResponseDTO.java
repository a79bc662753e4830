package org.alnovel.model.access;

import org.alnovel.model.Bean;

/**
 * The response a user gave to a captcha.
 */
public class CaptchaResponseDTO extends Bean {

    private static final long serialVersionUID = 1L;

}
