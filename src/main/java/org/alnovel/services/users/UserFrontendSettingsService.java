/*
 * Declares a get and save pair for one FrontendSettingsDTO with no user parameter, and both
 * declare FrameworkException.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.users.FrontendSettingsDTO;
import org.alnovel.services.Service;

/**
 * Service for the frontend settings of users.
 */
public interface UserFrontendSettingsService extends Service {

    FrontendSettingsDTO get() throws FrameworkException;

    void save(FrontendSettingsDTO settings) throws FrameworkException;

}
