/*
 * Declares license access: a basic license view, a full LicenseVO, and an online update, each able
 * to throw FrameworkException.
 */
package org.alnovel.services.system;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.licensing.BasicLicenseVO;
import org.alnovel.model.system.licensing.LicenseVO;
import org.alnovel.services.Service;

/**
 * Service interface for license.
 */
public interface LicenseService extends Service {

    /**
     * Returns the BasicLicenseVO, the lighter counterpart of getLicense.
     */
    BasicLicenseVO getBasicLicense() throws FrameworkException;

    LicenseVO getLicense() throws FrameworkException;

    void onlineUpdate() throws FrameworkException;

}
