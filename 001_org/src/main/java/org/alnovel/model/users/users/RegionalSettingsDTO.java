package org.alnovel.model.users.users;

import org.alnovel.model.Bean;

/**
 * Data transfer object of a regional settings.
 */
public class RegionalSettingsDTO extends Bean {

    private static final long serialVersionUID = 1L;
}
