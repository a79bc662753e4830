package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdWebShopSetting;
import org.alnovel.entities.users.User;
import org.alnovel.services.marketplace.AdWebShopSettingService;

/**
 * Local extension of {@link AdWebShopSettingService}, with the operations used by other services.
 */
public interface AdWebShopSettingServiceLocal extends AdWebShopSettingService {

    AdWebShopSetting getAdWebShopSetting(User user);

    void remove(User owner);
}
