/*
 * Extends the user frontend settings service with a lookup of the frontend assigned to a user.
 */
package org.alnovel.impl.users;

import org.alnovel.services.users.UserFrontendSettingsService;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.system.configurations.Frontend;

/**
 * Local interface for {@link UserFrontendSettingsService}
 */
public interface UserFrontendSettingsServiceLocal extends UserFrontendSettingsService {

    /**
     * Resolves the frontend configuration that applies to the given basic user.
     */
    Frontend getFrontend(BasicUser user);

}
