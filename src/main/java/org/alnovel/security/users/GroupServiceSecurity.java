/*
 * Guards group configuration: searching, viewing, changing a group's configuration and building
 * form data. The real work, and the view and manage decisions themselves, go to the local group
 * service. Deletion and creation are tied to USER_CONFIGURATION_MANAGE. Searching is checked
 * against both USER_CONFIGURATION_VIEW and ACCESSIBLE_GROUPS_VIEW. For admin groups, the product
 * view and manage flags come from asking the product security service about the group's admin
 * product.
 */
package org.alnovel.security.users;

import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.configurations.ActiveConfigurationForGroupsData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.users.groups.AdminGroupData;
import org.alnovel.model.users.groups.BasicGroupDTO;
import org.alnovel.model.users.groups.BasicGroupData;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.groups.BasicGroupQuery;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupSearchData;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.GroupService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class GroupServiceSecurity extends ConfigurationEntityCRUDServiceSecurity<BasicGroupDTO, BasicGroup, BasicGroupData, BasicGroupNature> implements GroupService {

    @Autowired
    private GroupServiceLocal groupService;
    @Autowired
    private ProductServiceSecurity productServiceSecurity;

    public GroupServiceSecurity() {
        super(BasicGroup.class);
    }

    /**
     * Any operation other than delete falls through to the base class's rule.
     */
    @Override
    public boolean canPerformOperation(BasicGroup entity, CRUDOperation operation) {
        // Deleting requires the USER_CONFIGURATION_MANAGE permission
        if (operation == CRUDOperation.DELETE) {
            return hasPermission(Permission.USER_CONFIGURATION_MANAGE);
        } else
            return super.canPerformOperation(entity, operation);
    }

    @Override
    public void changeConfiguration(final BasicGroupVO basicGroupVO, final ConfigurationVO configurationVO) throws FrameworkException {
        final BasicGroup group = conversionHandler.convert(BasicGroup.class, basicGroupVO);
        // Manage access to the converted group is required before the configuration is switched.
        if (!hasManageAccess(group)) {
            throw new PermissionDeniedException();
        }
        groupService.changeConfiguration(basicGroupVO, configurationVO);
    }

    @Override
    public boolean doHasViewAccess(final BasicGroup entity) {
        // View rights are decided wholly by the local service's canView.
        return groupService.canView(entity);
    }

    @Override
    public ActiveConfigurationForGroupsData getActiveConfiguration(final BasicGroupVO basicGroupVO) throws EntityNotFoundException {
        final BasicGroup basicGroup = conversionHandler.convert(BasicGroup.class, basicGroupVO);
        // Reading the active configuration needs only view access to the group.
        checkViewAccess(basicGroup);
        return groupService.getActiveConfiguration(basicGroupVO);
    }

    @Override
    public GroupSearchData getSearchData() {
        final SessionData sessionData = getSessionData();
        // Either permission is enough here. For example, a session with only
        // ACCESSIBLE_GROUPS_VIEW passes, but gets canCreateNew and canRemove both false.
        final boolean canSearch = sessionData.hasPermission(Permission.USER_CONFIGURATION_VIEW) ||
                sessionData.hasPermission(Permission.ACCESSIBLE_GROUPS_VIEW);
        if (!canSearch) {
            throw new PermissionDeniedException();
        }
        final boolean canManage = sessionData.hasPermission(Permission.USER_CONFIGURATION_MANAGE);
        final GroupSearchData data = groupService.getSearchData();
        data.setCanCreateNew(canManage);
        data.setCanRemove(canManage);
        return data;
    }

    @Override
    public Page<BasicGroupVO> search(final BasicGroupQuery query) {
        // Checked against the same two permissions that gate getSearchData.
        checkPermission(Permission.USER_CONFIGURATION_VIEW, Permission.ACCESSIBLE_GROUPS_VIEW);
        return groupService.search(query);
    }

    @Override
    protected void checkCreateNew(final BasicGroupNature params) {
        // Creation ignores the requested nature; only the manage permission is checked.
        checkPermission(Permission.USER_CONFIGURATION_MANAGE);
    }

    @Override
    protected void customizeData(final BasicGroupData data) {
        if (data instanceof AdminGroupData) {
            final AdminGroupData adminData = (AdminGroupData) data;
            // Only persistent admin groups can be loaded by id to reach their product, so the
            // product flags are set only for them.
            if (data.getDto().isPersistent()) {
                final AdminGroup group = find(AdminGroup.class, data.getDto().getId());
                adminData.setCanViewProduct(productServiceSecurity.hasViewAccess(group.getAdminProduct()));
                adminData.setCanManageProduct(productServiceSecurity.hasManageAccess(group.getAdminProduct()));
            }
        }
    }

    @Override
    protected boolean doHasManageAccess(final BasicGroup entity) {
        // Manage rights come from the local service, but delete goes through canPerformOperation,
        // which checks the permission instead.
        return groupService.canManage(entity);
    }

    @Override
    protected GroupServiceLocal getImplementation() {
        return groupService;
    }

}
