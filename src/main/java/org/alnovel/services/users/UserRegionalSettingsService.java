/*
 * Declares a get and save pair for RegionalSettingsDTO with no user parameter, plus getLocalesData
 * returning LocalesData. Every method declares FrameworkException.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.users.RegionalSettingsDTO;
import org.alnovel.model.utils.LocalesData;
import org.alnovel.services.Service;

/**
 * Service for the regional settings of users.
 */
public interface UserRegionalSettingsService extends Service {

    RegionalSettingsDTO get() throws FrameworkException;

    LocalesData getLocalesData() throws FrameworkException;

    void save(RegionalSettingsDTO settings) throws FrameworkException;

}
