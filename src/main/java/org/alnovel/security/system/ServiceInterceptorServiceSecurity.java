/*
 * Guards service interceptor operations, both the inherited configuration entity CRUD flows and
 * listing, reordering and disabling interceptors, before delegating to the local interceptor
 * service. Viewing and managing need the system configuration view or manage permission together
 * with a session inside a network. Disabling every interceptor of a network instead needs a
 * session outside any network plus manage access over the target network. A failed check throws
 * PermissionDeniedException.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.ServiceInterceptor;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ServiceInterceptorServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.interceptors.ServiceInterceptorDTO;
import org.alnovel.model.system.interceptors.ServiceInterceptorData;
import org.alnovel.model.system.interceptors.ServiceInterceptorVO;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.ServiceInterceptorService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ServiceInterceptorServiceSecurity
                         extends ConfigurationEntityCRUDServiceSecurity<ServiceInterceptorDTO, ServiceInterceptor, ServiceInterceptorData, Void>
                         implements ServiceInterceptorService {

    @Autowired
    private ServiceInterceptorServiceLocal serviceInterceptorService;
    @Autowired
    private NetworkServiceSecurity networkServiceSecurity;

    /**
     * Passes the entity class to the base class for its CRUD handling.
     */
    public ServiceInterceptorServiceSecurity() {
        super(ServiceInterceptor.class);
    }

    /**
     * The rules here are the reverse of canManage: the session must have no network. The VO is
     * converted to a Network so NetworkServiceSecurity can judge manage access over it.
     */
    @Override
    public void disableAllInterceptorsInNetwork(NetworkVO vo) throws FrameworkException {
        // Only allowed when not logged in within a network
        if (getSessionData().getNetwork() != null) {
            throw new PermissionDeniedException();
        }

        // Need manage access over the network
        final Network network = conversionHandler.convert(Network.class, vo);
        if (!networkServiceSecurity.hasManageAccess(network)) {
            throw new PermissionDeniedException();
        }

        // Reached only when both checks passed.
        serviceInterceptorService.disableAllInterceptorsInNetwork(vo);
    }

    @Override
    public boolean doHasViewAccess(ServiceInterceptor entity) {
        // View access does not depend on the entity, only on the session.
        return canView();
    }

    @Override
    public List<ServiceInterceptorVO> list() throws FrameworkException {
        if (!canView()) {
            throw new PermissionDeniedException();
        }

        return serviceInterceptorService.list();
    }

    @Override
    public void saveOrder(List<Long> ids) throws FrameworkException {
        // Reordering counts as management.
        if (!canManage()) {
            throw new PermissionDeniedException();
        }

        serviceInterceptorService.saveOrder(ids);
    }

    @Override
    protected void checkCreateNew(Void params) {
        // Creation uses the same manage rule, and the Void params carry nothing to check.
        if (!canManage()) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    protected boolean doHasManageAccess(ServiceInterceptor entity) {
        return canManage();
    }

    @Override
    protected CRUDServiceLocal<ServiceInterceptor, ServiceInterceptorDTO, ServiceInterceptorData, Void> getImplementation() {
        // The base class delegates the CRUD operations to this service after its own checks.
        return serviceInterceptorService;
    }

    private boolean canManage() {
        final SessionData sessionData = getSessionData();
        // Both conditions are needed. For example, a session with SYSTEM_CONFIGURATION_MANAGE but
        // no network gets false.
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_MANAGE) && sessionData.getNetwork() != null;
    }

    private boolean canView() {
        final SessionData sessionData = getSessionData();
        // Same as canManage, with the view permission instead of the manage one.
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) && sessionData.getNetwork() != null;
    }
}
