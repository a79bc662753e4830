/*
 * Decides which administrators can see, manage and create networks, and forwards permitted calls
 * to the local network service. The decisions rest on two session flags. isActualGlobalAdmin
 * requires a global administrator who is not a multi-network administrator in global mode.
 * isManagedNetwork accepts only networks listed in the logged administrator group's managed
 * networks. Listing and search only check the kind of administrator, while view and manage access
 * on a single network combine both helpers.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.system.networks.NetworkData;
import org.alnovel.model.system.networks.NetworkQuery;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.NetworkService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security implementation for {@link NetworkService}. Networks are handled outside any network:
 * global administrators see and manage all of them, multi-network administrators see the networks
 * their group manages, and manage them with {@link Permission#SPECIFIC_NETWORKS_MANAGE}. Creating
 * a network needs {@link Permission#NETWORKS_REGISTER}.
 */
@Security
public class NetworkServiceSecurity extends ConfigurationEntityCRUDServiceSecurity<NetworkDTO, Network, NetworkData, Void> implements NetworkService {

    @Autowired
    private NetworkServiceLocal networkService;

    public NetworkServiceSecurity() {
        super(Network.class);
    }

    @Override
    public boolean doHasManageAccess(final Network network) {
        // A multi-network administrator in global mode does not count here and falls through to
        // the managed-network check.
        if (isActualGlobalAdmin()) {
            return true;
        }
        // Managing needs both the permission and the network being in the group's managed list.
        return hasPermission(Permission.SPECIFIC_NETWORKS_MANAGE) && isManagedNetwork(network);
    }

    @Override
    public boolean doHasViewAccess(final Network network) {
        // Viewing needs no permission beyond the network being managed by the group.
        return isActualGlobalAdmin() || isManagedNetwork(network);
    }

    @Override
    public List<NetworkVO> getManagedNetworks() throws FrameworkException {
        checkNetworksAdmin();
        return networkService.getManagedNetworks();
    }

    @Override
    public Page<NetworkVO> search(final NetworkQuery params) {
        checkNetworksAdmin();
        return networkService.search(params);
    }

    @Override
    protected void checkCreateNew(final Void params) {
        // Both conditions are required, so a multi-network administrator is denied even with
        // NETWORKS_REGISTER.
        if (!isActualGlobalAdmin() || !hasPermission(Permission.NETWORKS_REGISTER)) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    protected CRUDServiceLocal<Network, NetworkDTO, NetworkData, Void> getImplementation() {
        return networkService;
    }

    /**
     * Only global and multi-network administrators work with networks
     */
    private void checkNetworksAdmin() {
        final SessionData sessionData = getSessionData();
        // This is looser than isActualGlobalAdmin: a multi-network administrator in global mode
        // passes here.
        if (!sessionData.isGlobalAdmin() && !sessionData.isMultiNetworkAdminInGlobalMode()) {
            throw new PermissionDeniedException();
        }
    }

    private boolean isActualGlobalAdmin() {
        final SessionData sessionData = getSessionData();
        return sessionData.isGlobalAdmin() && !sessionData.isMultiNetworkAdminInGlobalMode();
    }

    /**
     * Whether the network is one of those managed by the group of the logged multi-network administrator
     */
    private boolean isManagedNetwork(final Network network) {
        final SessionData sessionData = getSessionData();
        // Outside multi-network global mode no network counts as managed, so such sessions get no
        // access through this path.
        if (network == null || !sessionData.isMultiNetworkAdminInGlobalMode()) {
            return false;
        }
        final User user = sessionData.getLoggedUser();
        // A logged user whose group is not an AdminGroup manages no networks.
        return user != null && user.getGroup() instanceof AdminGroup && ((AdminGroup) user.getGroup()).getManagedNetworks().contains(network);
    }

}
