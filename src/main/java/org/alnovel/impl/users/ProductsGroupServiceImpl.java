/*
 * Manages product assignment for groups. It builds the data shown for a group: its own products,
 * its group set's products, which assigned products may be unassigned, and which unassigned ones
 * may be added. Assignment is validated against the roles each group kind accepts, and an admin
 * group's own admin product cannot be unassigned. After a member product carrying a user account
 * is assigned or unassigned, and no other product of the group or its group set provides that
 * account type, the service schedules either an account reactivation or an adjust-accounts bulk
 * action. Setting ignoreBulkActionOnAccountsAdjustment skips that step.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BrokerGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupProductLog;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.MemberGroup;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QGroupProductLog;
import org.alnovel.entities.users.QProductManagement;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.system.InlineScriptBackgroundTask;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.bulkactions.AdjustAccountsBulkActionDTO;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupProductsCollections;
import org.alnovel.model.users.products.ProductAssignmentLogVO;
import org.alnovel.model.users.products.ProductLevel;
import org.alnovel.model.users.products.ProductLevelData;
import org.alnovel.model.users.products.ProductWithUserAccountVO;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.security.users.GroupServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductsGroupServiceImpl
        extends
        BaseProductsOwnerServiceImpl<BasicGroup, GroupProductLog, BasicGroupVO, GroupProductsCollections>
        implements ProductsGroupServiceLocal {

    @Autowired
    private ProductServiceLocal productService;
    @Autowired
    private GroupServiceSecurity groupServiceSecurity;
    @Autowired
    private BulkActionServiceLocal bulkActionService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;

    /**
     * Defaults to false; when true, maybeAdjustAccounts returns before doing anything.
     */
    private boolean ignoreBulkActionOnAccountsAdjustment;

    public ProductsGroupServiceImpl() {
        super(BasicGroup.class, GroupProductLog.class);
    }

    @Override
    public GroupProductsCollections getDataWithoutLogs(final BasicGroup group) {
        final GroupProductsCollections result = new GroupProductsCollections();
        result.setBasicGroup(this.conversionHandler.convert(BasicGroupVO.class, group));
        // Gates both the unassignable and the available lists; without manage access both stay
        // empty.
        final boolean hasManageAccess = groupServiceSecurity.hasManageAccess(group);

        // Products and level-up products
        Set<Product> products = group.getProducts();
        if (group instanceof AdminGroup) {
            // Copied first so removing the admin product does not change the group's own product
            // set.
            products = new HashSet<Product>(products);
            // If it is an admin group, do not include the admin product
            products.remove(((AdminGroup) group).getAdminProduct());
        }
        final List<ProductWithUserAccountVO> thisLevelsProducts = this.conversionHandler.convertList(ProductWithUserAccountVO.class, products);

        final ProductLevelData productData = new ProductLevelData();
        // A group set is its own level; any other group is reported at GROUP level with its group
        // set as the level up.
        productData.setLevel(group instanceof GroupSet ? ProductLevel.GROUP_SET : ProductLevel.GROUP);
        productData.setThisLevelsProducts(CollectionHelper.sort(thisLevelsProducts));
        result.setAssigned(productData);

        // This set becomes the unassignable list: the assigned products the current user may
        // remove.
        final Set<ProductWithUserAccountVO> globallyAssignable = new HashSet<ProductWithUserAccountVO>(products.size());
        final QProductManagement pm = QProductManagement.productManagement;
        final boolean hasConfigurationManage = hasPermission(Permission.USER_CONFIGURATION_MANAGE);
        if (hasManageAccess) {
            for (final Product product : products) {
                // The USER_CONFIGURATION_MANAGE permission short-circuits the check. Otherwise the
                // product must have assignToGroups set among the admin's managed products.
                final boolean managed = hasConfigurationManage || getProducts().admin().getManagedProducts().isSet(product, pm.assignToGroups);
                if (managed) {
                    globallyAssignable.add(this.conversionHandler.convert(ProductWithUserAccountVO.class, product));
                }
            }
        }
        result.setUnassignable(globallyAssignable);
        boolean isAdmin = false;

        // Level-up data is built only for Group instances. A UserGroup contributes its group set's
        // products; any other group gets an empty GROUP_SET level.
        if (group instanceof Group) {
            final Group internalGroup = (Group) group;
            isAdmin = internalGroup instanceof AdminGroup;
            GroupSet groupSet = null;
            if (internalGroup instanceof UserGroup) {
                groupSet = ((UserGroup) internalGroup).getGroupSet();
            }
            final Set<Product> productSet = new HashSet<Product>();
            if (groupSet != null) {
                productSet.addAll(groupSet.getProducts());
            }
            final List<ProductWithUserAccountVO> productsLevelUp = this.conversionHandler.convertList(ProductWithUserAccountVO.class, productSet);
            productData.setLevelUp(new ProductLevelData());
            productData.getLevelUp().setLevel(ProductLevel.GROUP_SET);
            productData.getLevelUp().setThisLevelsProducts(CollectionHelper.sort(productsLevelUp));
        }
        List<? extends Product> assignableProducts = Collections.emptyList();
        if (hasManageAccess) {

            Set<Role> roles;
            // Admin groups are offered admin products, broker groups member and broker products,
            // and every other group member products only.
            if (isAdmin) {
                roles = Collections.singleton(Role.ADMIN);
            } else if (group instanceof BrokerGroup) {
                roles = EnumSet.of(Role.MEMBER, Role.BROKER);
            } else {
                roles = Collections.singleton(Role.MEMBER);
            }
            assignableProducts = this.productService.listByRoles(roles);
        }
        // Filter out the assigned products
        final List<Product> available = new ArrayList<Product>(assignableProducts);
        // Removes products already assigned at this level, so only new assignments are offered.
        available.removeAll(products);
        // The same management check as for unassignable products: without the configuration
        // permission, only products with assignToGroups set stay available.
        available.removeIf(p -> {
            return !hasConfigurationManage && !getProducts().admin().getManagedProducts().isSet(p, pm.assignToGroups);
        });

        result.setAvailable(CollectionHelper.sort(this.conversionHandler.convertList(ProductWithUserAccountVO.class, available)));
        return result;
    }

    public boolean isIgnoreBulkActionOnAccountsAdjustment() {
        return ignoreBulkActionOnAccountsAdjustment;
    }

    public void setIgnoreBulkActionOnAccountsAdjustment(boolean ignoreBulkActionOnAccountsAdjustment) {
        this.ignoreBulkActionOnAccountsAdjustment = ignoreBulkActionOnAccountsAdjustment;
    }

    @Override
    protected List<ProductAssignmentLogVO> getLogs(final BasicGroup group) {
        final QGroupProductLog l = QGroupProductLog.groupProductLog;
        return from(l).where(l.basicGroup().eq(group)).orderBy(l.date.desc()).list(ProductAssignmentLogVO.class, l);
    }

    @Override
    protected boolean isCanAssign(final BasicGroup group) {
        // Always true, so the first check in validateAssign never rejects here.
        return true;
    }

    @Override
    protected void onProductAssigned(BasicGroup group, Product product) {
        maybeAdjustAccounts(group, product, true);
    }

    @Override
    protected void onProductUnassigned(BasicGroup group, Product product) {
        maybeAdjustAccounts(group, product, false);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    @Override
    protected void validateAssign(final BasicGroup group, final Product product) {
        if (!isCanAssign(group)) {
            throw new IllegalActionException();
        }
        // Roles a group kind may receive. A global admin group keeps the empty set, so any product
        // is rejected. Any group kind not listed also keeps the empty set. For example, a BROKER
        // product sent to a MemberGroup throws IllegalActionException.
        Collection<Role> roles = Collections.emptySet();
        if (group instanceof AdminGroup) {
            if (((AdminGroup) group).getAdminType() == AdminGroupType.GLOBAL) {
                roles = Collections.emptySet();
            } else {
                roles = Collections.singleton(Role.ADMIN);
            }
        } else if (group instanceof MemberGroup) {
            roles = Arrays.asList(Role.MEMBER);
        } else if (group instanceof BrokerGroup) {
            roles = Arrays.asList(Role.MEMBER, Role.BROKER);
        } else if (group instanceof GroupSet) {
            roles = Arrays.asList(Role.MEMBER);
        }
        if (!roles.contains(product.getRole())) {
            throw new IllegalActionException();
        }
    }

    @Override
    protected void validateUnAssign(final BasicGroup group, final Product product) {
        // The admin product that defines an admin group must stay assigned to it; other products
        // can be removed freely.
        if (group instanceof AdminGroup && product.equals(((AdminGroup) group).getAdminProduct())) {
            throw new IllegalActionException();
        }
    }

    /**
     * Runs after each assignment change. Only a member product with a user account type can
     * trigger an account action, and only when nothing else in the group or its group set provides
     * that account type.
     */
    private void maybeAdjustAccounts(BasicGroup group, Product product, boolean assigning) {
        // Skip if ignoring
        if (isIgnoreBulkActionOnAccountsAdjustment()) {
            return;
        }
        if (product instanceof MemberProduct) {
            MemberProduct mp = (MemberProduct) product;
            UserAccountType uat = mp.getUserAccount();
            if (uat != null) {
                // Do not adjust accounts if there is another member product with the same account for the group
                boolean isUsedInGroup = group.getProducts().stream()
                        .filter(p -> !p.equals(product)) // Prevent edge-cases
                        .anyMatch(p -> {
                            return p instanceof MemberProduct && uat.equals(((MemberProduct) p).getUserAccount());
                        });
                // The group set check does not exclude the product being changed. For example, if
                // a group set also holds product P with account type X, assigning P to its user
                // group produces no account action.
                if (!isUsedInGroup) {
                    GroupSet gs = null;
                    if (group instanceof UserGroup) {
                        gs = ((UserGroup) group).getGroupSet();
                    }
                    if (gs != null) {
                        isUsedInGroup = gs.getProducts().stream()
                                .anyMatch(p -> {
                                    return p instanceof MemberProduct && uat.equals(((MemberProduct) p).getUserAccount());
                                });
                    }
                }
                // If another product still provides the account type, the users' accounts are
                // unaffected by this change.
                if (isUsedInGroup) {
                    // Another return, no actions
                    return;
                }

                // When the account service says assignment needs no adjustment, a background
                // script reactivates accounts of this type for the group. The script text embeds
                // the account type id and the group id.
                if (assigning && !this.accountService.shouldAdjustAccountsWhenAssigning(mp)) {
                    // Should not be adjusted when assigning, so simply re-activate the accounts
                    this.backgroundTaskHandler.schedule(InlineScriptBackgroundTask.scheduling(String.format("accountService.reactivateAccounts(%s, %s)", uat.getId(), group.getId())));
                } else {
                    // Unassigning, or assigning with adjustment: schedule a bulk action
                    AdjustAccountsBulkActionDTO dto = new AdjustAccountsBulkActionDTO();
                    // The bulk action targets users of this group in statuses able to own
                    // accounts. It is saved through the bulk action service for both assigning and
                    // unassigning.
                    UserQuery tmpQuery = new UserQuery();
                    tmpQuery.setUserStatus(AccountServiceLocal.POSSIBLE_STATUSES_TO_OWN_ACCOUNTS);
                    tmpQuery.setGroups(Collections.singleton(new BasicGroupVO(group.getId())));
                    dto.setQuery(tmpQuery);
                    this.bulkActionService.save(dto);
                }
            }
        }
    }

}
