/*
 * Implements the shared assign, unassign and listing logic for product owners, parameterised by
 * the owner entity type and its assignment log entity type. Assign and unassign convert the
 * incoming VOs, run the subclass validation, reload the owner and change its products. They then
 * persist a log row and call the entity-log hook. Subclass hooks and the session notification run
 * only when the owner's effective product set changed. getActiveProducts resolves the owner's full
 * product set for a channel and principal type and fills an ActiveProductsData with the groups
 * those products make accessible. Subclasses supply validation, data building, logs and assignment
 * hooks.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductAssignmentLog;
import org.alnovel.entities.users.ProductOwner;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.messaging.notifications.INotificationType;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.products.ActiveAdminProductsData;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ActiveUserProductsData;
import org.alnovel.model.users.products.AdminGroupAccessibility;
import org.alnovel.model.users.products.ProductAssignmentAction;
import org.alnovel.model.users.products.ProductAssignmentLogVO;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.users.products.ProductsCollections;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.products.UserProductNotificationDTO;
import org.alnovel.model.users.users.GroupFilterDefault;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseProductsOwnerServiceImpl<O extends ProductOwner, L extends ProductAssignmentLog<O>, VO extends EntityVO, D extends ProductsCollections> extends BaseServiceImpl implements BaseProductsOwnerServiceLocal<O, VO, D> {
    @Autowired
    private ConnectedUserServiceLocal connectedUserService;
    @Autowired
    private GroupsHandlerInternal groupsHandlerInternal;
    @Autowired
    private ProductServiceLocal productService;
    /**
     * Log entity type that log() instantiates reflectively for each assign or unassign, so it
     * needs a constructor ClassHelper.instantiate can use.
     */
    protected final Class<L> logClass;
    /**
     * Owner entity type, used to convert incoming VOs and to reload the owner by id before its
     * products change.
     */
    protected final Class<O> ownerClass;

    public BaseProductsOwnerServiceImpl(final Class<O> ownerClass, final Class<L> logClass) {
        this.ownerClass = ownerClass;
        this.logClass = logClass;
    }

    /**
     * Returns true on success; every failure is thrown instead. The inherited check must run
     * before addProduct, because once the product is added directly the check can no longer tell
     * that it was inherited. For example, if the owner directly has {1} and reaches {1, 2},
     * assigning product 2 changes no effective permission, so hooks and notifications are skipped.
     */
    @Override
    public boolean assign(final ProductVO productVO, final VO ownerVO) throws FrameworkException {
        final O owner = conversionHandler.convert(ownerClass, ownerVO);
        final Product product = conversionHandler.convert(Product.class, productVO);
        validateAssign(owner, product);
        final O currentOwner = find(ownerClass, owner.getId());
        final boolean inHigherHierarchy = isProductInHigherHierarchy(currentOwner, product);
        // A false result from addProduct is reported as EntityNotFoundException.
        if (!currentOwner.addProduct(product)) {
            throw new EntityNotFoundException();
        }
        log(ProductAssignmentAction.ASSIGN, product, currentOwner);
        addEntityLogs(currentOwner, product, true);
        if (!inHigherHierarchy) {
            onProductAssigned(currentOwner, product);
            connectedUserService.notifySessionsOfPermissionChange(currentOwner);
        }
        return true;
    }

    /**
     * Every product id the owner reaches, including those from higher in the hierarchy, is loaded
     * and combined into one accessor for the given channel and principal type. The group used for
     * accessibility lookups is the owner itself when it is a BasicGroup, or the user's group when
     * it is a User. Otherwise it stays null.
     */
    @Override
    public ActiveProductsData getActiveProducts(final VO ownerVO, final ChannelVO channelVo, final PrincipalTypeVO principalTypeVO) throws EntityNotFoundException {
        final O owner = conversionHandler.convert(ownerClass, ownerVO);
        final Channel channel = conversionHandler.convert(Channel.class, channelVo);
        final PrincipalType principalType = conversionHandler.convert(PrincipalType.class, principalTypeVO);
        final List<Product> products = owner.getAllProductIds().stream().map(p -> find(Product.class, p)).collect(Collectors.toList());
        final ProductsAccessor productsAccessor = productsHandler.getAccessorFor(products, channel, principalType);
        final ActiveProductsData activeProductsData = productService.toActiveProduct(productsAccessor);
        // Uses getData, so the attached collections include the assignment logs.
        activeProductsData.setProductsCollections(getData(owner));
        activeProductsData.setCanAssign(isCanAssign(owner));
        BasicGroup group = null;
        if (owner instanceof BasicGroup) {
            group = (BasicGroup) owner;
            activeProductsData.setBasicGroup(conversionHandler.convert(BasicGroupVO.class, group));
        } else if (owner instanceof User) {
            group = ((User) owner).getGroup();
            activeProductsData.setUser(conversionHandler.convert(UserVO.class, owner));
        }
        activeProductsData.setAllUserGroupAccessibility(
                productsAccessor.product().getUserGroupAccessibility().contains(UserGroupAccessibility.ALL));
        final Set<BasicGroup> accessibleBasic = groupsHandlerInternal.getAccessibleBasicGroups(false, group,
                productsAccessor);
        // Admin-product results never list admin groups among the accessible basic groups.
        if (activeProductsData instanceof ActiveAdminProductsData) {
            accessibleBasic.removeIf(AdminGroup.class::isInstance);
        }
        activeProductsData.setUserGroupAccessibility(groupsHandler.viewFactory(accessibleBasic).basic().sorted());

        // Accessibility results
        activeProductsData.setAllUserDirectoryOnGroups(
                productsAccessor.product().getUserDirectoryOnGroups().contains(UserGroupAccessibility.ALL));
        final Set<BasicGroup> directoryOnGroups = groupsHandlerInternal.getUserDirectoryOnGroups(group, productsAccessor);
        activeProductsData.setGroupsForUserDirectory(groupsHandler.viewFactory(directoryOnGroups).basic().sorted());

        if (activeProductsData instanceof ActiveUserProductsData) {
            final ActiveUserProductsData activeUserProductsData = (ActiveUserProductsData) activeProductsData;
            // Accessibility results - users only
            activeUserProductsData.setAllSearchUsersOnGroups(
                    productsAccessor.member().getSearchUsersOnGroups().contains(UserGroupAccessibility.ALL));
            final Set<BasicGroup> searchOnGroups = groupsHandlerInternal.getSearchOnGroups(false, group,
                    productsAccessor);
            activeUserProductsData.setGroupsForUserSearch(groupsHandler.viewFactory(searchOnGroups).basic().sorted());

            activeUserProductsData
                    .setAllViewProfileOnGroups(
                            productsAccessor.member().getViewProfileOnGroups().contains(UserGroupAccessibility.ALL));
            final Set<BasicGroup> viewProfileOnGroups = groupsHandlerInternal.getViewProfileOnGroups(group,
                    productsAccessor);
            activeUserProductsData.setGroupsForViewProfile(groupsHandler.viewFactory(viewProfileOnGroups).basic().sorted());

            activeUserProductsData
                    .setAllGroupFilterDefault(productsAccessor.member().getGroupFilterDefault().contains(GroupFilterDefault.ALL));
            // The default group filter is computed only when the products do not already grant it
            // for all groups.
            if (!activeUserProductsData.isAllGroupFilterDefault()) {
                final Set<BasicGroup> defaultGroupFilter = groupsHandlerInternal.getDefaultGroupFilter(null, group, productsAccessor);
                activeUserProductsData.setGroupFilterDefault(groupsHandler.viewFactory(defaultGroupFilter).basic().sorted());
            }
            if (activeUserProductsData.getNotifications() != null) {
                activeUserProductsData.getNotifications().sort(Comparator.comparing(UserProductNotificationDTO::getType,
                        INotificationType.COMPARATOR));
            }
        } else {
            // Accessibility results - admins only
            ((ActiveAdminProductsData) activeProductsData)
                    .setAllAdminGroupAccessibility(productsAccessor.admin().getAdminGroupAccessibility() == AdminGroupAccessibility.ALL);
        }

        final List<ProductVO> channelSpecificProducts = new ArrayList<>();
        final List<ProductVO> principalTypeSpecificProducts = new ArrayList<>();
        // A product restricted both by channel and by principal type is converted twice and
        // appears in both lists.
        for (final Product product : productsAccessor.getProducts()) {
            if (CollectionHelper.isNotEmpty(product.getChannels())) {
                channelSpecificProducts.add(conversionHandler.convert(ProductVO.class, product));
            }
            if (CollectionHelper.isNotEmpty(product.getPrincipalTypes())) {
                principalTypeSpecificProducts.add(conversionHandler.convert(ProductVO.class, product));
            }
        }
        activeProductsData.setChannelSpecificProducts(channelSpecificProducts);
        activeProductsData.setPrincipalTypeSpecificProducts(principalTypeSpecificProducts);
        return activeProductsData;
    }

    /**
     * Combines the subclass's collections with the subclass's log list. Subclasses implement
     * getDataWithoutLogs so the logs are set in one place.
     */
    public final D getData(final O owner) {
        final D data = getDataWithoutLogs(owner);
        data.setLogs(getLogs(owner));
        return data;
    }

    public final D getData(@NotNull final VO ownerVO) {
        final O owner = conversionHandler.convert(ownerClass, ownerVO);
        return getData(owner);
    }

    public final List<ProductAssignmentLogVO> getLogs(@NotNull final VO ownerVO) throws FrameworkException {
        final O owner = conversionHandler.convert(ownerClass, ownerVO);
        return getLogs(owner);
    }

    /**
     * Rejects, with IllegalActionException, a product the converted owner does not hold directly,
     * before any reload. The inherited check here runs after removeProduct. If the product is
     * still reachable from higher in the hierarchy, the effective set is unchanged and the hooks
     * and notification are skipped.
     */
    @Override
    public boolean unassign(final ProductVO productVO, final VO ownerVO) throws FrameworkException {
        final O owner = conversionHandler.convert(ownerClass, ownerVO);
        final Product product = conversionHandler.convert(Product.class, productVO);
        validateUnAssign(owner, product);
        if (!owner.getProducts().contains(product)) {
            throw new IllegalActionException();
        }

        final O currentOwner = find(ownerClass, owner.getId());
        if (!currentOwner.removeProduct(product)) {
            throw new EntityNotFoundException();
        }
        log(ProductAssignmentAction.UNASSIGN, product, currentOwner);
        addEntityLogs(currentOwner, product, false);
        if (!isProductInHigherHierarchy(currentOwner, product)) {
            onProductUnassigned(currentOwner, product);
            connectedUserService.notifySessionsOfPermissionChange(currentOwner);
        }
        return true;
    }

    /**
     * Hook called after each assign (assigned true) or unassign (false), whether or not the
     * product was inherited. The default does nothing.
     */
    protected void addEntityLogs(final O owner, final Product product, final boolean assigned) {

    }

    protected abstract D getDataWithoutLogs(O owner);

    protected abstract List<ProductAssignmentLogVO> getLogs(O owner);

    protected abstract boolean isCanAssign(O owner);

    /**
     * True when the product is reachable through the owner's full product set but not held
     * directly. For example, direct ids {3} and all ids {3, 7} give true for 7 and false for 3.
     */
    protected boolean isProductInHigherHierarchy(final O owner, final Product product) {
        final SortedSet<Long> ownerProducts = owner.getProductIds();
        final SortedSet<Long> allProductIds = owner.getAllProductIds();
        return !ownerProducts.contains(product.getId()) && allProductIds.contains(product.getId());
    }

    /**
     * Records who made the change and when. The log row is persisted in both assign and unassign
     * before the subclass hooks run.
     */
    protected final void log(final ProductAssignmentAction action, final Product product, final O owner) {
        final ProductAssignmentLog<O> log = ClassHelper.instantiate(logClass);
        log.setAction(action);
        log.setProduct(product);
        log.setOwner(owner);
        log.setBy(getLoggedUser());
        log.setDate(new Date());
        persist(log);
    }

    protected abstract void onProductAssigned(O owner, Product product);

    protected abstract void onProductUnassigned(O owner, Product product);

    protected abstract void validateAssign(O owner, Product product);

    protected abstract void validateUnAssign(O owner, Product product);
}
