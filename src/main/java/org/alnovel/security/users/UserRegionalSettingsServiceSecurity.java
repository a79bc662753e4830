/*
 * Guards the user regional settings service by requiring a logged-in session before settings are
 * read or saved, then passing each call unchanged to the injected local implementation; locale
 * data is returned without any check.
 */
package org.alnovel.security.users;

import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.users.UserRegionalSettingsServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.users.RegionalSettingsDTO;
import org.alnovel.model.utils.LocalesData;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.UserRegionalSettingsService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class UserRegionalSettingsServiceSecurity extends BaseServiceSecurity implements UserRegionalSettingsService {

    @Autowired
    private UserRegionalSettingsServiceLocal userRegionalSettingsService;

    @Override
    public RegionalSettingsDTO get() throws FrameworkException {
        // Runs before delegation, so the local service is reached only after the login check
        // passes.
        checkLoggedIn();
        return userRegionalSettingsService.get();
    }

    @Override
    public LocalesData getLocalesData() throws FrameworkException {
        // Unlike get and save, there is no login check here.
        return userRegionalSettingsService.getLocalesData();
    }

    @Override
    public void save(final RegionalSettingsDTO settings) throws FrameworkException {
        checkLoggedIn();
        userRegionalSettingsService.save(settings);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // No entity check is resolved, so access rests only on the login checks above.
        return null;
    }

}
