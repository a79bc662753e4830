package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a frontend settings.
 */
public class FrontendSettingsDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
