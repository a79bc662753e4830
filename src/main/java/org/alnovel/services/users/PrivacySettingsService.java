package org.alnovel.services.users;

import org.alnovel.services.Service;

/**
 * Service for the privacy settings of users.
 */
public interface PrivacySettingsService extends Service {

}
