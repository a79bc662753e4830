/*
 * Resolves and stores the frontend a user works with. getFrontend returns the user's own frontend
 * when switching is allowed and set, falling back to the configured one. get wraps that for the
 * session user, and save stores a new choice on the logged user.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.app.InternalFrontendServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.users.users.FrontendSettingsDTO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserFrontendSettingsServiceImpl extends BaseServiceImpl implements UserFrontendSettingsServiceLocal {

    @Autowired
    private InternalFrontendServiceLocal internalFrontendService;

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
    }

    @Override
    public FrontendSettingsDTO get() throws FrameworkException {
        FrontendSettingsDTO dto = new FrontendSettingsDTO();
        dto.setFrontend(getFrontend(null));
        return dto;
    }

    @Override
    public Frontend getFrontend(BasicUser user) {
        ConfigurationAccessor config;
        // A null user means the current session, so both user and configuration come from the
        // session; the session user may itself be null, leaving only the configured frontend.
        if (user == null) {
            SessionData sessionData = getSessionData();
            user = sessionData.getLoggedBasicUser();
            config = sessionData.getConfiguration();
        } else {
            // An explicit user is given the configuration resolved for that user rather than the
            // session's.
            config = configurationHandler.getAccessAccessor(user);
        }

        Frontend frontend = null;
        if (user != null && internalFrontendService.isAllowFrontendSwitching(user)) {
            frontend = user.getFrontend();
        }
        // Used when switching is disallowed, no user is known, or the user has not chosen a
        // frontend.
        if (frontend == null) {
            frontend = config.getFrontend();
        }
        return frontend;
    }

    public void save(FrontendSettingsDTO dto) throws FrameworkException {
        BasicUser user = getLoggedBasicUser();
        if (user == null) {
            // Sessions without a logged user cannot store a frontend choice.
            throw new IllegalActionException();
        }
        user.setFrontend(dto.getFrontend());
    }

}
