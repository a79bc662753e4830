/*
 * Loads notification settings data for a user given as a UserLocatorVO and saves settings from a
 * NotificationSettingsDTO.
 */
package org.alnovel.services.messaging;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.messaging.notificationsettings.NotificationSettingsDTO;
import org.alnovel.model.messaging.notificationsettings.NotificationSettingsData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.Service;

/**
 * Service for notification settings.
 */
public interface NotificationSettingsService extends Service {

    NotificationSettingsData getData(UserLocatorVO vo) throws FrameworkException;

    /**
     * Declares no checked exception, unlike getData.
     */
    void save(NotificationSettingsDTO dto);
}
