package org.alnovel.model.access.passwords;

import org.alnovel.model.Bean;

/**
 * The result of sending a one-time password.
 */
public class OtpResult extends Bean {

    private static final long serialVersionUID = 1L;

}
