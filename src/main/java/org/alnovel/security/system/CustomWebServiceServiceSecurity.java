/*
 * Guards the custom web service configuration service with system configuration permissions and
 * delegates to the local service when allowed. Viewing and listing need the view permission,
 * creating and managing need the manage permission, and both also need a network in the session.
 * The per-entity checks ignore the entity, so the answer is the same for every web service.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.CustomWebService;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.CustomWebServiceServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.webservices.CustomWebServiceDTO;
import org.alnovel.model.system.webservices.CustomWebServiceData;
import org.alnovel.model.system.webservices.CustomWebServiceVO;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.CustomWebServiceService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class CustomWebServiceServiceSecurity extends ConfigurationEntityCRUDServiceSecurity<CustomWebServiceDTO, CustomWebService, CustomWebServiceData, Void> implements CustomWebServiceService {

    @Autowired
    private CustomWebServiceServiceLocal customWebServiceService;

    public CustomWebServiceServiceSecurity() {
        super(CustomWebService.class);
    }

    @Override
    public boolean doHasViewAccess(final CustomWebService entity) {
        return canView();
    }

    /**
     * list throws instead of filtering, so a caller without view access gets no partial result.
     */
    public List<CustomWebServiceVO> list() throws FrameworkException {
        if (!canView()) {
            throw new PermissionDeniedException();
        }
        return customWebServiceService.list();
    }

    /**
     * The Void creation parameter holds nothing, so only the session's manage permission and
     * network decide.
     */
    @Override
    protected void checkCreateNew(final Void params) {
        if (!canManage()) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    protected boolean doHasManageAccess(final CustomWebService entity) {
        return canManage();
    }

    @Override
    protected CustomWebServiceServiceLocal getImplementation() {
        return customWebServiceService;
    }

    /**
     * A session holding the permission but lacking a network is refused; the test matches
     * canManage in CustomOperationServiceSecurity but is kept private here.
     */
    private boolean canManage() {
        final SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_MANAGE) && sessionData.getNetwork() != null;
    }

    private boolean canView() {
        final SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) && sessionData.getNetwork() != null;
    }

}
