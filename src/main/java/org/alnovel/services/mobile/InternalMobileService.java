package org.alnovel.services.mobile;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.contentmanagement.GetMobileUserDataParams;
import org.alnovel.model.contentmanagement.GetVersionedDataParams;
import org.alnovel.server.model.mobile.MobileGuestData;
import org.alnovel.server.model.mobile.MobileUserData;
import org.alnovel.services.Service;

/**
 * Service used by the mobile application to get its data
 */
public interface InternalMobileService extends Service {

    /**
     * Returns the given link as a link which opens the mobile application
     */
    String generateLinkForMobile(String link);

    /**
     * Returns the data the mobile application needs before a user logs in
     */
    MobileGuestData getGuestData(Long userId, PinLocatorVO pinLocatorVo, GetVersionedDataParams params) throws FrameworkException;

    /**
     * Returns the reCAPTCHA key the mobile application uses
     */
    String getRecaptchaKey();

    /**
     * Returns the data the mobile application needs for the logged user
     */
    MobileUserData getUserData(GetMobileUserDataParams params) throws FrameworkException;
}
