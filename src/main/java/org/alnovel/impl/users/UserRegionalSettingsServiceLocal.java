package org.alnovel.impl.users;

import org.alnovel.services.users.UserRegionalSettingsService;

/**
 * Local interface for {@link UserRegionalSettingsService}.
 */
public interface UserRegionalSettingsServiceLocal extends UserRegionalSettingsService {

}
