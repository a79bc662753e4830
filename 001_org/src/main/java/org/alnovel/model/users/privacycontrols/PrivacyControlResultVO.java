package org.alnovel.model.users.privacycontrols;

import org.alnovel.model.Bean;

/**
 * Value object of a privacy control result.
 */
public class PrivacyControlResultVO extends Bean {

    private static final long serialVersionUID = 1L;
}
