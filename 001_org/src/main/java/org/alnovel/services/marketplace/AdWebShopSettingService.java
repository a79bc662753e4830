package org.alnovel.services.marketplace;

import org.alnovel.services.Service;
import org.alnovel.model.marketplace.webshopsettings.AdWebShopSettingData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.webshopsettings.AdWebShopSettingDTO;

/**
 * Service for ad web shop setting.
 */
public interface AdWebShopSettingService extends Service {
    AdWebShopSettingData getData(UserLocatorVO owner);

    void save(AdWebShopSettingDTO setting) throws FrameworkException;
}
