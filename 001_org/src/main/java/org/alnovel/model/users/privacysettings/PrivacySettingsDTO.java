package org.alnovel.model.users.privacysettings;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a privacy settings.
 */
public class PrivacySettingsDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
