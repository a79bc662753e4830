/*
 * Answers authorization questions between users by combining admin or broker roles, networks,
 * group accessibility settings read from each user's products, and user status. getRelationship
 * classifies a pair of users, manages and relatesTo decide whether one user may manage or view
 * another, and all of them build on isAdminOf and isBrokerOf. Operators are resolved to their
 * owning user, and for operators and owners manages and relatesTo call themselves again. On
 * startup initialize maps each permission to a product collection property. requiresValues and
 * getRequiredValues use that map to say which values the session holds, and the permission
 * factories return check objects bound to this handler and the current session data.
 */
package org.alnovel.impl.access;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.users.AdminProductAccessor;
import org.alnovel.impl.users.ProductAccessor;
import org.alnovel.impl.users.ProductConversionHandler;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.products.AdminGroupAccessibility;
import org.alnovel.model.users.products.BrokerVisibility;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.UserRelationship;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.NotReadablePropertyException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuthHandlerImpl extends BaseNetworkedHandlerImpl implements AuthHandler {

    /**
     * Every ProductConversionHandler bean is injected here. They are read only while initialize
     * builds the permission map.
     */
    @Autowired
    private Collection<ProductConversionHandler<?, ?, ?>> productConverters;

    /**
     * Filled once by initialize with one entry for each Permission. A null value means the
     * permission is not restricted to a collection of values.
     */
    private Map<Permission, String> collectionProperties;

    /**
     * Checks run in a fixed order: null arguments give null, and the same user gives SELF. An
     * admin asker always gets ADMINISTRATOR or NONE and never reaches the later checks. A broker
     * of the target gets BROKER. Operator targets are then compared by owner, and the last check
     * is whether the target brokers the asker.
     */
    @Override
    public UserRelationship getRelationship(final BasicUser asker, final BasicUser target) {
        if (asker == null || target == null) {
            return null;
        } else if (asker.equals(target)) {
            return UserRelationship.SELF;
        }

        if (asker.isAdmin()) {
            return isAdminOf(asker.getUser(), target) ? UserRelationship.ADMINISTRATOR : UserRelationship.NONE;
        } else if (asker.isBroker() && isBrokerOf(asker.getUser(), target)) {
            return UserRelationship.BROKER;
        }

        if (target.isOperator()) {
            Operator operator = (Operator) target;
            if (asker.equals(operator.getUser())) {
                return UserRelationship.OWNER;
            } else if (asker.isOperator() && asker.getUser().equals(operator.getUser())) {
                return UserRelationship.SAME_OWNER;
            }
            return UserRelationship.NONE;
        }

        // An operator target has already returned by this point, so the target is a User here.
        if (isBrokerOf((User) target, asker)) {
            return UserRelationship.BROKERED;
        }

        return UserRelationship.NONE;
    }

    /**
     * Returns null for no restriction, an empty set for nothing allowed, or the allowed values.
     * Network management and user registration are computed from the session role, and every other
     * permission goes through the collection property map.
     */
    public Collection<?> getRequiredValues(final Permission permission) {
        SessionData sessionData = getSessionData();
        switch (permission) {
            case SPECIFIC_NETWORKS_MANAGE:
                if (sessionData.isGlobalAdmin()) {
                    return null;
                } else if (!sessionData.isAdmin()) {
                    return Collections.emptySet();
                } else {
                    // Assumes a non-global admin's group is an AdminGroup. Its managed networks
                    // are the only networks allowed.
                    AdminGroup adminGroup = (AdminGroup) sessionData.getLoggedBasicUser().getUser().getGroup();
                    return adminGroup.getManagedNetworks();
                }
            case USERS_REGISTER:
                if (sessionData.isMember()) {
                    return sessionData.getProducts().memberOrBroker().getUserRegistrationGroups();
                } else if (sessionData.isAdmin() || sessionData.isSystem()) {
                    // Admins and the system may register users into every group accessible to
                    // them.
                    return groupsHandler.accessibles().groups().items();
                } else {
                    return Collections.emptySet();
                }
            default:
                return doGetRequiredValues(sessionData, permission);
        }
    }

    @Override
    public boolean hasValue(final Permission permission, final Object... values) {
        return AuthHandler.super.hasValue(permission, values);
    }

    @PostConstruct
    public void initialize() {
        collectionProperties = new HashMap<Permission, String>();
        // Find an useful collection property for each permission
        for (Permission permission : Permission.values()) {
            String collectionProperty = null;
            // Only converters whose role appears among the permission's roles are consulted, in
            // the iteration order of the injected collection. The first relevant converter that
            // yields a DTO collection property, or failing that an additional collection, decides
            // the entry. Within one converter the DTO property takes precedence.
            for (ProductConversionHandler productsConverter : productConverters) {
                if (!permission.getRoles().contains(productsConverter.getRole())) {
                    // Permission not relevant to this role
                    continue;
                }
                // First, check if there's a property for the given permission
                Property dtoCollectionProperty = productsConverter.getDtoCollectionProperty(permission);
                if (dtoCollectionProperty != null) {
                    // OK, use this collection property
                    collectionProperty = productsConverter.getProductPropertyForDtoProperty(dtoCollectionProperty);
                    break;
                } else if (collectionProperty == null) {
                    // No property, but maybe there's an additional collection for this permission
                    collectionProperty = productsConverter.getAdditionalCollectionForPermission(permission);
                    if (collectionProperty != null) {
                        // OK, use this collection property
                        break;
                    }
                }
            }
            // Null is stored when no converter supplied a property, which makes requiresValues
            // false for that permission.
            collectionProperties.put(permission, collectionProperty);
        }
    }

    /**
     * <p>
     * Returns if the admin can manage given user.
     * </p>
     * <p>
     * This checks the network administration relation and administrators x administrators relationship.
     * </p>
     */
    public boolean isAdminOf(final User admin, final BasicUser user) {
        // Non-admins, null arguments and the admin asked about themselves are rejected before any
        // network or group test.
        if (admin == null || user == null || !admin.isAdmin() || admin.equals(user)) {
            // Must be an admin other than the given user
            return false;
        }
        boolean compatible;
        AdminGroup group = (AdminGroup) admin.getGroup();
        // A global admin may reach a network user only if the admin group has an admin type or
        // lists that user's network among its managed networks.
        if (admin.isGlobal() && !user.isGlobal()) {
            Network network = user.getNetwork();

            // The admin must manage the network
            compatible = group.getAdminType() != null || group.getManagedNetworks().contains(network);

            if (!compatible) {
                return false;
            }
            // The network's administrators are not checked here
            network.getAdministrators();
        } else if ((!admin.isGlobal() && user.isGlobal()) || !Objects.equals(admin.getNetwork(), user.getNetwork())) {
            return false;
        }

        // getUser resolves an operator to its owning user, so operators are judged by their
        // owner's group.
        User admUser = user.getUser();
        ProductsAccessor productsAccessor = productsHandler.getAccessor(admin);
        if (admUser.isAdmin()) {
            // A missing admin-group accessibility counts as NONE. SPECIFIC compares the target
            // admin's group with the accessible admin groups.
            AdminGroupAccessibility adminGroupAccessibility = ObjectHelper.defaultValue(productsAccessor.admin().getAdminGroupAccessibility(), AdminGroupAccessibility.NONE);
            switch (adminGroupAccessibility) {
                case NONE:
                    return false;
                case ALL:
                    return true;
                case SPECIFIC:
                    return productsAccessor.admin().getAccessibleAdminGroups().contains(admUser.getGroup());
                default:
                    break;
            }
        } else {
            // For non-admin targets, ALL grants access. SPECIFIC matches either the user group or
            // its group set, so listing a group set covers every group in it.
            Set<UserGroupAccessibility> userGroupAccessibility = productsAccessor.product().getUserGroupAccessibility();
            if (userGroupAccessibility.contains(UserGroupAccessibility.ALL)) {
                return true;
            }
            if (userGroupAccessibility.contains(UserGroupAccessibility.SPECIFIC)) {
                UserGroup userGroup = (UserGroup) admUser.getGroup();
                Set<BasicGroup> accessibleUserGroups = productsAccessor.product().getAccessibleUserGroups();
                return accessibleUserGroups.contains(userGroup) || accessibleUserGroups.contains(userGroup.getGroupSet());
            }
        }
        return false;
    }

    /**
     * Returns if the given broker is a broker of the given user.
     */
    public boolean isBrokerOf(final BasicUser broker, final BasicUser user) {
        // Rejects non-brokers, null arguments and pairs whose owning users are the same.
        if (user == null || broker == null || !broker.isBroker() || broker.getUser().equals(user.getUser())) {
            return false;
        }
        // Special case: new users can be effected by the broker even when not yet related
        if (user instanceof User && user.isTransient()) {
            return true;
        }
        // Compares owning users, so a broker's operator is counted as a broker of the users the
        // owner brokers.
        return user.getUser().getBrokers().contains(broker.getUser());
    }

    /**
     * <p>
     * Returns if the <code>manager</code> can manage the <code>managed</code> user.
     * </p>
     * <p>
     * Transient users and the manager himself are always managed.
     * </p>
     * <p>
     * Disabled, pending, removed or purged users are only managed when the corresponding view permission is granted.
     * </p>
     */
    public boolean manages(final BasicUser manager, final BasicUser managed) {
        // Unsaved users and the manager themselves are managed without any permission check.
        if (manager == null || managed == null) {
            return false;
        } else if (managed.isTransient() || manager.equals(managed)) {
            return true;
        }

        User managerUser = manager.getUser();
        // Alias operators and operators in brokering groups act with their owner's full rights.
        // Other operators manage only their owner, or members their owner brokers if the operator
        // is a broker.
        if (manager instanceof Operator) {
            Operator operator = (Operator) manager;
            if (operator.isAliasOperator() || operator.getGroup().isBrokering()) {
                return manages(operator.getUser(), managed);
            }
            return managerUser.equals(managed) || (operator.isBroker() && managed.isMember() && isBrokerOf(operator.getUser(), managed));
        }

        // Managers by administration relationship can view/manage pending,
        // removed or purged users if they have the required permission
        User managedUser = managed.getUser();
        ProductsAccessor productsAccessor = productsHandler.getAccessor(manager);
        // Operator targets need an operator permission. The owner needs
        // MY_OPERATORS_MANAGE_OPERATORS and anyone else needs USER_OPERATORS_MANAGE, and the
        // manager must also manage the owner. For the owner that inner call returns true at once
        // because manager equals managed.
        if (managed instanceof Operator) {
            Permission permission = managerUser.equals(managedUser) ? Permission.MY_OPERATORS_MANAGE_OPERATORS : Permission.USER_OPERATORS_MANAGE;
            return productsAccessor.product().hasPermission(permission) && manages(manager, managedUser);
        }

        // Users that are not active need the matching view permission before the admin or broker
        // relation is checked. PURGED continues into default, which only breaks.
        switch (managedUser.getStatus()) {
            case DISABLED:
                if (!productsAccessor.product().hasPermission(Permission.DISABLED_USERS_VIEW)) {
                    return false;
                }
                break;
            case PENDING:
                if (!productsAccessor.product().hasPermission(Permission.PENDING_USERS_VIEW)) {
                    return false;
                }
                break;
            case REMOVED:
                if (!productsAccessor.product().hasPermission(Permission.REMOVED_USERS_VIEW)) {
                    return false;
                }
                break;
            case PURGED:
                if (!productsAccessor.product().hasPermission(Permission.PURGED_USERS_VIEW)) {
                    return false;
                }
            default:
                // Do nothing
                break;
        }
        // After the status gate, managing requires an administration or a brokering relationship.
        return isAdminOf(managerUser, managed) || isBrokerOf(managerUser, managed);
    }

    @Override
    public UserPermissionCheck permission(final BasicUser source) {
        // Builds a check whose value is mandatory, so null values are rejected.
        return new UserPermissionCheckImpl(false, this, getSessionData(), source);
    }

    @Override
    public PermissionCheck permission(final Permission permission) {
        // Builds a general check with a mandatory value.
        return new GeneralPermissionCheckImpl(false, true, this, getSessionData(), permission);
    }

    @Override
    public UserPermissionCheck permissionOptionalValue(final BasicUser source) {
        // Like permission(BasicUser), but the check tolerates a missing value.
        return new UserPermissionCheckImpl(true, this, getSessionData(), source);
    }

    @Override
    public PermissionCheck permissionOptionalValue(final Permission permission) {
        // Optional-value variant of the general check.
        return new GeneralPermissionCheckImpl(true, false, this, getSessionData(), permission);
    }

    /**
     * Returns if <code>asker</code> can view information from <code>target</code>.
     */
    @Override
    public boolean relatesTo(final BasicUser asker, final BasicUser target) {
        // A user that registered the target can always view it, before any other rule is applied.
        if (asker == null || target == null) {
            return false;
        } else if (asker.equals(target.getRegisteredBy())) {
            return true;
        }

        if (manages(asker, target)) {
            // Managers can see the managed
            return true;
        }

        // Check valid network
        if (!validNetwork(asker, target)) {
            return false;
        }

        User userTo = asker.getUser();
        Group groupTo = userTo.getGroup();
        // Only user groups belong to a group set. Admin groups give null here, so the group-set
        // comparisons below never match them.
        GroupSet groupSetTo = groupTo instanceof UserGroup ? ((UserGroup) groupTo).getGroupSet() : null;
        ProductsAccessor productsAccessor = productsHandler.getAccessor(asker);
        ProductAccessor productAccessor = productsAccessor.product();

        if (target instanceof User) {
            User userFrom = (User) target;
            Group groupFrom = userFrom.getGroup();
            GroupSet groupSetFrom = groupFrom instanceof UserGroup ? ((UserGroup) groupFrom).getGroupSet() : null;

            // Only active or blocked users can be seen
            if (!userFrom.isActive() && !userFrom.isBlocked()) {
                return false;
            }

            // Administrators can only be seen by administrators, according to the admin group accessibility
            if (userFrom.isAdmin()) {
                if (!userTo.isAdmin()) {
                    return false;
                }

                AdminProductAccessor adminProductAccessor = productsAccessor.admin();
                AdminGroupAccessibility adminGroupAccessibility = ObjectHelper.defaultValue(adminProductAccessor.getAdminGroupAccessibility(), AdminGroupAccessibility.NONE);
                // A missing accessibility counts as NONE. A value not covered by the switch falls
                // to the return false after it.
                switch (adminGroupAccessibility) {
                    case NONE:
                        return false;
                    case ALL:
                        return true;
                    case SPECIFIC:
                        return adminProductAccessor.getAccessibleAdminGroups().contains(userFrom.getGroup());
                }
                return false;
            }

            // Check for user group accessibility
            Set<UserGroupAccessibility> userGroupAccessibility = productAccessor.getUserGroupAccessibility();
            if (userGroupAccessibility.contains(UserGroupAccessibility.ALL)) {
                return true;
            }
            if (userGroupAccessibility.contains(UserGroupAccessibility.OWN_GROUP_SET) &&
                    (groupTo.equals(groupFrom) || (groupSetTo != null && groupSetTo.equals(groupSetFrom)))) {
                return true;
            }
            if (userGroupAccessibility.contains(UserGroupAccessibility.OWN_GROUP) && groupTo.equals(groupFrom)) {
                return true;
            }
            if (userGroupAccessibility.contains(UserGroupAccessibility.SPECIFIC)) {
                Set<BasicGroup> groupSetOrUserGroup = productAccessor.getAccessibleUserGroups();
                if (groupSetOrUserGroup.contains(groupFrom) || groupSetOrUserGroup.contains(groupSetFrom)) {
                    return true;
                }
            }

            // Finally, check brokers
            if (target.isBroker() && userTo.getBrokers().contains(target)) {
                // If the target is a broker, check the visibility of it.
                BrokerVisibility showBrokers = productsAccessor.member().getShowBrokers();
                if (showBrokers != null) {
                    switch (showBrokers) {
                        case ALL:
                            return true;
                        case NONE:
                            return false;
                        case ONLY_MAIN:
                            return target.equals(userTo.getMainBroker());
                    }
                }
            }
            return false;
        }

        // Check operators
        if (target instanceof Operator) {
            // For operators of the asker's own owner, a restricted operator needs at least one
            // payment type it may authorize. Anyone else needs MY_OPERATORS_ENABLE.
            if (userTo.equals(target.getUser())) {
                if (asker.isRestrictedOperator()) {
                    // Restricted operators must be able to authorize at least one payment type
                    return ((Operator) asker).getGroup().getPaymentTypes().stream().anyMatch(r -> r.isAuthorize());
                } else {
                    return productAccessor.hasPermission(Permission.MY_OPERATORS_ENABLE);
                }
            } else {
                // Operators of other users are visible to those who manage the owner and may view
                // user operators, or who relate to the owner and may pay user operators. The
                // relatesTo call here recurses on the owner.
                return (manages(userTo, target.getUser()) && productAccessor.hasPermission(Permission.USER_OPERATORS_VIEW)) ||
                        (relatesTo(userTo, target.getUser()) && productAccessor.hasPermission(Permission.USER_OPERATORS_PAY));
            }
        }

        return false;
    }

    @Override
    public boolean requiresValues(final Permission permission) {
        // This permission is not resolved through the property map; getRequiredValues handles it
        // directly, so it always requires values.
        if (permission == Permission.SPECIFIC_NETWORKS_MANAGE) {
            return true;
        }
        String collectionProperty = collectionProperties.get(permission);
        return collectionProperty != null;
    }

    /**
     * Do the actual calculation of required values for a possible permission
     */
    private Collection<?> doGetRequiredValues(final SessionData sessionData, final Permission permission) {
        // Reads the collection property name chosen by initialize. A null name means the
        // permission carries no value restriction.
        String collectionProperty = collectionProperties.get(permission);
        if (collectionProperty == null) {
            // Permission does not require a collection of values, so just return null
            return null;
        }
        ProductsAccessor productsAccessor = sessionData.getProducts();
        // The session role selects the product. Brokers get the union of their broker and member
        // products' collections.
        if (sessionData.isAdmin()) {
            return getCollectionPropertyValue(productsAccessor.admin(), collectionProperty);
        } else if (sessionData.isBroker()) {
            // Brokers get the collections from both their broker and member products
            return CollectionHelper.union(getCollectionPropertyValue(productsAccessor.broker(), collectionProperty),
                    getCollectionPropertyValue(productsAccessor.member(), collectionProperty));
        } else {
            return getCollectionPropertyValue(productsAccessor.member(), collectionProperty);
        }
    }

    /**
     * Returns a property value from an accessor, catching NotReadablePropertyException and returning null instead
     */
    private Collection getCollectionPropertyValue(final ProductAccessor productAccessor, final String property) {
        // Reads the named bean property from the wrapped accessor and casts it to a collection.
        try {
            return (Collection) InvocationContext.wrap(productAccessor).getPropertyValue(property);
        } catch (NotReadablePropertyException e) {
            // We don't have information for this product, so just bail
            return null;
        }
    }

    private boolean validNetwork(final BasicUser asker, final BasicUser target) {
        // Only global admins may cross networks. A global admin flagged as global admin sees
        // everything, other global admins see global users and their managed networks, and
        // everyone else needs an equal network (two nulls count as equal).
        if (asker.isAdmin() && asker.isGlobal()) {
            if (asker.isGlobalAdmin()) {
                return true;
            }
            final AdminGroup adminGroup = (AdminGroup) asker.getUser().getGroup();
            // Can only see global or administering networks
            return target.isGlobal() || adminGroup.getManagedNetworks().contains(target.getNetwork());
        } else {
            // Must be from the same network
            return Objects.equals(asker.getNetwork(), target.getNetwork());
        }
    }

}
