/*
 * Reads and saves an owner's web shop settings.
 */
package org.alnovel.services.marketplace;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.webshopsettings.AdWebShopSettingDTO;
import org.alnovel.model.marketplace.webshopsettings.AdWebShopSettingData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.Service;

/**
 * Service for ad web shop setting.
 */
public interface AdWebShopSettingService extends Service {

    /**
     * Returns the settings data for the owner.
     */
    AdWebShopSettingData getData(UserLocatorVO owner);

    /**
     * Saves the setting DTO; it may throw FrameworkException.
     */
    void save(AdWebShopSettingDTO setting) throws FrameworkException;
}
