/*
 * Works out which groups and group sets the current session, or a given group with its products,
 * may access, search, list in the directory or menu, or view profiles of, and wraps those sets in
 * list-view factories. Most paths end in rawGetAccessibleBasicGroups, which builds the accessible
 * set from the products' admin and user group accessibility and caches it per network, origin
 * group and product ids. The cache is fetched in initialize(), so cached lookups need that call
 * first. Entry points pick a GroupList, doGetBasicGroups picks the source set by session role, and
 * getVisible trims it further by GroupVisibility.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BrokerGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.QAdminGroup;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.cache.AccessorCacheValue;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.cache.CollectionAccessorCacheValue;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.configurations.UserSearchInMenuMode;
import org.alnovel.model.users.groups.AdminGroupVO;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.InitialGroupVO;
import org.alnovel.model.users.groups.UserGroupDTO;
import org.alnovel.model.users.groups.UserGroupVO;
import org.alnovel.model.users.products.AdminGroupAccessibility;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.users.GroupFilterDefault;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GroupsHandlerImpl extends BaseNetworkedHandlerImpl implements GroupsHandlerInternal {

    static {
        // Registers the VO class for each group entity kind in the inherited VO_MAPPINGS map;
        // sortHierarchy passes this map to the conversion handler, so each entity becomes its
        // specific VO, which GroupComparator then tells apart with instanceof. A BrokerGroup maps
        // to a plain GroupVO.
        VO_MAPPINGS.put(GroupSet.class, GroupSetVO.class);
        VO_MAPPINGS.put(AdminGroup.class, AdminGroupVO.class);
        VO_MAPPINGS.put(UserGroup.class, UserGroupVO.class);
        VO_MAPPINGS.put(BrokerGroup.class, GroupVO.class);
    }

    /**
     * View factory over a collection the caller supplies instead of a session-derived one. Every
     * method except basic() streams the collection again and filters by runtime type into a new
     * set on each call. basic() casts the collection itself to Set, so callers must pass a Set
     * there or the cast fails.
     */
    private class CustomGroupListViewFactoryImpl implements GroupListViewFactory {
        private Collection<? extends BasicGroup> basicGroups;

        private CustomGroupListViewFactoryImpl(Collection<? extends BasicGroup> basicGroups) {
            this.basicGroups = basicGroups;
        }

        @Override
        public GroupListView<AdminGroup, AdminGroupVO> admins() {
            // Keeps only admin groups.
            return GroupListView.of(GroupsHandlerImpl.this, basicGroups.stream().filter(AdminGroup.class::isInstance).collect(Collectors.toSet()));
        }

        @Override
        public GroupListView<BasicGroup, BasicGroupVO> basic() {
            return GroupListView.of(GroupsHandlerImpl.this, (Set) basicGroups);
        }

        @Override
        public GroupListView<BasicGroup, BasicGroupVO> basicUsers() {
            // Keeps everything except admin groups, so group sets stay in this view.
            return GroupListView.of(GroupsHandlerImpl.this, basicGroups.stream().filter(it -> !(it instanceof AdminGroup)).collect(Collectors.toSet()));
        }

        @Override
        public GroupListView<BrokerGroup, GroupVO> brokers() {
            return GroupListView.of(GroupsHandlerImpl.this, basicGroups.stream().filter(BrokerGroup.class::isInstance).collect(Collectors.toSet()));
        }

        public boolean isEmpty() {
            return basicGroups.isEmpty();
        }

        @Override
        public GroupListView<Group, GroupVO> groups() {
            // Drops only group sets; admin and broker groups remain.
            return GroupListView.of(GroupsHandlerImpl.this, basicGroups.stream().filter(it -> !(it instanceof GroupSet)).collect(Collectors.toSet()));
        }

        @Override
        public GroupListView<GroupSet, GroupSetVO> groupSets() {
            return GroupListView.of(GroupsHandlerImpl.this, basicGroups.stream().filter(GroupSet.class::isInstance).collect(Collectors.toSet()));
        }

        /**
         * The supplied collection is taken as is, so asking for globals changes nothing and
         * returns the same factory.
         */
        @Override
        public GroupListViewFactory includeGlobals() {
            return this;
        }

        @Override
        public GroupListView<UserGroup, UserGroupVO> users() {
            return GroupListView.of(GroupsHandlerImpl.this, basicGroups.stream().filter(UserGroup.class::isInstance).collect(Collectors.toSet()));
        }
    }

    /**
     * Orders group VOs for hierarchical display: groups with no group set come first, sorted by
     * name, then each group set directly followed by its member groups, with sets sorted by name.
     * Any GroupVO that is not a UserGroupVO has no set here and counts as an orphan. Example:
     * orphan "z", set "A", set "B", and group "a" in set "B" sort as z, A, B, a. Comparing A with
     * a falls back to comparing A with a's set B.
     */
    private static class GroupComparator implements Comparator<BasicGroupVO> {
        /**
         * The comparator holds no state, so one shared instance serves every sort.
         */
        private final static GroupComparator INSTANCE = new GroupComparator();

        @Override
        public int compare(BasicGroupVO vo, BasicGroupVO other) {
            // Equal VOs short-circuit to 0 before any group-set lookup.
            if (vo.equals(other)) {
                return 0;
            }
            boolean v1isGroup = vo instanceof GroupVO;
            boolean v2isGroup = other instanceof GroupVO;
            GroupSetVO groupSet1 = vo instanceof UserGroupVO ? ((UserGroupVO) vo).getGroupSet() : null;
            GroupSetVO groupSet2 = other instanceof UserGroupVO ? ((UserGroupVO) other).getGroupSet() : null;
            // Sort orphan nodes first
            boolean orphan1 = v1isGroup && groupSet1 == null;
            boolean orphan2 = v2isGroup && groupSet2 == null;
            // Orphans sort before all others; two orphans are ordered by their own names.
            if (orphan1 && !orphan2) {
                return -1;
            } else if (orphan2 && !orphan1) {
                return 1;
            } else if (orphan1 && orphan2) {
                return compareNames(vo, other);
            }
            // Check if they belong to the same group
            if ((v1isGroup || v2isGroup) && (groupSet1 == null || !groupSet1.equals(groupSet2))) {
                // They belong to different group sets - check if they are related
                if (vo.equals(groupSet2)) {
                    // This group set is own's group set
                    return -1;
                } else if (other.equals(groupSet1)) {
                    // This group set is own's group set
                    return 1;
                } else if (v1isGroup && v2isGroup) {
                    // Past the orphan checks, two groups here both have a non-null set, and the
                    // sets differ, so the groups are ordered by their sets' names. Members of "A"
                    // therefore precede members of "B" whatever their own names are.
                    return compareNames(groupSet1, groupSet2);
                } else if (!v1isGroup) {
                    // Compare this group set to the other's group set
                    return compareNames(vo, groupSet2);
                } else {
                    // Compare own's group set to this group set
                    return compareNames(groupSet1, other);
                }
            }
            // Both belong to the same group (or both are group set), so ordering by name alone
            return compareNames(vo, other);
        }

        /**
         * A null VO is treated as having a null name. When the first name is null the pair
         * compares as 0; otherwise String.compareTo decides.
         */
        private int compareNames(BasicGroupVO vo, BasicGroupVO other) {
            String v1Name = vo == null ? null : vo.getName();
            String v2Name = other == null ? null : other.getName();
            return v1Name == null ? 0 : v1Name.compareTo(v2Name);
        }
    }

    /**
     * Each method delegates to getVisible. Only directory() passes false, and getVisible forwards
     * that flag as computeBrokerGroupVisibility, so the broker visibility never raises the
     * directory view.
     */
    private class VisibleGroupListViewFactoryAccessorImpl implements GroupListViewFactoryAccessor {
        @Override
        public GroupListViewFactory accessibles() {
            return getVisible(GroupList.ACCESSIBLE, true);
        }

        @Override
        public GroupListViewFactory ads() {
            return getVisible(GroupList.ADS, true);
        }

        @Override
        public GroupListViewFactory directory() {
            return getVisible(GroupList.DIRECTORY, false);
        }

        @Override
        public GroupListViewFactory menu() {
            return getVisible(GroupList.MENU, true);
        }

        @Override
        public GroupListViewFactory users() {
            return getVisible(GroupList.USERS, true);
        }
    }

    @Autowired
    private CacheHandler cacheHandler;
    /**
     * Assigned in initialize(); rawGetAccessibleBasicGroups reads it for every lookup with a known
     * origin group.
     */
    private Cache<GroupsCacheKey, CollectionAccessorCacheValue> cache;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    /**
     * A null or NONE visibility yields an empty set. GROUP_SET replaces each user group by its
     * group set, keeps group sets, and drops user groups without a set as well as anything that is
     * neither a GroupSet nor a UserGroup. Example: {set S, U1 in S, U2 with no set} becomes {S}.
     * Any other visibility returns the input set itself, not a copy.
     */
    private static Set<BasicGroup> applyVisibility(GroupVisibility visibility, Set<? extends BasicGroup> groups) {
        if (visibility == null || visibility == GroupVisibility.NONE) {
            return Collections.emptySet();
        } else if (visibility == GroupVisibility.GROUP_SET) {
            // A TreeSet relies on BasicGroup's natural ordering; several members of one set
            // collapse to a single entry for that set.
            Set<BasicGroup> result = new TreeSet<>();
            for (BasicGroup group : groups) {
                if (group instanceof GroupSet) {
                    result.add(group);
                } else if (group instanceof UserGroup) {
                    GroupSet set = ((UserGroup) group).getGroupSet();
                    if (set != null) {
                        result.add(set);
                    }
                }
            }
            return result;
        } else {
            return (Set<BasicGroup>) groups;
        }
    }

    /**
     * Accessible groups with permissionOnly false, so broker registration groups are not added.
     */
    @Override
    public GroupListViewFactoryImpl accessibles() {
        return getBasicGroups(GroupList.ACCESSIBLE, false);
    }

    /**
     * Accessible groups with permissionOnly true; for non-guest sessions this flag reaches
     * getAccessibleBasicGroups as includeBroker.
     */
    @Override
    public GroupListViewFactoryImpl ads() {
        return getBasicGroups(GroupList.ADS, true);
    }

    /**
     * The third flag is true only for admin or system sessions. For other sessions the set is the
     * flattened accessible set, which includes admin groups only when the session is an admin.
     */
    public GroupListViewFactory all() {
        return GroupListViewFactoryImpl.of(GroupsHandlerImpl.this, false, getSessionData().isAdmin() || getSessionData().isSystem(), getAllAccessibleBasicGroups());
    }

    @Override
    public GroupListViewFactoryImpl directory() {
        return getBasicGroups(GroupList.DIRECTORY, false);
    }

    /**
     * Flattens without adding group sets.
     */
    public Set<Group> flatten(Collection<? extends BasicGroup> basicGroups) {
        return GroupsHandler.doFlattenGroups(basicGroups, false);
    }

    /**
     * Converts the VOs back to entities first; a null collection is passed on as null.
     */
    public Set<Group> flattenVOs(Collection<? extends BasicGroupVO> basicGroups) {
        return flatten(basicGroups == null ? null : conversionHandler.convertSet(BasicGroup.class, basicGroups));
    }

    public Set<Group> flattenVOs(Collection<? extends BasicGroupVO> basicGroups, boolean addGroupSets) {
        return GroupsHandler.doFlattenGroups(basicGroups == null ? null : conversionHandler.convertSet(BasicGroup.class, basicGroups), addGroupSets);
    }

    /**
     * Starts from the accessible set with group sets and without admin groups. When includeBroker
     * is set, the broker's registration groups are added; an empty result is first replaced by a
     * new HashSet so there is a target to add to.
     */
    @Override
    public Set<BasicGroup> getAccessibleBasicGroups(boolean includeBroker, BasicGroup group, ProductsAccessor products) {
        Set<BasicGroup> userGroups = doGetAccessibleBasicGroups(true, false, group, products);
        if (includeBroker) {
            if (CollectionHelper.isEmpty(userGroups)) {
                userGroups = new HashSet<>();
            }
            userGroups.addAll(products.broker().getUserRegistrationGroups());
        }
        return userGroups;
    }

    /**
     * A global admin gets every admin group with no network, fetched by query. An admin who is
     * global but not a global admin gets only their own group. Any other user, or no logged user,
     * gets an empty set.
     */
    @Override
    public Set<AdminGroup> getAccessibleGlobalGroups() {
        User loggedUser = getLoggedUser();
        if (loggedUser != null) {
            if (loggedUser.isGlobalAdmin()) {
                QAdminGroup q = QAdminGroup.adminGroup;
                return rawEntityManagerHandler.from(q).where(q.network().isNull()).set(q);
            } else if (loggedUser.isAdmin() && loggedUser.isGlobal()) {
                return Collections.singleton((AdminGroup) loggedUser.getGroup());
            }
        }
        return Collections.emptySet();
    }

    /**
     * Uses the accessor of the given user's products rather than the session's. Admin groups are
     * removed in place before the set is cast to user groups.
     */
    public Set<UserGroup> getAccessibleUserGroups(User user) {
        Set<? extends BasicGroup> accessibles = doGetAccessibleGroups(false, user.getGroup(), productsHandler.getAccessor(user));
        filterOutAdminGroups(accessibles);
        return (Set<UserGroup>) accessibles;
    }

    public ConversionHandler getConversionHandler() {
        return conversionHandler;
    }

    /**
     * This entity variant always normalizes, so members whose group set is present collapse into
     * that set.
     */
    @Override
    public Set<BasicGroup> getDefaultGroupFilter(Set<? extends BasicGroup> filtered, BasicGroup group, ProductsAccessor accessor) {
        return doGetDefaultGroupFilter(filtered, group, accessor, true);
    }

    /**
     * Empty input, system and guest sessions all yield an empty set. Otherwise the entity filter
     * is computed unnormalized, converted to VOs, and cut to the given VOs before normalizing. The
     * order matters: normalizing first could drop members on account of a set that the
     * intersection then removes.
     */
    public Set<BasicGroupVO> getDefaultGroupFilter(Set<? extends BasicGroup> filtered, Collection<? extends BasicGroupVO> groups) {
        if (CollectionHelper.isEmpty(groups)) {
            return Collections.emptySet();
        }
        SessionData sessionData = getSessionData();
        if (sessionData.isSystem() || sessionData.isGuest()) {
            return Collections.emptySet();
        } else {
            Set<BasicGroup> defaultFilter = doGetDefaultGroupFilter(filtered, sessionData.getGroup(), sessionData.getProducts(), false);
            Set<BasicGroupVO> vos = conversionHandler.convertSet(BasicGroupVO.class, defaultFilter);
            vos.retainAll(groups);
            return normalizeBasicGroups(vos);
        }
    }

    /**
     * A null accessor makes the other overload read the session.
     */
    public GroupVisibility getGroupVisibility(boolean computeBrokerGroupVisibility) {
        return getGroupVisibility(null, computeBrokerGroupVisibility);
    }

    /**
     * With no accessor, admin and system sessions see GROUP and guests see NONE; other sessions
     * fall through with their own products. The member visibility defaults to NONE. When
     * requested, the broker visibility replaces it if it is declared later in GroupVisibility,
     * since compareTo follows enum declaration order.
     */
    @Override
    public GroupVisibility getGroupVisibility(ProductsAccessor productsAccessor, boolean computeBrokerGroupVisibility) {
        if (productsAccessor == null) {
            SessionData sessionData = getSessionData();
            if (sessionData.isAdmin() || sessionData.isSystem()) {
                return GroupVisibility.GROUP;
            } else if (sessionData.isGuest()) {
                return GroupVisibility.NONE;
            }
            productsAccessor = sessionData.getProducts();
        }
        GroupVisibility visibility = ObjectHelper.defaultValue(productsAccessor.member().getGroupVisibility(), GroupVisibility.NONE);
        if (computeBrokerGroupVisibility) {
            // Check if the broker visibility needs to be increased
            GroupVisibility brokerVisibility = ObjectHelper.defaultValue(productsAccessor.broker().getGroupVisibility(), GroupVisibility.NONE);
            if (brokerVisibility.compareTo(visibility) > 0) {
                visibility = brokerVisibility;
            }
        }
        return visibility;
    }

    /**
     * Only enabled configured initial groups, sorted by their natural order, so Group must be
     * comparable, then converted to VOs.
     */
    public List<InitialGroupVO> getPossiblePublicInitialGroups() {
        return getSessionData().getConfiguration()
                .getPossibleInitialGroups()
                .stream()
                .filter(Group::isEnabled)
                .sorted()
                .map(this::toInitialGroupVO)
                .collect(Collectors.toList());
    }

    /**
     * The source depends on the session role. System uses its flattened accessible groups. Admins
     * use the accessible groups only with USERS_REGISTER, otherwise null. Brokers use the member
     * registration groups cut to the accessible ones when member is set, and the flattened broker
     * registration groups otherwise. Members use their registration groups cut to the accessible
     * ones. Guests get null. Disabled groups are dropped, and so are non-UserGroups when
     * userGroupsOnly is set. The result is a new HashSet, or an empty set.
     */
    public Set<Group> getPossibleRegistrationGroups(boolean userGroupsOnly, boolean member) {
        SessionData sessionData = getSessionData();
        Collection<? extends Group> groups = null;
        if (sessionData.isSystem()) {
            groups = GroupsHandler.doFlattenGroups(sessionData.getAccessibleBasicGroups(), false);
        } else if (sessionData.isAdmin()) {
            boolean canRegister = sessionData.hasPermission(Permission.USERS_REGISTER);
            groups = canRegister ? getAccessibleGroups() : null;
        } else if (sessionData.isBroker()) {
            ProductsAccessor p = sessionData.getProducts();
            Collection<? extends Group> brokerGroups = member ? p.member().getUserRegistrationGroups() : GroupsHandler.doFlattenGroups(p.broker().getUserRegistrationGroups(), false);
            groups = brokerGroups;
            if (member) {
                groups.retainAll(getAccessibleGroups());
            }
        } else if (sessionData.isMember()) {
            groups = sessionData.getProducts().member().getUserRegistrationGroups();
            groups.retainAll(getAccessibleGroups());
        }
        if (groups != null) {
            groups.removeIf(g -> !g.isEnabled() || userGroupsOnly && !(g instanceof UserGroup));
        }
        return CollectionHelper.isEmpty(groups) ? Collections.emptySet() : new HashSet<>(groups);
    }

    /**
     * The list order follows HashSet iteration, so it is not sorted.
     */
    public List<InitialGroupVO> getPossibleRegistrationInitialGroups(boolean member) {
        return getPossibleRegistrationGroups(false, member)
                .stream()
                .map(this::toInitialGroupVO)
                .collect(Collectors.toList());
    }

    /**
     * Members resolve the groups from their search settings and, with includeBroker, add the
     * broker registration groups. Other groups use the accessible set with group sets, and admin
     * groups are removed from it only when includeBroker is set.
     */
    @Override
    public Set<BasicGroup> getSearchOnGroups(boolean includeBroker, BasicGroup group, ProductsAccessor products) {
        if (group instanceof UserGroup) {
            Set<BasicGroup> groups = resolveGroupsForMember(group, products, products.member().getSearchUsersOnGroups(), products.member().getGroupsForUserSearch());
            if (includeBroker) {
                groups.addAll(products.broker().getUserRegistrationGroups());
            }
            return groups;
        } else {
            Set<BasicGroup> groups = doGetAccessibleBasicGroups(true, false, group, products);
            if (includeBroker) {
                filterOutAdminGroups(groups);
            }
            return groups;
        }
    }

    /**
     * Uses the product-level directory settings rather than the member-level ones.
     */
    @Override
    public Set<BasicGroup> getUserDirectoryOnGroups(BasicGroup group, ProductsAccessor products) {
        return resolveGroupsForMember(group, products,
                products.product().getUserDirectoryOnGroups(), products.product().getGroupsForUserDirectory());
    }

    /**
     * Guests use the configured groups, system sessions get a copy of every accessible group, and
     * anyone else is resolved from their group and products.
     */
    public Set<BasicGroup> getViewProfileOnGroups() {
        SessionData sessionData = getSessionData();
        if (sessionData.isGuest()) {
            return sessionData.getConfiguration().getGroupsForViewProfile();
        } else if (sessionData.isSystem()) {
            // System can view all
            return new HashSet<>(sessionData.getAccessibleBasicGroups());
        } else {
            return getViewProfileOnGroups(sessionData.getGroup(), sessionData.getProducts());
        }
    }

    /**
     * Members use their view-profile settings. Any other group gets a copy of its accessible
     * groups without broker groups.
     */
    @Override
    public Set<BasicGroup> getViewProfileOnGroups(BasicGroup group, ProductsAccessor products) {
        if (group instanceof UserGroup) {
            return resolveGroupsForMember(group, products, products.member().getViewProfileOnGroups(), products.member().getGroupsForViewProfile());
        } else {
            return new HashSet<>(getAccessibleBasicGroups(false, group, products));
        }
    }

    /**
     * Runs after injection so that cacheHandler is set before the GROUPS cache is fetched.
     */
    @PostConstruct
    public void initialize() {
        cache = cacheHandler.getCache(CacheType.GROUPS);
    }

    public GroupListViewFactory menu() {
        return getBasicGroups(GroupList.MENU, false);
    }

    /**
     * Empty or null input returns an empty list. Raw types are needed because the VO mapping map
     * and the converted list do not match the declared generic types. The list is sorted in place
     * with GroupComparator.
     */
    public List<BasicGroupVO> sortHierarchy(Collection<? extends BasicGroup> groups) {
        if (CollectionHelper.isEmpty(groups)) {
            return Collections.emptyList();
        }
        List l = conversionHandler.convertList((Map) VO_MAPPINGS, groups);
        Collections.sort(l, GroupComparator.INSTANCE);
        return l;
    }

    /**
     * For user groups the name is the translated initial-group display name when it is not blank,
     * else the translated group name, and the description is translated too. Other groups get only
     * their plain name and internal name.
     */
    public InitialGroupVO toInitialGroupVO(Group group) {
        InitialGroupVO vo = new InitialGroupVO(group.getId());
        if (group instanceof UserGroup) {
            String defaultName = dataTranslationHandler.getName(group);
            String initialGroupDisplayName = dataTranslationHandler.getValue(group, UserGroupDTO.INITIAL_GROUP_DISPLAY_NAME.getName(), true);
            String description = dataTranslationHandler.getValue(group, UserGroupDTO.INITIAL_GROUP_DESCRIPTION.getName(), true);
            vo.setName(StringHelper.isBlank(initialGroupDisplayName) ? defaultName : initialGroupDisplayName);
            vo.setInternalName(group.getInternalName());
            vo.setDescription(description);
        } else {
            vo.setName(group.getName());
            vo.setInternalName(group.getInternalName());
        }
        return vo;
    }

    @Override
    public GroupListViewFactoryImpl users() {
        return getBasicGroups(GroupList.USERS, false);
    }

    public GroupListViewFactory viewFactory(Collection<? extends BasicGroup> basicGroups) {
        return new CustomGroupListViewFactoryImpl(basicGroups);
    }

    /**
     * Maps each list to its factory method. ADS is built directly with permissionOnly false rather
     * than through ads(). A null groupList makes the switch throw before any case is reached.
     */
    public GroupListViewFactory viewFactory(GroupList groupList) {
        switch (groupList) {
            case ACCESSIBLE:
                return accessibles();
            case ADS:
                return getBasicGroups(GroupList.ADS, false);
            case DIRECTORY:
                return directory();
            case USERS:
                return users();
            case MENU:
                return menu();
            default:
                throw new IllegalArgumentException("Unknown group list: " + this);
        }
    }

    /**
     * The accessor holds no state, so a new instance per call is enough.
     */
    public GroupListViewFactoryAccessor visibles() {
        return new VisibleGroupListViewFactoryAccessorImpl();
    }

    /**
     * Reads the raw, possibly cached accessible set and flattens it with the given admin and
     * group-set flags.
     */
    private Set<BasicGroup> doGetAccessibleBasicGroups(boolean includeGroupSets, boolean includeAdmins, BasicGroup group, ProductsAccessor products) {
        Set<? extends BasicGroup> accessibles = rawGetAccessibleBasicGroups(group, products);
        return (Set) GroupsHandler.doFlatten(accessibles, includeAdmins, includeGroupSets);
    }

    /**
     * Here addGroupSets is passed as doFlatten's second argument.
     */
    private Set<Group> doGetAccessibleGroups(boolean addGroupSets, BasicGroup group, ProductsAccessor products) {
        Set<? extends BasicGroup> accessibles = rawGetAccessibleBasicGroups(group, products);
        return (Set) GroupsHandler.doFlatten(accessibles, addGroupSets, false);
    }

    /**
     * Admin sessions are redirected to the accessible list for every list except DIRECTORY. Guests
     * get the configured ad groups for ADS and the search groups for MENU. A null from any source
     * ends in an IllegalArgumentException, which also covers a constant with no case.
     */
    private Set<BasicGroup> doGetBasicGroups(GroupList groupList, boolean permissionOnly) {
        Set<BasicGroup> groups = null;
        SessionData sessionData = getSessionData();
        if (sessionData.isAdmin() && groupList != GroupList.DIRECTORY) {
            // Excepting the user directory, admins can always only view accessible groups
            groupList = GroupList.ACCESSIBLE;
        }
        switch (groupList) {
            case ACCESSIBLE:
                groups = getAccessibleBasicGroups(permissionOnly);
                break;
            case ADS:
                if (sessionData.isGuest()) {
                    groups = sessionData.getConfiguration().getVisibleAdGroups();
                } else {
                    groups = getAccessibleBasicGroups(permissionOnly);
                }
                break;
            case DIRECTORY:
                groups = getUserDirectoryOnGroups();
                break;
            case USERS:
                groups = getSearchOnGroups(permissionOnly);
                break;
            case MENU:
                if (sessionData.isGuest()) {
                    groups = getSearchOnGroups(permissionOnly);
                } else {
                    groups = getSearchMenuOnGroups(permissionOnly);
                }
                break;
        }
        if (groups == null) {
            throw new IllegalArgumentException("Unknown group list: " + groupList);
        }
        return groups;
    }

    /**
     * Admin groups take the given set, or the accessible one, minus admin groups; removal happens
     * in place, so a caller's filtered set is changed. For others, an empty default or ALL takes
     * the same source. Otherwise the set is built from OWN_GROUP (skipped for group sets),
     * OWN_GROUP_SET (the group's set, or the group itself when it has none) and SPECIFIC. Example:
     * U in set S with OWN_GROUP and OWN_GROUP_SET gives {U, S}, which normalizes to {S}.
     */
    private Set<BasicGroup> doGetDefaultGroupFilter(Set<? extends BasicGroup> filtered, BasicGroup group, ProductsAccessor accessor, boolean addGroupSets) {
        if (group instanceof AdminGroup) {
            Set<BasicGroup> groups = filtered != null ? (Set<BasicGroup>) filtered : getAccessibleBasicGroups(false);
            filterOutAdminGroups(groups);
            return addGroupSets ? normalizeBasicGroups(groups) : groups;
        }

        Set<GroupFilterDefault> defaultFilter = accessor.member().getGroupFilterDefault();
        if (CollectionHelper.isEmpty(defaultFilter) || defaultFilter.contains(GroupFilterDefault.ALL)) {
            Set<BasicGroup> groups = filtered != null ? (Set<BasicGroup>) filtered : getAccessibleBasicGroups(false);
            return addGroupSets ? normalizeBasicGroups(groups) : groups;
        } else {
            Set<BasicGroup> groups = new HashSet<>();
            if (!(group instanceof GroupSet) && defaultFilter.contains(GroupFilterDefault.OWN_GROUP)) {
                groups.add(group);
            }
            if (defaultFilter.contains(GroupFilterDefault.OWN_GROUP_SET)) {
                GroupSet groupSet = group instanceof UserGroup ? ((UserGroup) group).getGroupSet() : null;
                groups.add(groupSet == null ? group : groupSet);
            }
            if (defaultFilter.contains(GroupFilterDefault.SPECIFIC)) {
                groups.addAll(accessor.member().getDefaultFilterGroups());
            }
            return addGroupSets ? normalizeBasicGroups(groups) : groups;
        }
    }

    /**
     * Removes admin groups in place, so the collection must be mutable.
     */
    private void filterOutAdminGroups(Collection<? extends BasicGroup> groups) {
        groups.removeIf(AdminGroup.class::isInstance);
    }

    /**
     * System sessions get a new set of their accessible groups, skipping disabled Groups but
     * keeping non-Group entries such as group sets. Other sessions pass permissionOnly on as
     * includeBroker.
     */
    private Set<BasicGroup> getAccessibleBasicGroups(boolean permissionOnly) {
        SessionData sessionData = getSessionData();
        if (sessionData.isSystem()) {
            Set<BasicGroup> accessibles = new HashSet<>();
            for (BasicGroup group : sessionData.getAccessibleBasicGroups()) {
                if (group instanceof Group) {
                    Group g = (Group) group;
                    if (g.isEnabled()) {
                        accessibles.add(g);
                    }
                } else {
                    accessibles.add(group);
                }
            }
            return accessibles;
        } else {
            return getAccessibleBasicGroups(permissionOnly, sessionData.getGroup(), sessionData.getProducts());
        }
    }

    /**
     * The null group gives no origin id, so rawGetAccessibleBasicGroups returns the session's own
     * set uncached and products are never read.
     */
    private Set<Group> getAccessibleGroups() {
        return doGetAccessibleGroups(false, null, null);
    }

    /**
     * System sessions get the session set itself; other sessions get the flattened set, with admin
     * groups only for admins.
     */
    private Set<BasicGroup> getAllAccessibleBasicGroups() {
        SessionData sessionData = getSessionData();
        if (sessionData.isSystem()) {
            return sessionData.getAccessibleBasicGroups();
        } else {
            return doGetAccessibleBasicGroups(true, sessionData.isAdmin(), sessionData.getGroup(), sessionData.getProducts());
        }
    }

    private GroupListViewFactoryImpl getBasicGroups(GroupList groupList, boolean permissionOnly) {
        return GroupListViewFactoryImpl.of(GroupsHandlerImpl.this, permissionOnly, false, doGetBasicGroups(groupList, permissionOnly));
    }

    /**
     * System sessions get a copy of all accessible groups. ALL_IN_USER_SEARCH reuses the search
     * groups. SPECIFIC_GROUPS cuts the configured menu groups to the search groups, so
     * configuration cannot widen search access. NONE yields an empty set.
     */
    private Set<BasicGroup> getSearchMenuOnGroups(boolean permissionOnly) {
        SessionData sessionData = getSessionData();
        ConfigurationAccessor configuration = sessionData.getConfiguration();
        if (sessionData.isSystem()) {
            return new HashSet<>(sessionData.getAccessibleBasicGroups());
        }
        UserSearchInMenuMode mode = configuration.getUserSearchInMenuMode();
        switch (mode) {
            case ALL_IN_USER_SEARCH:
            case SPECIFIC_GROUPS:
                Set<BasicGroup> searchGroups = getSearchOnGroups(permissionOnly);
                Set<BasicGroup> menuGroups = searchGroups;
                if (mode == UserSearchInMenuMode.SPECIFIC_GROUPS) {
                    // retainAll changes the set returned by the configuration accessor itself.
                    menuGroups = configuration.getGroupsForUserSearchInMenu();
                    menuGroups.retainAll(searchGroups);
                }
                return menuGroups;
            case NONE:
                return Collections.emptySet();
            default:
                throw new IllegalArgumentException("Unknow user search in menu mode: " + mode);
        }
    }

    /**
     * Guests use the configured search groups, and system sessions get a copy of every accessible
     * group. Others pass permissionOnly as includeBroker.
     */
    private Set<BasicGroup> getSearchOnGroups(boolean permissionOnly) {
        SessionData sessionData = getSessionData();
        if (sessionData.isGuest()) {
            return sessionData.getConfiguration().getGroupsForUserSearch();
        } else if (sessionData.isSystem()) {
            // System can view all
            return new HashSet<>(sessionData.getAccessibleBasicGroups());
        } else {
            return getSearchOnGroups(permissionOnly, sessionData.getGroup(), sessionData.getProducts());
        }
    }

    /**
     * Same role split as the search groups, but with the configured directory groups for guests.
     */
    private Set<BasicGroup> getUserDirectoryOnGroups() {
        SessionData sessionData = getSessionData();
        if (sessionData.isGuest()) {
            return sessionData.getConfiguration().getGroupsForUserDirectory();
        } else if (sessionData.isSystem()) {
            // System can view all
            return new HashSet<>(sessionData.getAccessibleBasicGroups());
        } else {
            return getUserDirectoryOnGroups(sessionData.getGroup(), sessionData.getProducts());
        }
    }

    /**
     * permissionOnly serves both as the broker-visibility flag and as the list's permission flag.
     * NONE short-circuits to an empty factory. Otherwise the list is trimmed by applyVisibility,
     * and the visibility is passed to the factory.
     */
    private GroupListViewFactoryImpl getVisible(GroupList groupList, boolean permissionOnly) {
        GroupVisibility visibility = getGroupVisibility(permissionOnly);
        if (visibility == GroupVisibility.NONE) {
            return GroupListViewFactoryImpl.empty(this);
        }
        return GroupListViewFactoryImpl.of(GroupsHandlerImpl.this, permissionOnly, false, applyVisibility(visibility, doGetBasicGroups(groupList, permissionOnly)), visibility);
    }

    /**
     * Works for both entities and VOs. Group sets are added in a first pass so that the second
     * pass can drop members whose set is already present. Example: {S, U1 in S, U2 in T} becomes
     * {S, U2}. Members with no set, or whose set is absent, are kept.
     */
    private <T> Set<T> normalizeBasicGroups(Collection<T> groups) {
        HashSet<T> normalized = new HashSet<>();
        Function<T, Object> groupSetExtractor = o -> o instanceof UserGroup ? ((UserGroup) o).getGroupSet() :
                o instanceof UserGroupVO ? ((UserGroupVO) o).getGroupSet() : null;
        // Adds the group sets first
        groups.stream().filter(o -> o instanceof GroupSetVO || o instanceof GroupSet).forEach(normalized::add);
        // Adds the elements whose group set is not already included
        groups.stream()
                .filter(o -> {
                    Object groupSet = groupSetExtractor.apply(o);
                    return groupSet == null || !normalized.contains(groupSet);
                })
                .forEach(normalized::add);
        return normalized;
    }

    /**
     * A null or unsaved origin group uses the session's accessible set and is never cached.
     * Otherwise the key is network id, origin id and product ids, so the loader may only depend on
     * those. On a miss, admin groups come from admin accessibility: ALL queries every admin group,
     * SPECIFIC takes the configured list, and NONE or null adds nothing. User accessibility ALL
     * then adds every non-admin basic group by nature; otherwise the own group, own set and
     * specific groups are added.
     */
    private Set<? extends BasicGroup> rawGetAccessibleBasicGroups(BasicGroup originGroup, ProductsAccessor products) {
        Long originId = SimpleEntity.id(originGroup);
        if (originId == null) {
            // Never cache for system
            return getSessionData().getAccessibleBasicGroups();
        }
        Long networkId = SimpleEntity.id(originGroup.getNetwork());
        Set<Long> productIds = SimpleEntity.uniqueIds(products.getProducts());
        GroupsCacheKey key = new GroupsCacheKey(networkId, originId, productIds);
        return (Set) cache.get(key, () -> {
            AdminGroupAccessibility accessibility = ObjectHelper.defaultValue(products.admin().getAdminGroupAccessibility(), AdminGroupAccessibility.NONE);
            Set<BasicGroup> accessible = new HashSet<>();
            switch (accessibility) {
                case ALL:
                    QAdminGroup qAdmin = QAdminGroup.adminGroup;
                    accessible.addAll(entityManagerHandler.selectFrom(qAdmin).fetch());
                    break;
                case SPECIFIC:
                    accessible.addAll(products.admin().getAccessibleAdminGroups());
                    break;
                default:
                    break;
            }
            Set<UserGroupAccessibility> userAccessibility = products.product().getUserGroupAccessibility();
            if (userAccessibility.contains(UserGroupAccessibility.ALL)) {
                QBasicGroup qGroup = QBasicGroup.basicGroup;
                accessible.addAll(entityManagerHandler.selectFrom(qGroup).where(qGroup.nature.ne(BasicGroupNature.ADMIN_GROUP)).fetch());
            } else {
                // The origin itself counts for a Group with OWN_GROUP or OWN_GROUP_SET, or for a
                // GroupSet with OWN_GROUP_SET.
                if ((originGroup instanceof Group && (userAccessibility.contains(UserGroupAccessibility.OWN_GROUP) || userAccessibility.contains(UserGroupAccessibility.OWN_GROUP_SET))) ||
                        (originGroup instanceof GroupSet && userAccessibility.contains(UserGroupAccessibility.OWN_GROUP_SET))) {
                    accessible.add(originGroup);
                }
                if (userAccessibility.contains(UserGroupAccessibility.OWN_GROUP_SET)) {
                    if (originGroup instanceof UserGroup) {
                        GroupSet groupSet = ((UserGroup) originGroup).getGroupSet();
                        if (groupSet != null) {
                            accessible.add(groupSet);
                        }
                    } else if (originGroup instanceof GroupSet) {
                        accessible.add(originGroup);
                    }
                }
                if (userAccessibility.contains(UserGroupAccessibility.SPECIFIC)) {
                    accessible.addAll(products.product().getAccessibleUserGroups());
                }
            }
            // The value is wrapped for caching and unwrapped with the application context on each
            // read.
            return (CollectionAccessorCacheValue) AccessorCacheValue.create(accessible);
        }).unwrap(getApplicationContext());
    }

    /**
     * The candidates are always cut by the accessible set, so member settings cannot widen access.
     * ALL takes the whole accessible set. Otherwise the own group, own set and specific groups are
     * gathered, flattened with group sets, then intersected with the accessible set. Admin groups
     * are removed in both cases.
     */
    private Set<BasicGroup> resolveGroupsForMember(BasicGroup group, ProductsAccessor accessor,
                                                   Collection<UserGroupAccessibility> accessibility, Collection<BasicGroup> specificGroups) {
        Set<BasicGroup> accessibleGroups = doGetAccessibleBasicGroups(true, false, group, accessor);
        Set<BasicGroup> groups;
        if (accessibility.contains(UserGroupAccessibility.ALL)) {
            groups = accessibleGroups;
        } else {
            groups = new HashSet<>();
            if ((group instanceof Group && (accessibility.contains(UserGroupAccessibility.OWN_GROUP)
                    || accessibility.contains(UserGroupAccessibility.OWN_GROUP_SET)))
                    || (group instanceof GroupSet && accessibility.contains(UserGroupAccessibility.OWN_GROUP_SET))) {
                groups.add(group);
            }
            if (accessibility.contains(UserGroupAccessibility.OWN_GROUP_SET)) {
                GroupSet groupSet = group instanceof UserGroup ? ((UserGroup) group).getGroupSet() : null;
                if (groupSet != null) {
                    groups.add(groupSet);
                }
            }
            if (accessibility.contains(UserGroupAccessibility.SPECIFIC)) {
                groups.addAll(specificGroups);
            }
            // Flattening runs before the intersection, so group sets named in the settings are
            // expanded before the check against the accessible groups.
            groups = (Set) GroupsHandler.doFlatten(groups, false, true);
            groups.retainAll(accessibleGroups);
        }
        filterOutAdminGroups(groups);
        return groups;
    }
}
