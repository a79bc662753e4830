/*
 * Decides who may read and change configurations, using system-wide configuration permissions or
 * permissions granted on one specific configuration. From these it builds three rules: view
 * access, full manage access, and manage-content access, which also accepts the content-only
 * grant. The sibling security classes for images and channel settings call these rules on this
 * class. Queries use a broader check that passes when the admin holds any specific configuration
 * grant, and isVisibleForManageContent also reveals the ancestors of managed configurations.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.Configuration;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.users.AdminProductAccessor;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.configurations.ActiveConfigurationData;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.model.system.configurations.ConfigurationData;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.system.configurations.ConfigurationQuery;
import org.alnovel.model.system.configurations.ConfigurationSearchData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.ConfigurationService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ConfigurationServiceSecurity
        extends
        ConfigurationEntityCRUDServiceSecurity<ConfigurationDTO, Configuration, ConfigurationData, ConfigurationVO>
        implements ConfigurationService {

    @Autowired
    private ConfigurationServiceLocal configurationService;

    public ConfigurationServiceSecurity() {
        super(Configuration.class);
    }

    /**
     * Throws instead of returning false; ConfigurationImageServiceSecurity turns this exception
     * back into a boolean where it needs one.
     */
    public void checkManageContent(Configuration configuration) {
        if (!hasManageContent(configuration)) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    public boolean doHasManageAccess(Configuration configuration) {
        // Full management needs the system-wide manage permission or the specific manage
        // permission on this configuration; the content-only grant is not enough.
        return hasPermission(Permission.SYSTEM_CONFIGURATION_MANAGE)
                || permission(Permission.SPECIFIC_CONFIGURATION_MANAGE).value(configuration).granted();
    }

    @Override
    public boolean doHasViewAccess(Configuration configuration) {
        // The specific grants also count as view rights, so an admin who manages a single
        // configuration can see it without the system view permission.
        return hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW)
                || permission(Permission.SPECIFIC_CONFIGURATION_MANAGE).value(configuration).granted()
                || permission(Permission.SPECIFIC_CONFIGURATION_MANAGE_CONTENT).value(configuration).granted();
    }

    @Override
    public ActiveConfigurationData getActiveConfiguration(ConfigurationVO configurationVO) {
        // Allow access if we have permissions over the specified configuration
        Configuration configuration = conversionHandler.convert(Configuration.class, configurationVO);
        // The check runs on the converted entity, while the active data is loaded from the VO.
        checkViewAccess(configuration);
        return configurationService.getActiveConfiguration(configurationVO);
    }

    @Override
    public ConfigurationVO getDefault() throws FrameworkException {
        // The default configuration is returned without any permission check in this class.
        return configurationService.getDefault();
    }

    @Override
    public ConfigurationSearchData getSearchData() {
        checkViewPermission();
        return configurationService.getSearchData();
    }

    public boolean hasManageContent(Configuration configuration) {
        // Same as doHasManageAccess plus the content-only grant, so a content manager passes this
        // rule but not that one.
        return hasPermission(Permission.SYSTEM_CONFIGURATION_MANAGE)
                || permission(Permission.SPECIFIC_CONFIGURATION_MANAGE).value(configuration).granted()
                || permission(Permission.SPECIFIC_CONFIGURATION_MANAGE_CONTENT).value(configuration).granted();
    }

    /**
     * the configuration is visible if has view access or if some of the descendants of the configuration gives access for the logged admin
     */
    public boolean isVisibleForManageContent(Configuration configuration) {
        // Direct view access is enough on its own; otherwise only an admin can see a
        // configuration, and only through its descendants.
        if (hasViewAccess(configuration)) {
            return true;
        }
        if (isAdmin()) {
            AdminProductAccessor products = getProducts().admin();
            List<Configuration> managed = products.getManageSpecificConfigurations();
            // The content-only list is appended to the manage list so that one loop covers both
            // kinds of grant.
            managed.addAll(products.getManageContentSpecificConfigurations());
            if (CollectionHelper.isNotEmpty(managed)) {
                for (Configuration child : managed) {
                    // Example: with root A, B under A and C under B, an admin who manages only C
                    // can see A, because the walk from C reaches A through B.
                    if (isAncestor(configuration, child)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public List<ConfigurationDetailedVO> list() throws FrameworkException {
        checkPermission(Permission.SYSTEM_CONFIGURATION_VIEW,
                Permission.SPECIFIC_CONFIGURATION_MANAGE,
                Permission.SPECIFIC_CONFIGURATION_MANAGE_CONTENT);
        return configurationService.list();
    }

    @Override
    public Page<ConfigurationDetailedVO> search(ConfigurationQuery params) throws FrameworkException {
        checkViewPermission();
        // Besides the view permission, the groups in the query are checked through the visible,
        // accessible, basic-user group filter before the search runs.
        groupsHandler.visibles()
                .accessibles()
                .basicUsers()
                .check(params.getGroups());
        return configurationService.search(params);
    }

    @Override
    protected void checkCreateNew(ConfigurationVO parentVO) {
        // Creating a configuration needs the system-wide manage permission; the parent VO is not
        // consulted.
        checkPermission(Permission.SYSTEM_CONFIGURATION_MANAGE);
    }

    @Override
    protected ConfigurationServiceLocal getImplementation() {
        return configurationService;
    }

    @Override
    protected void onBeforeSave(ConfigurationDTO dto, Configuration entity) {
        // Only the root URL is guarded. Changing it from null to a value, or from one value to
        // another, needs system access or a global user. Equal or both-null URLs pass.
        if (!isSystem() && !getLoggedUser().isGlobal() && !ObjectHelper.equalsOrBothNull(entity.getRootUrl(), dto.getRootUrl())) {
            // must be system or a global admin to change the root url
            throw new PermissionDeniedException();
        }
    }

    /**
     * Verify whether the user has permission to query configurations. Throws a PermissionDenied exception if that is not the case
     */
    private void checkViewPermission() {
        AdminProductAccessor products = getSessionData().getProducts().admin();
        // Holding any specific configuration grant, on whatever configuration, is enough to query.
        boolean canViewASpecificConfiguration = CollectionHelper.isNotEmpty(products.getManageSpecificConfigurations())
                || CollectionHelper.isNotEmpty(products.getManageContentSpecificConfigurations());
        if (!hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) && !canViewASpecificConfiguration) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * checks whether the ancestor configuration is ancestor of the child or is the same configuration
     */
    private boolean isAncestor(Configuration ancestor, Configuration child) {
        // The walk starts at the child itself, so a configuration counts as its own ancestor. It
        // ends when the parent chain reaches null.
        while (child != null) {
            if (child.equals(ancestor)) {
                return true;
            }
            child = child.getParent();
        }
        return false;
    }

}
