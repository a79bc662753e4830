/*
 * Exposes the user's frontend settings with one guard: reading passes straight through, while
 * saving is refused with PermissionDeniedException unless the internal frontend service allows
 * frontend switching. No entity check is supplied, since resolveEntityCheck returns null.
 */
package org.alnovel.security.users;

import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.app.InternalFrontendServiceLocal;
import org.alnovel.impl.users.UserFrontendSettingsServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.users.users.FrontendSettingsDTO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.UserFrontendSettingsService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security aware implementation for {@link UserFrontendSettingsService}
 * 
 */
@Security
public class UserFrontendSettingsServiceSecurity extends BaseServiceSecurity implements UserFrontendSettingsService {

    @Autowired
    private InternalFrontendServiceLocal internalFrontendService;
    @Autowired
    private UserFrontendSettingsServiceLocal userFrontendSettingsService;

    /**
     * No permission check happens before reading.
     */
    @Override
    public FrontendSettingsDTO get() throws FrameworkException {
        return userFrontendSettingsService.get();
    }

    @Override
    public void save(final FrontendSettingsDTO settings) throws FrameworkException {
        // The switching flag comes from the frontend service, not from the settings being saved.
        if (!internalFrontendService.isAllowFrontendSwitching()) {
            throw new PermissionDeniedException();
        }
        userFrontendSettingsService.save(settings);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return null;
    }

}
