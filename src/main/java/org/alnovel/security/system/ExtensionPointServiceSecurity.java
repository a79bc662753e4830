/*
 * Guards extension point configuration with the rule the wizard classes use. Viewing and listing
 * need the system configuration view permission, and creating and managing need the manage
 * permission; both apply only when the session has a network. isAccessible always returns true, so
 * that hook never narrows access, and the permission checks are the only gate shown. Allowed calls
 * go to the local extension point service.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.ExtensionPoint;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.extensionpoints.ExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.ExtensionPointData;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.model.system.extensionpoints.ExtensionPointVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.ExtensionPointService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ExtensionPointServiceSecurity
        extends
        CRUDServiceSecurity<ExtensionPointDTO, ExtensionPoint, ExtensionPointData, ExtensionPointNature>
        implements ExtensionPointService {

    @Autowired
    private ExtensionPointServiceLocal extensionPointService;

    public ExtensionPointServiceSecurity() {
        super(ExtensionPoint.class);
    }

    @Override
    public boolean doHasViewAccess(final ExtensionPoint entity) {
        return canView();
    }

    @Override
    public boolean isAccessible(final SessionData sessionData, final ExtensionPoint entity) {
        return true;
    }

    @Override
    public List<ExtensionPointVO> list() throws FrameworkException {
        if (!canView()) {
            throw new PermissionDeniedException();
        }
        return extensionPointService.list();
    }

    @Override
    protected void checkCreateNew(final ExtensionPointNature params) {
        if (!canManage()) {
            throw new PermissionDeniedException();
        }

    }

    @Override
    protected boolean doHasManageAccess(final ExtensionPoint entity) {
        return canManage();
    }

    @Override
    protected CRUDServiceLocal<ExtensionPoint, ExtensionPointDTO, ExtensionPointData, ExtensionPointNature> getImplementation() {
        return extensionPointService;
    }

    /**
     * A private copy of the manage rule that the wizard classes expose publicly: the permission
     * and a non-null network are both required.
     */
    private boolean canManage() {
        SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_MANAGE) && sessionData.getNetwork() != null;
    }

    /**
     * The view counterpart: the view permission plus a network, as used by doHasViewAccess and
     * list.
     */
    private boolean canView() {
        SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) && sessionData.getNetwork() != null;
    }

}
