/*
 * Declares per-user quick access items. Each method takes a UserLocatorVO: save takes the items as
 * a list of DTOs, and restoreDefaults takes none.
 */
package org.alnovel.services.users;

import java.util.List;

import javax.validation.constraints.NotNull;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.dashboardsettings.UserQuickAccessDTO;
import org.alnovel.model.users.dashboardsettings.UserQuickAccessData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.Service;

/**
 * Service for the quick access items of users.
 */
public interface UserQuickAccessService extends Service {

    UserQuickAccessData getData(UserLocatorVO locatorVo) throws FrameworkException;

    void restoreDefaults(UserLocatorVO locatorVo) throws FrameworkException;

    /**
     * Receives all the items as one list in a single call.
     */
    void save(UserLocatorVO locatorVo, List<UserQuickAccessDTO> dtos) throws FrameworkException;

}
