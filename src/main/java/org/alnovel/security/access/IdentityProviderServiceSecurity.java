/*
 * Guards identity provider configuration and the provider request flow. Listing needs the system
 * configuration view permission, and saving the order needs the manage permission. request checks
 * the session state by request type before delegating. Linking needs an existing session, while
 * register, wizard and login need a caller who is not logged in. Other CRUD operations go through
 * getImplementation.
 */
package org.alnovel.security.access;

import java.util.List;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.impl.access.IdentityProviderServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.identityproviders.IdentityProviderDTO;
import org.alnovel.model.access.identityproviders.IdentityProviderData;
import org.alnovel.model.access.identityproviders.IdentityProviderRequest;
import org.alnovel.model.access.identityproviders.IdentityProviderRequestResult;
import org.alnovel.model.access.identityproviders.IdentityProviderRequestType;
import org.alnovel.model.access.identityproviders.IdentityProviderType;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.access.IdentityProviderService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class IdentityProviderServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<IdentityProviderDTO, IdentityProvider, IdentityProviderData, IdentityProviderType> implements IdentityProviderService {

    @Autowired
    private IdentityProviderServiceLocal identityProviderService;

    public IdentityProviderServiceSecurity() {
        super(IdentityProvider.class, Permission.SYSTEM_CONFIGURATION_VIEW, Permission.SYSTEM_CONFIGURATION_MANAGE);
    }

    public List<IdentityProviderVO> list() throws FrameworkException {
        checkViewPermission();
        return identityProviderService.list();
    }

    public IdentityProviderRequestResult request(final IdentityProviderRequest request) throws FrameworkException {
        // Perform some necessary permission checks according to the request type
        IdentityProviderRequestType type = request == null ? null : request.getType();
        if (type == null) {
            throw new ValidationException();
        }
        SessionData sessionData = getSessionData();
        // Any type that is not one of the listed cases skips the session checks and goes straight
        // to the local service.
        switch (type) {
            case LINK:
                // This checks the session object itself, so a caller without a session is refused
                // even if other session data is present.
                if (sessionData.getSession() == null) {
                    throw new PermissionDeniedException("Must be logged-in with a session");
                }
                break;
            case REGISTER:
            case WIZARD:
            case LOGIN:
                // A logged-in caller is refused for REGISTER, WIZARD and LOGIN, so these flows
                // only start from a guest context.
                if (sessionData.isLoggedIn()) {
                    throw new PermissionDeniedException("Must be guest");
                }
                break;
        }
        return identityProviderService.request(request);
    }

    public void saveOrder(final List<Long> ids) throws FrameworkException {
        // Reordering providers counts as managing them, so the manage permission is required
        // before the ids are passed on.
        checkManagePermission();
        identityProviderService.saveOrder(ids);
    }

    @Override
    protected IdentityProviderServiceLocal getImplementation() {
        return identityProviderService;
    }

}
