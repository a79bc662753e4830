/*
 * Manages the individual products assigned directly to users, filling the hooks of
 * BaseProductsOwnerServiceImpl for the User owner type. getDataWithoutLogs reports what a user
 * holds at the individual, group and group set levels, plus what the logged administrator may
 * still assign or unassign. validateAssign and validateUnAssign both reject admin users and
 * products the session cannot manage individually. After an assignment or unassignment,
 * onProductChanged reindexes the user and adjusts accounts for member products that have a user
 * account. Entity logs record the computed product set alongside the current one for each change.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductOwner;
import org.alnovel.entities.users.QUserProductLog;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.users.UserProductLog;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Role;
import org.alnovel.model.system.entitylogs.EntityActionLog;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.products.ProductAssignmentLogVO;
import org.alnovel.model.users.products.ProductLevel;
import org.alnovel.model.users.products.ProductLevelData;
import org.alnovel.model.users.products.ProductWithUserAccountVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserProductsCollections;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductsUserServiceImpl extends BaseProductsOwnerServiceImpl<User, UserProductLog, UserLocatorVO, UserProductsCollections> implements ProductsUserServiceLocal {

    /**
     * Property name under which entity logs record changes to individual products.
     */
    private static String USER_INDIVIDUAL_PRODUCTS_PROPERTY_NAME = "individualProducts";

    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private BasicUserServiceLocal basicUserService;
    @Autowired
    private EntityLogServiceLocal entityLogService;

    /**
     * Passes the owner and log entity classes to the base service.
     */
    public ProductsUserServiceImpl() {
        super(User.class, UserProductLog.class);
    }

    @Override
    public UserProductsCollections getDataWithoutLogs(final User user) {
        final boolean isAdmin = user.isAdmin();
        final UserProductsCollections data = new UserProductsCollections();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        data.setGroup(conversionHandler.convert(GroupVO.class, user.getGroup()));

        // Admin users are treated as having no individual products and, below, no available ones.
        final Set<Product> individualProducts = isAdmin ? Collections.EMPTY_SET : user.getProducts();
        final Group currentGroup = user.getGroup();
        // Only a UserGroup can carry a group set; any other group gives no group set products.
        final GroupSet currentGroupSet = currentGroup instanceof UserGroup ? ((UserGroup) currentGroup).getGroupSet() : null;

        final Set<Product> groupProducts = currentGroup.getProducts();
        final Set<Product> groupSetProducts = currentGroupSet == null ? Collections.EMPTY_SET : currentGroupSet.getProducts();

        // The products the logged administrator manages which are not yet assigned to the user
        final List<Product> availableProducts = isAdmin ? Collections.EMPTY_LIST : getSessionData().getProducts().admin().getManageIndividualProducts();
        // Example: if the session manages {A, B, C} and the user has {B, D}, available becomes {A,
        // C} and unassignable {B}; if C is a broker product and the user is not a broker,
        // available ends as {A}.
        final List<Product> availableList = new ArrayList<Product>(availableProducts);
        availableList.removeAll(individualProducts);
        if (!user.isBroker()) {
            // Broker products are only available to brokers
            Iterator<Product> iterator = availableList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof BrokerProduct) {
                    iterator.remove();
                }
            }
        }
        // The user's individual products which the logged administrator manages, thus can be unassigned
        final Set<Product> unassignable = new HashSet<Product>(availableProducts);
        // Built from the unfiltered list, so a broker product the user already holds stays
        // unassignable even for a non-broker.
        unassignable.retainAll(individualProducts);

        data.setUnassignable(conversionHandler.convertSet(ProductWithUserAccountVO.class, unassignable));

        // Levels are chained individual, then group, then group set through setLevelUp, and each
        // level's products are sorted.
        final ProductLevelData individualLevel = new ProductLevelData();
        individualLevel.setLevel(ProductLevel.INDIVIDUAL);
        individualLevel.setThisLevelsProducts(CollectionHelper.sort(conversionHandler.convertList(ProductWithUserAccountVO.class, individualProducts)));
        data.setAssigned(individualLevel);
        data.setAvailable(conversionHandler.convertList(ProductWithUserAccountVO.class, availableList));

        final ProductLevelData groupLevel = new ProductLevelData();
        groupLevel.setLevel(ProductLevel.GROUP);
        groupLevel.setThisLevelsProducts(CollectionHelper.sort(conversionHandler.convertList(ProductWithUserAccountVO.class, groupProducts)));
        individualLevel.setLevelUp(groupLevel);

        final ProductLevelData groupSetLevel = new ProductLevelData();
        groupSetLevel.setLevel(ProductLevel.GROUP_SET);
        groupSetLevel.setThisLevelsProducts(CollectionHelper.sort(conversionHandler.convertList(ProductWithUserAccountVO.class, groupSetProducts)));
        groupLevel.setLevelUp(groupSetLevel);

        return data;
    }

    @Override
    protected void addEntityLogs(final User owner, final Product product, final boolean isUnAssigning) {
        final User user = owner;
        // Create the after version of the old value
        final Set<Product> after = new HashSet<Product>(user.getProducts());
        if (isUnAssigning) {
            after.remove(product);
        } else {
            after.add(product);
        }
        // Logs the computed set together with the current set; for the two to differ,
        // user.getProducts() must still hold the products from before the change.
        entityLogService.log(user, message(UsersKeys.Users.PRODUCTS_INDIVIDUAL), USER_INDIVIDUAL_PRODUCTS_PROPERTY_NAME, getFormatter().format(after), getFormatter().format(user.getProducts()), EntityActionLog.INDIVIDUAL_PRODUCT_ASSIGNMENT);
    }

    @Override
    protected List<ProductAssignmentLogVO> getLogs(final User user) {
        final QUserProductLog log = QUserProductLog.userProductLog;
        // Logs for the user, newest first.
        return from(log).where(log.user().eq(user)).orderBy(log.date.desc()).list(ProductAssignmentLogVO.class, log);
    }

    @Override
    protected boolean isCanAssign(final User user) {
        final UserStatus status = user.getStatus();
        // Users in any other status cannot be assigned products.
        return status == UserStatus.ACTIVE || status == UserStatus.DISABLED || status == UserStatus.BLOCKED;
    }

    @Override
    protected void onProductAssigned(final User user, final Product product) {
        onProductChanged(user, product);
    }

    @Override
    protected void onProductUnassigned(final User user, final Product product) {
        onProductChanged(user, product);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Nothing to do
    }

    @Override
    protected void validateAssign(final User user, final Product product) {
        // A status failure throws IllegalArgumentException, unlike the checks below.
        if (!isCanAssign(user)) {
            throw new IllegalArgumentException("Invalid product assignment");
        }
        // Validate the owner
        validate(user);
        // Validate the product
        validate(product);
        // Ensure that the user can have the required role
        final User targetUser = user;
        // Brokers may take member or broker products and members only member products; any other
        // user gets an empty set, so every assignment to them fails.
        final Set<Role> allowedRoles = EnumSet.noneOf(Role.class);
        if (targetUser.isBroker()) {
            allowedRoles.add(Role.MEMBER);
            allowedRoles.add(Role.BROKER);
        } else if (targetUser.isMember()) {
            allowedRoles.add(Role.MEMBER);
        }
        if (!allowedRoles.contains(product.getRole())) {
            throw new IllegalActionException();
        }
        // Assigning a product the user already holds is rejected as well.
        if (targetUser.getProducts().contains(product)) {
            throw new IllegalActionException();
        }
    }

    /**
     * Only checks that the user is not an admin and that the session manages the product
     * individually; status, role and whether the user holds the product are not checked here.
     */
    @Override
    protected void validateUnAssign(final User user, final Product product) {
        // Validate the owner
        validate(user);
        // Validate the product
        validate(product);
    }

    /**
     * Accounts are adjusted only for member products that have a user account; other products only
     * trigger the reindex.
     */
    private void adjustAccountsIfNeeded(final User user, final Product product) {
        if (product instanceof MemberProduct && ((MemberProduct) product).getUserAccount() != null) {
            accountService.adjustAccounts(user);
        }
    }

    /**
     * Reindexes first, then adjusts accounts.
     */
    private void onProductChanged(final User user, final Product product) {
        basicUserService.reindex(user);
        adjustAccountsIfNeeded(user, product);
    }

    /**
     * A product outside the session's individually manageable products is reported as not found.
     */
    private void validate(final Product product) {
        if (!getSessionData().getProducts().admin().getManageIndividualProducts().contains(product)) {
            throw new EntityNotFoundException();
        }
    }

    /**
     * Admins are reported as not found; the cast assumes the owner is a User.
     */
    private void validate(final ProductOwner owner) {
        final User user = (User) owner;
        if (user.isAdmin()) {
            throw new EntityNotFoundException();
        }
    }

}
