/*
 * Exposes license information and updates as a service: converts the license details into value
 * objects, derives a status from expiration and user counts, and forwards online and offline
 * updates to the instance handler. The user count is queried only when the license has a user
 * limit.
 */
package org.alnovel.impl.system;

import java.util.Date;

import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.license.api.model.LicenseDetails;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.licensing.BasicLicenseVO;
import org.alnovel.model.system.licensing.LicenseStatus;
import org.alnovel.model.system.licensing.LicenseType;
import org.alnovel.model.system.licensing.LicenseVO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LicenseServiceImpl extends BaseServiceImpl implements LicenseServiceLocal {

    @Autowired
    private LicenseHandler licenseHandler;
    @Autowired
    private InstanceHandler instanceHandler;
    @Autowired
    private UserServiceLocal userService;

    @Override
    public BasicLicenseVO getBasicLicense() throws FrameworkException {
        // The details may be null when no license is set, and they are passed to the converter
        // unchanged.
        return conversionHandler.convert(BasicLicenseVO.class, licenseHandler.getDetails());
    }

    @Override
    public LicenseVO getLicense() throws FrameworkException {
        final LicenseDetails details = licenseHandler.getDetails();
        final LicenseVO vo = conversionHandler.convert(LicenseVO.class, details);
        if (details != null) {
            vo.setType(CoercionHelper.coerce(LicenseType.class, details.getLicenseRootType()));
            Integer users = null;
            Integer maxUsers = details.getMaxUsers();
            if (maxUsers != null) {
                // Users are counted only for licenses with a limit, so the user-based statuses
                // below stay off otherwise.
                users = userService.countTotalUsers();
                vo.setCurrentUsers(users);
            }
            Date expirationDate = details.getExpirationDate();
            LicenseStatus status = null;
            // Statuses are checked in priority order: expired, limit reached, expiring within a
            // month, and limit nearly reached; the first match wins and none leaves the status
            // null.
            if (expirationDate != null && expirationDate.before(new Date())) {
                status = LicenseStatus.EXPIRED;
            } else if (maxUsers != null && users != null && users >= maxUsers) {
                status = LicenseStatus.MAX_USERS_REACHED;
            } else if (expirationDate != null && DateHelper.subtract(expirationDate, TimeField.MONTHS, 1).before(new Date())) {
                status = LicenseStatus.ABOUT_TO_EXPIRE;
            } else if (maxUsers != null && users != null && users >= Math.floor(maxUsers * 0.95)) {
                status = LicenseStatus.MAX_USERS_ABOUT_TO_BE_REACHED;
            }
            vo.setStatus(status);
        }

        // The last update time is taken from the instance handler and set whether or not details
        // exist.
        final Date lastUpdate = instanceHandler.getLastUpdate();
        vo.setLastUpdate(conversionHandler.toDateTime(lastUpdate));

        return vo;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {

    }

    public void offlineUpdate(final SerializableInputStream bytesStream) throws FrameworkException {
        instanceHandler.offlineUpdate(bytesStream);
    }

    @Override
    public void onlineUpdate() throws FrameworkException {
        instanceHandler.onlineUpdate();
    }

}
