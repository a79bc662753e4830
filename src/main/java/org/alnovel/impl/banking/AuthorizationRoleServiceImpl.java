/*
 * Manages authorization roles and keeps the system administrators' admin product in step with
 * global roles, meaning roles that have no network. Saving a new global role links it to that
 * product with view and manage access and adds the authorization-manage permission. Removing a
 * global role unlinks it and drops the permission once the product has no roles left. After any
 * removal, levels that have become empty are purged through the level service, and cached product
 * accessors are evicted so that access lookups see the change.
 */
package org.alnovel.impl.banking;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.QAuthorizationRole;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.AdminProductAuthorizationRole;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.ProductsAccessorCacheKey;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleDTO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleData;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleDetailedVO;
import org.alnovel.server.utils.PropertyHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthorizationRoleServiceImpl extends CRUDServiceImpl<AuthorizationRole, QAuthorizationRole, AuthorizationRoleDTO, AuthorizationRoleData, Void> implements AuthorizationRoleServiceLocal {

    @Autowired
    private GroupServiceLocal groupService;
    @Autowired
    private AuthorizationLevelServiceLocal authorizationLevelService;
    @Autowired
    private CacheHandler cacheHandler;

    public AuthorizationRoleServiceImpl() {
        super(AuthorizationRole.class, QAuthorizationRole.authorizationRole, AuthorizationRoleDTO.class);
    }

    /**
     * Converts all roles, in name order, to detailed VOs.
     */
    public List<AuthorizationRoleDetailedVO> list() {
        return conversionHandler.convertList(AuthorizationRoleDetailedVO.class, listAll());
    }

    @Override
    public List<AuthorizationRole> listAll() {
        // Name order is also the order in which the level service offers roles in its edit data.
        return from().orderBy($.name.asc()).list(AuthorizationRole.class, $);
    }

    @Override
    public AuthorizationRole newEntity(final Void relatedId) {
        return new AuthorizationRole();
    }

    @Override
    protected void doRemove(AuthorizationRole entity, boolean clearRelationships) {
        // A role with a network is not linked to the system admins product, so only global roles
        // need unlinking.
        if (entity.getNetwork() == null) {

            // When removing a global authorization role, remove it from the system admins product as well
            final AdminProduct product = groupService.getSystemAdmins().getAdminProduct();
            final Set<AdminProductAuthorizationRole> roles = product.getAuthorizationRoles();
            // Drops every product link that points at this role before the base removal runs.
            roles.removeIf(role -> role.getAuthorizationRole().equals(entity));

            // if no roles remain in the product, remove the permission as well
            if (roles.isEmpty()) {
                product.getPermissions().removeAll(Arrays.asList(Permission.ADMIN_AUTHORIZATIONS_MANAGE));
            }
        }
        super.doRemove(entity, clearRelationships);
    }

    @Override
    protected AuthorizationRoleData getData(AuthorizationRole entity) {
        final AuthorizationRoleData data = new AuthorizationRoleData();
        data.setDto(toDTO(entity));
        return data;
    }

    @Override
    protected void onAfterRemove(AuthorizationRole entity) {
        // To avoid consistency problems, it is necessary to remove those unused authorization levels
        authorizationLevelService.removeEmptyLevels();
        // The cache entries that are evicted are limited to this role's network and to the admin
        // product's authorizationRoles getter, whose name is derived from the query path.
        final Long networkId = SimpleEntity.id(entity.getNetwork());
        final String methodPath = PropertyHelper.getGetterName(QAdminProduct.adminProduct.authorizationRoles);
        cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (ProductsAccessorCacheKey key) -> {
            return key.matchesNetworkAndMethod(networkId, methodPath);
        });
    }

    @Override
    protected void onAfterSave(AuthorizationRole entity, AuthorizationRole stored, Object state) {
        // Only a newly created global role is linked; updates, and roles with a network, leave the
        // product untouched.
        if (stored == null && entity.getNetwork() == null) {
            // When adding a global role, automatically add it for the system admins
            AdminProduct product = groupService.getSystemAdmins().getAdminProduct();
            AdminProductAuthorizationRole productRole = new AdminProductAuthorizationRole();
            productRole.setProduct(product);
            productRole.setAuthorizationRole(entity);
            productRole.setView(true);
            productRole.setManage(true);
            product.getAuthorizationRoles().add(productRole);

            product.getPermissions().addAll(Arrays.asList(Permission.ADMIN_AUTHORIZATIONS_MANAGE));

            // Evict the cached product accessors
            final Long networkId = SimpleEntity.id(entity.getNetwork());
            // Unlike removal, every cached accessor of the network is evicted, whatever its
            // method.
            cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (ProductsAccessorCacheKey key) -> {
                return key.matchesNetwork(networkId);
            });
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(AuthorizationRoleDTO dto) {
        // Adds no property rules of its own.
        return new Validator();
    }

}
