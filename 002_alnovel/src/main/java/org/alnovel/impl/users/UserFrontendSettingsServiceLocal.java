package org.alnovel.impl.users;

import org.alnovel.services.users.UserFrontendSettingsService;

/**
 * Local interface for {@link UserFrontendSettingsService}
 */
public interface UserFrontendSettingsServiceLocal extends UserFrontendSettingsService {
}
