package org.alnovel.model.access;

import org.alnovel.model.Bean;

/**
 * The input of a captcha.
 */
public class CaptchaInputDTO extends Bean {

    private static final long serialVersionUID = 1L;

}
