package org.alnovel.model.users.privacysettings;

import org.alnovel.model.Bean;

/**
 * Data for a privacy settings.
 */
public class PrivacySettingsData extends Bean {

    private static final long serialVersionUID = 1L;
}
