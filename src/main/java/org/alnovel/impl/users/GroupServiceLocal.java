/*
 * Extends the public group service with CRUD over BasicGroup, whose params type is
 * BasicGroupNature. It adds the lookups other local services need: administrator groups, a group
 * by name, groups by configuration or product, and manage or view checks on a group.
 */
package org.alnovel.impl.users;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.Product;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.groups.BasicGroupDTO;
import org.alnovel.model.users.groups.BasicGroupData;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.services.users.GroupService;

/**
 * Local interface for {@link GroupService}.
 */
public interface GroupServiceLocal extends GroupService, CRUDServiceLocal<BasicGroup, BasicGroupDTO, BasicGroupData, BasicGroupNature> {

    AdminGroup createNetworkAdmins(Network network) throws FrameworkException;

    Group findByName(String name);

    List<AdminGroup> getAdminGroups();

    Set<BasicGroup> getBasicUserGroups();

    /**
     * Only the configuration lookup declares FrameworkException; the product lookup of the same
     * shape does not.
     */
    List<BasicGroup> getGroupsUsingConfiguration(Configuration configuration) throws FrameworkException;

    List<BasicGroup> getGroupsUsingProduct(Product product);

    AdminGroup getSystemAdmins() throws FrameworkException;

    /**
     * canManage and canView return booleans rather than throwing, so callers decide how to deny.
     */
    boolean canManage(BasicGroup group);

    boolean canView(BasicGroup group);

}
