/*
 * Implements the create, edit, search and remove operations for every group kind: group sets,
 * admin groups, member groups and broker groups. It builds on the generic CRUD base class by
 * mapping entity subclasses to DTO subclasses, choosing a validator per DTO type and overriding
 * the save and remove hooks. Those hooks keep admin products, group-set membership, inherited
 * configurations and several caches consistent with each change. getSearchQuery is shared by
 * search and listEntities, so both filter and order groups the same way. getData assembles
 * everything an edit form needs for one group, branching on its kind and on whether the session is
 * inside a network.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.CaseBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.contentmanagement.QDataTranslation;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BrokerGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.MemberGroup;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QAdminGroup;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.entities.users.QBrokerProduct;
import org.alnovel.entities.users.QGroup;
import org.alnovel.entities.users.QGroupSet;
import org.alnovel.entities.users.QMemberProduct;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserGroup;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationAccessorCacheKey;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.NamedEntityVO;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.configurations.ActiveConfigurationForGroupsData;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.networks.NetworkOrderBy;
import org.alnovel.model.system.networks.NetworkQuery;
import org.alnovel.model.users.UsersKeys.Groups;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.groups.AdminGroupData;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.AdminGroupVO;
import org.alnovel.model.users.groups.BasicGroupDTO;
import org.alnovel.model.users.groups.BasicGroupData;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.groups.BasicGroupQuery;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.BrokerGroupDTO;
import org.alnovel.model.users.groups.GroupDTO;
import org.alnovel.model.users.groups.GroupData;
import org.alnovel.model.users.groups.GroupSearchData;
import org.alnovel.model.users.groups.GroupSetDTO;
import org.alnovel.model.users.groups.GroupSetData;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.MemberGroupDTO;
import org.alnovel.model.users.groups.UserGroupDTO;
import org.alnovel.model.users.groups.UserGroupData;
import org.alnovel.model.users.products.AdminGroupAccessibility;
import org.alnovel.model.users.products.BrokerProductDTO;
import org.alnovel.model.users.products.MemberProductDTO;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.ProductQuery;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.ValidationResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * CRUD service keyed by BasicGroupNature; the protected methods below override hooks of the base
 * class to add group-specific rules around saving and removal.
 */
@Service
public class GroupServiceImpl extends CRUDServiceImpl<BasicGroup, QBasicGroup, BasicGroupDTO, BasicGroupData, BasicGroupNature> implements GroupServiceLocal {

    /**
     * Pairs each entity subclass with its DTO subclass and is returned by subClassMappings. Being
     * a BidiMap, each entity class maps to exactly one DTO class and back, so putting an existing
     * key or value replaces the earlier pair.
     */
    private static final BidiMap<Class<? extends BasicGroup>, Class<? extends BasicGroupDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<Class<? extends BasicGroup>, Class<? extends BasicGroupDTO>>();
    static {
        // The four pairs match the four natures newEntity can build.
        SUBCLASS_MAPPINGS.put(GroupSet.class, GroupSetDTO.class);
        SUBCLASS_MAPPINGS.put(AdminGroup.class, AdminGroupDTO.class);
        SUBCLASS_MAPPINGS.put(MemberGroup.class, MemberGroupDTO.class);
        SUBCLASS_MAPPINGS.put(BrokerGroup.class, BrokerGroupDTO.class);
    }
    /**
     * Used only by getData to load the product data of a persistent group.
     */
    @Autowired
    private ProductsGroupServiceLocal groupProductsService;
    /**
     * Used only by onBeforeRemove to check whether a group appears in the group history log.
     */
    @Autowired
    private UserGroupServiceLocal userGroupService;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private ProductServiceLocal productService;
    /**
     * Used only by createNetworkAdmins to persist the new admin group directly.
     */
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private NetworkServiceLocal networkService;
    /**
     * Schedules cache clears and partial evictions after group or configuration changes.
     */
    @Autowired
    private CacheHandler cacheHandler;

    /**
     * Registers BasicGroup, its query root and BasicGroupDTO with the base class.
     */
    public GroupServiceImpl() {
        super(BasicGroup.class, QBasicGroup.basicGroup, BasicGroupDTO.class);
    }

    @Override
    public void changeConfiguration(BasicGroupVO group, ConfigurationVO to) {
        final BasicGroup entity = conversionHandler.convert(BasicGroup.class, group);
        Configuration configuration = conversionHandler.convert(Configuration.class, to);
        final Configuration oldConfiguration = entity.getConfiguration();
        // Objects.equals also treats two nulls as equal, so assigning no configuration to a group
        // without one is a no-op.
        if (Objects.equals(oldConfiguration, configuration)) {
            // No change
            return;
        }

        // Change the main group's configuration
        entity.setConfiguration(configuration);

        if (entity instanceof GroupSet) {
            // This is a group set. Cascade change the configuration to those groups not using their own configurations
            GroupSet groupSet = (GroupSet) entity;
            // Only members flagged as inheriting follow the set; members with their own
            // configuration keep it.
            for (UserGroup userGroup : groupSet.getGroups()) {
                if (userGroup.isInheritsConfiguration()) {
                    userGroup.setConfiguration(configuration);
                }
            }
        } else if (entity instanceof UserGroup) {
            // A user group that inherits its configuration gets it from its group set, so a direct
            // change is rejected with IllegalArgumentException.
            UserGroup g = (UserGroup) entity;
            if (g.isInheritsConfiguration()) {
                // Member groups can only change their configuration directly if they don't inherit it
                throw new IllegalArgumentException();
            }
        }
        // Changes are flushed before the request data and configuration accessor caches are
        // scheduled for clearing.
        flush();
        cacheHandler.scheduleClear(CacheType.REQUEST_DATA);
        // The old id is captured in a final local so the lambda captures only a Long. The
        // intersection cast with Serializable makes the lambda serializable, which is how it is
        // passed to the cache handler.
        final Long oldConfigurationId = SimpleEntity.id(oldConfiguration);
        cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate<ConfigurationAccessorCacheKey> & Serializable) key -> key.matchesConfiguration(oldConfigurationId));
    }

    @Override
    public AdminGroup createNetworkAdmins(Network network) throws FrameworkException {
        AdminGroup adminGroup = new AdminGroup();
        adminGroup.setName(message(Groups.NAME_DEFAULT_FOR_NETWORK, network.getName()));
        adminGroup.setInternalName("networkAdmins");
        adminGroup.setAdminType(AdminGroupType.NETWORK);
        adminGroup.setNetwork(network);
        adminGroup.setConfiguration(network.getDefaultConfiguration());

        // Create the management product
        AdminProduct adminProduct = productService.createAdminProduct(adminGroup, true);
        adminGroup.setAdminProduct(adminProduct);

        // Persist it directly
        rawEntityManagerHandler.persist(adminGroup);

        return adminGroup;
    }

    @Override
    public Group findByName(final String name) {
        final QGroup g = QGroup.group;
        Group group = from(g).where(g.name.eq(name)).singleResult(g);
        if (group != null) {
            // Verify ACL
            entityManagerHandler.checkAccess(group);
        }
        return group;
    }

    /**
     * Builds the active configuration data from the group's configuration accessor. Only users
     * with USER_CONFIGURATION_MANAGE also get the list of configurations the group may switch to.
     */
    public ActiveConfigurationForGroupsData getActiveConfiguration(BasicGroupVO group) throws EntityNotFoundException {
        final BasicGroup entity = conversionHandler.convert(BasicGroup.class, group);
        ConfigurationAccessor accessor = configurationHandler.getAccessor(entity);
        ActiveConfigurationForGroupsData data = configurationService.toActiveConfiguration(ActiveConfigurationForGroupsData.class, accessor);
        data.setBasicGroup(conversionHandler.convert(BasicGroupVO.class, entity));

        if (hasPermission(Permission.USER_CONFIGURATION_MANAGE)) {
            // Set the possible configurations
            final List<ConfigurationDetailedVO> allConfigs = conversionHandler.convertList(ConfigurationDetailedVO.class, configurationService.listAll());
            // retainAll keeps only entries of list() that equal some converted entry of listAll().
            final List<ConfigurationVO> configurations = new ArrayList(configurationService.list());
            configurations.retainAll(allConfigs);
            data.setPossibleConfigurations(configurations);
        }

        return data;
    }

    @Override
    public List<AdminGroup> getAdminGroups() {
        QAdminGroup adminGroup = QAdminGroup.adminGroup;
        DBQuery<?> query = from(adminGroup).where(adminGroup.enabled.isTrue()).orderBy(adminGroup.name.asc());
        return query.list(adminGroup);
    }

    @Override
    public Set<BasicGroup> getBasicUserGroups() {
        QBasicGroup basicGroup = QBasicGroup.basicGroup;
        DBQuery<?> query = from(basicGroup)
                .where(
                        basicGroup.nature.ne(BasicGroupNature.ADMIN_GROUP).and(basicGroup.nature.eq(BasicGroupNature.GROUP_SET).or(basicGroup.enabled.isTrue())));
        return query.set(basicGroup);
    }

    @Override
    public List<BasicGroup> getGroupsUsingConfiguration(final Configuration configuration) throws FrameworkException {
        return from().where($.configuration().eq(configuration)).orderBy($.nameHierarchy().asc()).list($);
    }

    @Override
    public List<BasicGroup> getGroupsUsingProduct(final Product product) {
        // Groups whose products collection contains the given product, ordered by name hierarchy.
        return from().where($.products.contains(product)).orderBy($.nameHierarchy().asc()).list($);
    }

    /**
     * Both capability flags are set to true unconditionally; group sets are listed unfiltered and
     * the query starts with default values.
     */
    public GroupSearchData getSearchData() {
        GroupSearchData data = new GroupSearchData();
        data.setCanCreateNew(true);
        data.setCanRemove(true);
        data.setGroupSets(conversionHandler.convertList(GroupSetVO.class, getGroupSets()));
        data.setQuery(QueryHelper.newQuery(BasicGroupQuery.class));
        return data;
    }

    @Override
    public AdminGroup getSystemAdmins() throws FrameworkException {
        Network network = getSessionData().getNetwork();

        QAdminGroup adminGroup = QAdminGroup.adminGroup;
        DBQuery<?> query = from(adminGroup);
        if (network == null) {
            // Global
            query.where(adminGroup.network().isNull(), adminGroup.adminType.eq(AdminGroupType.GLOBAL));
        } else {
            // Network specific
            query.where(adminGroup.network().eq(network), adminGroup.adminType.eq(AdminGroupType.NETWORK));
        }
        return query.singleResult(adminGroup);
    }

    /**
     * Counts only users whose status is neither REMOVED nor PURGED, so a group whose users were
     * all removed yields false; canChangeEnabled builds on this.
     */
    public boolean hasNonRemovedUsers(Group group) {
        QUser user = QUser.user;
        DBQuery<?> query = from(user).where(
                user.group().eq(group),
                user.status.notIn(UserStatus.REMOVED, UserStatus.PURGED));
        return query.hasResults();
    }

    /**
     * For a Group, any user in any status counts, unlike hasNonRemovedUsers. For a GroupSet, it
     * checks whether any member user group has users. Any other subtype yields false.
     */
    public Boolean hasUsers(BasicGroup basicGroup) {
        if (basicGroup instanceof Group) {
            QGroup group = QGroup.group;
            Group g = (Group) basicGroup;
            DBQuery<?> query = from(group).where(group.eq(g), group.users.isNotEmpty());
            return query.hasResults();
        } else if (basicGroup instanceof GroupSet) {
            QUserGroup userGroup = QUserGroup.userGroup;
            GroupSet groupSet = (GroupSet) basicGroup;
            DBQuery<?> query = from(userGroup).where(userGroup.groupSet().eq(groupSet), userGroup.users.isNotEmpty());
            return query.hasResults();
        } else {
            return false;
        }
    }

    /**
     * Same filters and ordering as search, but returns every match as entities instead of a page
     * of VOs.
     */
    public Collection<BasicGroup> listEntities(BasicGroupQuery query) {
        return getSearchQuery(query).list(BasicGroup.class, $);
    }

    @Override
    public BasicGroup newEntity(final BasicGroupNature nature) {
        BaseEntity entity;
        switch (nature) {
            case GROUP_SET:
                entity = new GroupSet();
                break;
            case ADMIN_GROUP:
                entity = new AdminGroup();
                ((AdminGroup) entity).setCopySystemAdminProfileFields(true);
                break;
            case MEMBER_GROUP:
                entity = new MemberGroup();
                break;
            case BROKER_GROUP:
                entity = new BrokerGroup();
                break;
            default:
                throw new IllegalArgumentException("Invalid group nature " + nature);
        }
        // The enabled flag is set only when the new entity is a Group.
        if (entity instanceof Group) {
            ((Group) entity).setEnabled(true);
        }
        ((BasicGroup) entity).setConfiguration(configurationHandler.getDefault());
        return (BasicGroup) entity;
    }

    @Override
    public Page<BasicGroupVO> search(BasicGroupQuery params) {
        DBQuery<?> query = getSearchQuery(params);
        Page<BasicGroup> page = query.page(params, $);
        return conversionHandler.convertPage((Map) GroupsHandler.VO_MAPPINGS, page);
    }

    @Override
    public BasicGroupDTO toDTO(BasicGroup group) {
        BasicGroupDTO dto = super.toDTO(group);
        if (group instanceof Group && dto instanceof AdminGroupDTO) {
            AdminGroup adminGroup = (AdminGroup) group;
            AdminGroupDTO adminGroupDTO = (AdminGroupDTO) dto;
            // A new admin group has no management product yet, because onBeforeSave creates it, so
            // the flag is only read for persisted groups.
            if (adminGroup.isPersistent()) {
                adminGroupDTO.setCanRegisterNetworks(adminGroup.getAdminProduct().getPermissions().contains(Permission.NETWORKS_REGISTER));
            }
        }
        return dto;
    }

    @Override
    public BasicGroup toEntity(BasicGroupDTO dto) {
        BasicGroup entity = super.toEntity(dto);
        if (dto instanceof GroupDTO) {
            GroupDTO groupDTO = (GroupDTO) dto;
            Group group = (Group) entity;
            if (group instanceof AdminGroup) {
                AdminGroupDTO adminGroupDTO = (AdminGroupDTO) groupDTO;
                // Without a limit, any stale maximum on the entity is cleared.
                if (!adminGroupDTO.isLimitMaxManagedNetworks()) {
                    ((AdminGroup) group).setMaxManagedNetworks(null);
                }
            }
        }
        return entity;
    }

    @Override
    protected void doRemove(BasicGroup element, boolean testOnly) {
        // Remove the user registration relationships of products to this group
        productService.removeAllRelationships(BrokerProductDTO.USER_REGISTRATION_GROUPS, element);
        productService.removeAllRelationships(MemberProductDTO.USER_REGISTRATION_GROUPS, element);
        super.doRemove(element, testOnly);
    }

    @Override
    protected BasicGroupData getData(BasicGroup basicGroup) {
        // Counts the group's own products; for a user group in a set that has products, the set's
        // products are added at the else branch below. For example, 30 own plus 25 from the set
        // gives 55, which exceeds 50, so product data is not loaded.
        int productsCount = basicGroup.getProducts().size();

        BasicGroupData data;
        if (basicGroup instanceof GroupSet) {
            GroupSet groupSet = (GroupSet) basicGroup;
            GroupSetData baseData = new GroupSetData();
            baseData.setGroups(CollectionHelper.sort(conversionHandler.convertList(GroupVO.class, groupSet.getGroups())));
            data = baseData;
        } else {
            Group group = (Group) basicGroup;
            GroupData baseData;
            if (group instanceof AdminGroup) {
                AdminGroupData baseAdminData = new AdminGroupData();
                // Uses getBasicUserGroups, so disabled group sets are offered but disabled member
                // groups are not.
                baseAdminData.setUserGroups(groupsHandler.viewFactory(getBasicUserGroups()).basic().sorted());
                baseAdminData.setAdminGroups(conversionHandler.convertList(AdminGroupVO.class, getAdminGroups()));
                // A session without a network is the global context.
                if (getSessionData().getNetwork() == null) {
                    // Global: list the networks and configurations
                    NetworkQuery networkQuery = new NetworkQuery();
                    // Unlimited and including disabled networks, so every network is listed by
                    // name.
                    networkQuery.setUnlimited();
                    networkQuery.setOrderBy(NetworkOrderBy.NAME);
                    networkQuery.setReturnDisabled(true);
                    baseAdminData.setNetworks(networkService.search(networkQuery).getPageItems());
                    baseAdminData.setConfigurations(configurationService.list());
                } else {
                    // Inside a network: list the admin products
                    ProductQuery productQuery = new ProductQuery();
                    productQuery.setNatures(Collections.singleton(ProductNature.ADMIN));
                    productQuery.setUnlimited();
                    // Each search result is copied into a plain ProductVO through
                    // copyPropertiesTo.
                    baseAdminData.setSharedAdminProducts(productService.search(productQuery).getPageItems().stream().map(x -> {
                        ProductVO dest = new ProductVO();
                        x.copyPropertiesTo(dest);
                        return dest;
                    }).collect(Collectors.toList()));
                    // Copied into a new set so removing the management product does not alter the
                    // group's own collection; the set has no order, hence the sort by name
                    // afterwards.
                    final Set<Product> products = new HashSet<Product>(group.getProducts());
                    if (group instanceof AdminGroup) {
                        // Do not list the management product
                        products.remove(((AdminGroup) group).getAdminProduct());
                    }
                    final List<ProductVO> productsList = conversionHandler.convertList(ProductVO.class, products);
                    productsList.sort(Comparator.comparing(NamedEntityVO::getName));
                    baseAdminData.setAssignedAdminProducts(productsList);
                }
                baseData = baseAdminData;
            } else {
                UserGroupData baseMemberData = new UserGroupData();
                baseMemberData.setUserGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());

                final GroupSet groupSet = ((UserGroup) group).getGroupSet();
                // The group set may be changed only when the group has no set or its set has no
                // products, matching the rule in getUserGroupValidator that rejects leaving a set
                // with products.
                if (groupSet == null || CollectionHelper.isEmpty(groupSet.getProducts())) {
                    baseMemberData.setCanChangeGroupset(true);
                    List<GroupSetVO> groupSets = conversionHandler.convertList(GroupSetVO.class, getGroupSets());
                    baseMemberData.setGroupSets(groupSets);
                } else {
                    // When the group set is locked, its products count toward the 50-product
                    // limit.
                    productsCount += groupSet == null ? 0 : groupSet.getProducts().size();
                    baseMemberData.setCanChangeGroupset(false);
                    baseMemberData.setGroupSets(Arrays.asList(conversionHandler.convert(GroupSetVO.class, groupSet)));
                }

                // Load the groups of the same nature
                BasicGroupQuery membersQuery = new BasicGroupQuery();
                membersQuery.setUnlimited();
                membersQuery.setNatures(Collections.singleton(group.getNature()));
                // search applies the same visibility and ordering rules as the group search
                // screen.
                List<BasicGroupVO> userGroups = search(membersQuery).getPageItems();
                if (group.isPersistent()) {
                    // Don't list the own group
                    userGroups.remove(new GroupVO(group.getId()));
                }
                baseData = baseMemberData;
            }
            // Enabling can be toggled only when canChangeEnabled finds no users other than removed
            // or purged ones.
            baseData.setCanChangeEnable(canChangeEnabled(group));
            baseData.setDto(toDTO(group));
            data = baseData;
        }

        // Common fields
        data.setDto(toDTO(basicGroup));
        // Editing follows the same rules as canManage.
        data.setEditable(canManage(basicGroup));
        // Persisted groups get their products and configuration chain; new groups get the
        // configurations they may pick.
        if (basicGroup.isPersistent()) {
            // Add the current products
            if (productsCount <= 50) {
                data.setProducts(groupProductsService.getData(basicGroup));
            }

            // Load the configurations from the entity to the parent configs
            final ConfigurationAccessor accessor = configurationHandler.getAccessor(basicGroup);
            // The hierarchy is taken from the accessor's configuration, which may differ from the
            // group's stored one, up through its parent configurations.
            final List<Configuration> configurationHierarchy = configurationService.getConfigurationTreePath(accessor.getConfiguration());
            data.setConfigurationHierarchy(conversionHandler.convertList(ConfigurationVO.class, configurationHierarchy));
        } else {
            // Set the possible configurations
            data.setPossibleConfigurations(conversionHandler.convertList(ConfigurationDetailedVO.class, configurationService.listAll()));
            if (basicGroup instanceof UserGroup) {
                // Compose the group set configurations
                List<GroupSet> groupSets = getGroupSets();
                // Maps each group set id to the configuration a new user group would inherit from
                // it. A set with no configuration maps to the default one, so every set has an
                // entry.
                Map<Long, ConfigurationDetailedVO> groupSetConfigurations = new HashMap(groupSets.size());
                Configuration defaultConfiguration = configurationHandler.getDefault();
                for (GroupSet groupSet : groupSets) {
                    Configuration groupSetConfiguration = groupSet.getConfiguration();
                    if (groupSetConfiguration == null) {
                        groupSetConfiguration = defaultConfiguration;
                    }
                    groupSetConfigurations.put(groupSet.getId(), conversionHandler.convert(ConfigurationDetailedVO.class, groupSetConfiguration));
                }
                ((UserGroupData) data).setGroupSetConfigurations(groupSetConfigurations);
            }
        }
        return data;
    }

    @Override
    protected void onAfterRemove(BasicGroup entity) {
        final Long networkId = SimpleEntity.id(entity.getNetwork());
        // Getter names are derived from the QueryDSL paths, so the list tracks every product
        // property that refers to groups.
        final List<String> getters = PropertyHelper.getGetterNames(
                QProduct.product.groups,
                QProduct.product.accessibleUserGroups,
                QProduct.product.groupsForUserDirectory,
                QAdminProduct.adminProduct.accessibleAdminGroups,
                QAdminProduct.adminProduct.userGroupsToNotify,
                QMemberProduct.memberProduct.groupsForUserSearch,
                QMemberProduct.memberProduct.defaultFilterGroups,
                QBrokerProduct.brokerProduct.userRegistrationGroups
        );
        cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (SerializablePredicate<ProductsAccessorCacheKey> & Serializable) key -> key.matchesNetworkAndMethod(networkId, getters));
        cacheHandler.schedulePartialEvict(CacheType.GROUPS, (SerializablePredicate<GroupsCacheKey> & Serializable) key -> key.matchesNetwork(networkId));
    }

    @Override
    protected void onAfterSave(final BasicGroup dto, final BasicGroup previousState, Object toEntityExtra) {
        if (previousState == null) {
            final Long networkId = SimpleEntity.id(dto.getNetwork());
            cacheHandler.schedulePartialEvict(CacheType.GROUPS, (SerializablePredicate<GroupsCacheKey> & Serializable) key -> key.matchesNetwork(networkId));
        } else {
            if (dto instanceof Group) {
                final Group group = (Group) dto;
                final Group previousGroup = (Group) previousState;
                // Only the enabled-to-disabled transition triggers removeGroup; re-enabling does
                // nothing here.
                if (!group.isEnabled() && previousGroup.isEnabled()) {
                    // The group was disabled
                    configurationService.removeGroup(group);
                }
            }
        }

        if (dto instanceof UserGroup) {
            UserGroup group = (UserGroup) dto;
            // Keep the group set's collection up to date
            GroupSet groupSet = group.getGroupSet();
            // Keeps the set's side of the relationship in memory; the contains check avoids adding
            // the group twice.
            if (groupSet != null && !groupSet.getGroups().contains(group)) {
                groupSet.getGroups().add(group);
            }
        } else if (dto instanceof AdminGroup && dto.isGlobal()) {
            AdminGroup adminGroup = (AdminGroup) dto;
            AdminProduct adminProduct = adminGroup.getAdminProduct();
            // Update the management product's permissions and link it to this admin group only
            Set<Permission> permissions = adminProduct.getPermissions();
            // NETWORKS_REGISTER follows isCanRegisterNetworks and SPECIFIC_NETWORKS_MANAGE follows
            // whether any managed networks are set; toDTO reads the first back as
            // canRegisterNetworks.
            CollectionHelper.addOrRemove(permissions, Permission.NETWORKS_REGISTER, adminGroup.isCanRegisterNetworks());
            boolean manageSpecificNetworks = CollectionHelper.isNotEmpty(adminGroup.getManagedNetworks());
            CollectionHelper.addOrRemove(permissions, Permission.SPECIFIC_NETWORKS_MANAGE, manageSpecificNetworks);
            // Permissions changed, so the whole products accessor cache is cleared.
            cacheHandler.scheduleClear(CacheType.PRODUCTS_ACCESSOR);
            // The management product is made accessible to this admin group alone.
            adminProduct.setAdminGroupAccessibility(AdminGroupAccessibility.SPECIFIC);
            adminProduct.setAccessibleAdminGroups(CollectionHelper.asSet(adminGroup));
        }
    }

    @Override
    protected void onBeforeRemove(BasicGroup entity) {
        if (entity instanceof Group) {
            final Group group = (Group) entity;
            // Group member
            if (hasUsers(group) || userGroupService.existsInGroupHistoryLog(group.getId())) {
                // This group can not be removed: there are users, or it was used in history
                String validateStr = message(Groups.VALIDATE_GROUP_NOT_REMOVABLE);
                ValidationResult result = new ValidationResult(validateStr);
                throw new ValidationException(result);
            }
        }

        if (entity instanceof GroupSet) {
            GroupSet groupSet = (GroupSet) entity;
            // Group set
            if (CollectionHelper.isNotEmpty(groupSet.getGroups())) {
                // This group set can not be removed: it has groups
                String validateStr = message(Groups.VALIDATE_GROUPSET_NOT_REMOVABLE);
                ValidationResult result = new ValidationResult(validateStr);
                throw new ValidationException(result);
            }
        }

        if (entity instanceof AdminGroup) {
            AdminGroup adminGroup = (AdminGroup) entity;
            // The product id is captured so the eviction lambda holds only a Long.
            final Long adminProductId = adminGroup.getAdminProduct().getId();
            cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (SerializablePredicate<ProductsAccessorCacheKey> & Serializable) key -> key.matchesProduct(adminProductId));
        }
    }

    @Override
    protected Object onBeforeSave(BasicGroup dto, final BasicGroup previousState) {
        if (dto instanceof AdminGroup) {
            AdminGroup adminGroup = (AdminGroup) dto;
            if (previousState == null) {
                // Create a new product for this group
                if (adminGroup.getAdminType() != null) {
                    // The admin type can only be set by the system
                    throw new IllegalActionException();
                }
                AdminProduct adminProduct = productService.createAdminProduct(adminGroup, adminGroup.isCopySystemAdminProfileFields());
                adminGroup.setAdminProduct(adminProduct);
            } else {
                // Just update
                AdminProduct adminProduct = adminGroup.getAdminProduct();
                adminProduct.setName(adminGroup.getName());
            }
            // Network admin groups and typed admin groups lose script and network management. For
            // example, the group from createNetworkAdmins has type NETWORK, so its managed
            // networks are cleared.
            if (!adminGroup.isGlobal() || adminGroup.getAdminType() != null) {
                // Cannot manage scripts / networks
                adminGroup.setManageScripts(false);
                adminGroup.setManagedNetworks(null);
                adminGroup.setMaxManagedNetworks(null);
            }
        }

        if (dto instanceof UserGroup) {
            UserGroup userGroup = (UserGroup) dto;
            if (userGroup.getGroupSet() != null) {
                // Inheritance applies only inside a set; a user group without a set keeps its own
                // configuration.
                if (userGroup.isInheritsConfiguration()) {
                    // Use the same configuration as the group set
                    userGroup.setConfiguration(userGroup.getGroupSet().getConfiguration());
                }
            }

            if (!userGroup.isMoveUsersAutomatically()) {
                // Automatic move group was disabled
                userGroup.setMoveUsersAfterPeriod(null);
                userGroup.setMoveUsersToGroup(null);
            }

        }

        // Runs after the inheritance step, so a group that inherited a null configuration from its
        // set still receives one from getForGroup.
        if (dto.getConfiguration() == null) {
            dto.setConfiguration(configurationHandler.getForGroup(dto));
        }
        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(BasicGroupDTO dto) {
        Validator validator = null;
        if (dto instanceof UserGroupDTO) {
            validator = getUserGroupValidator((UserGroupDTO) dto);
        } else if (dto instanceof AdminGroupDTO) {
            validator = getAdminGroupValidator((AdminGroupDTO) dto);
        } else if (dto instanceof GroupSetDTO) {
            validator = getGroupSetValidator();
        }
        return validator;
    }

    @Override
    protected BidiMap<Class<? extends BasicGroup>, Class<? extends BasicGroupDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

    /**
     * A group can be enabled or disabled only while it has no users other than removed or purged
     * ones.
     */
    private boolean canChangeEnabled(Group entity) {
        return !hasNonRemovedUsers(entity);
    }

    /**
     * Adds the rules shared by admin and user groups. Disabling a persisted group is rejected when
     * its stored state is enabled, the DTO says disabled and non-removed users remain. The initial
     * user status is required and limited to ACTIVE, BLOCKED or DISABLED.
     */
    private void fillGroupValidator(GroupDTO dto, Validator validator) {

        validator.general(object -> {
            // Verify whether the group can be disabled
            GroupDTO d = (GroupDTO) object;
            // New groups skip the disabling check, since they have no stored state to compare
            // with.
            if (d.isPersistent()) {
                Group group = find(Group.class, d.getId());
                if (group.isEnabled() && !d.isEnabled() && !canChangeEnabled(group)) {
                    return new ValidationError(Groups.VALIDATE_NO_DISABLING);
                }
            }
            return null;
        });

        validator.property(GroupDTO.INITIAL_USER_STATUS, Groups.INITIAL_USER_STATUS).required().anyOf(UserStatus.ACTIVE, UserStatus.BLOCKED, UserStatus.DISABLED);
    }

    private Validator getAdminGroupValidator(AdminGroupDTO dto) {
        // Network limits are validated only in a global session. When the limit is on, the maximum
        // is required and must be zero or more, and the managed networks may not exceed it. For
        // example, a maximum of 2 with 3 managed networks fails. Registering networks requires
        // possible parent configurations.
        Validator validator = getBasicValidator();
        fillGroupValidator(dto, validator);

        if (getSessionData().getNetwork() == null) {
            // Global admin groups can limit the managed networks
            if (dto.isLimitMaxManagedNetworks()) {
                Integer max = dto.getMaxManagedNetworks();
                if (max != null) {
                    validator.property(AdminGroupDTO.MANAGED_NETWORKS, Groups.MANAGED_NETWORKS).maxElements(max);
                }
            }
            if (dto.isLimitMaxManagedNetworks()) {
                validator.property(AdminGroupDTO.MAX_MANAGED_NETWORKS, Groups.MAX_MANAGED_NETWORKS).required().positiveOrZero();
            }
            if (dto.isCanRegisterNetworks()) {
                validator.property(AdminGroupDTO.POSSIBLE_PARENT_CONFIGURATIONS, Groups.POSSIBLE_PARENT_CONFIGURATIONS).required();
            }
        }
        return validator;
    }

    /**
     * Rules for every group kind: the description is limited to 4000 characters.
     */
    private Validator getBasicValidator() {
        final Validator validator = new Validator();
        validator.property(BasicGroupDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(4000);
        return validator;
    }

    /**
     * All group sets, unfiltered and unordered.
     */
    private List<GroupSet> getGroupSets() {
        QGroupSet groupSet = QGroupSet.groupSet;
        return from(groupSet).list(groupSet);
    }

    private Validator getGroupSetValidator() {
        return getBasicValidator();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private DBQuery<?> getSearchQuery(BasicGroupQuery query) {
        final SessionData sessionData = getSessionData();

        DBQuery<?> q = from();

        GroupSet groupSet = conversionHandler.convert(GroupSet.class, query.getGroupSet());
        if (groupSet != null) {
            QUserGroup userGroup = QUserGroup.userGroup;
            // Correlated subquery matching user groups that belong to the requested set; combined
            // with the eq above, the set and its members both match.
            DBQuery subQuery = (DBQuery) subQuery(userGroup).where(userGroup.eq($), userGroup.groupSet().eq(groupSet));
            q.where($.eq(groupSet).or(subQuery.exists()));
        }

        if (QueryHelper.useParameter(query.getName())) {
            // Allow searching by translated names as well
            QDataTranslation t = QDataTranslation.dataTranslation;
            // The left join keeps groups with no name translation; a group matches when either its
            // name or its GROUPS name translation contains the text, ignoring case.
            q.leftJoin(t).on(t.entityId.eq($.id).and(t.type.eq(DataTranslationType.GROUPS).and(t.propertyName.eq("name")))).where($.name.containsIgnoreCase(query.getName()).or(t.value.containsIgnoreCase(query.getName())));
        }

        if (CollectionHelper.isNotEmpty(query.getNatures())) {
            q.where($.nature.in(query.getNatures()));
        }
        // Disabled groups are added to the enabled ones and the group sets when requested
        if (!query.isShowDisabled()) {
            // Group sets are always shown; other groups only when enabled, unless disabled groups
            // were requested.
            q.where($.nature.eq(BasicGroupNature.GROUP_SET).or($.enabled.isTrue()));
        }
        // Without USER_CONFIGURATION_VIEW the results are limited to the groups accessible to the
        // session.
        if (!sessionData.hasPermission(Permission.USER_CONFIGURATION_VIEW)) {
            q.where($.in(groupsHandler.accessibles().basic().items()));
        }
        // Admin groups with an admin type first, then the other admin groups and finally the rest, each by name hierarchy
        q.orderBy(new CaseBuilder()
                .when($.nature.eq(BasicGroupNature.ADMIN_GROUP).and($.adminType.isNotNull())).then(1)
                .when($.nature.eq(BasicGroupNature.ADMIN_GROUP)).then(2)
                .otherwise(3)
                .asc(),
                $.nameHierarchy().asc());

        return q;
    }

    private Validator getUserGroupValidator(UserGroupDTO dto) {
        // Adds the shared group rules, length limits on the initial display name (100) and
        // description (4000), and a rule against leaving a group set with products. It also
        // validates the automatic move settings when enabled.
        Validator validator = getBasicValidator();
        fillGroupValidator(dto, validator);

        validator.property(UserGroupDTO.INITIAL_GROUP_DISPLAY_NAME, Groups.INITIAL_GROUP_DISPLAY_NAME).maxLength(100);
        validator.property(UserGroupDTO.INITIAL_GROUP_DESCRIPTION, Groups.INITIAL_GROUP_DESCRIPTION).maxLength(4000);

        // Mirrors getData's canChangeGroupset. If the stored group belongs to a set with products,
        // the DTO must keep a set with the same id. Clearing the set or choosing another one
        // fails.
        validator.general(object -> {
            // Verify if the group set was changed and the origin group set had products
            UserGroupDTO d = (UserGroupDTO) object;
            if (d.isPersistent()) {
                UserGroup userGroup = find(UserGroup.class, d.getId());
                if (userGroup.getGroupSet() != null && CollectionHelper.isNotEmpty(userGroup.getGroupSet().getProducts())) {
                    boolean valid = d.getGroupSet() != null && d.getGroupSet().getId().equals(userGroup.getGroupSet().getId());
                    if (!valid) {
                        return new ValidationError(Groups.VALIDATE_NO_GROUP_SET_CHANGE);
                    }
                }
            }
            return null;
        });

        if (dto.isMoveUsersAutomatically()) {
            // The period must be given, be a whole number above zero and be a time interval.
            validator.property(UserGroupDTO.MOVE_USERS_AFTER_PERIOD, Groups.MOVE_USERS_AFTER_PERIOD).required().positiveIntegerNonZero().timeInterval();

            // Users must select one of their groups to move members to
            Set<UserGroup> userGroups = groupsHandler.accessibles().users().items();
            if (dto.isPersistent()) {
                // Cannot be selecting itself
                UserGroup current = find(UserGroup.class, dto.getId());
                userGroups.remove(current);
            }
            validator.property(UserGroupDTO.MOVE_USERS_TO_GROUP, Groups.MOVE_USERS_TO_GROUP).required().anyOf(conversionHandler.convertList(GroupVO.class, userGroups));
        }
        return validator;
    }

    /**
     * A group can be managed with the permission to manage the user configuration, or with the
     * permission to manage the accessible groups when the group is accessible
     */
    @Override
    public boolean canManage(final BasicGroup group) {
        // && binds tighter than ||, so the accessible-groups membership check applies only to the
        // ACCESSIBLE_GROUPS_MANAGE alternative.
        return hasPermission(Permission.USER_CONFIGURATION_MANAGE)
                || hasPermission(Permission.ACCESSIBLE_GROUPS_MANAGE) && groupsHandler.accessibles().basic().items().contains(group);
    }

    /**
     * A group can be viewed with the permission to view the user configuration, or with the
     * permission to view the accessible groups when the group is accessible
     */
    @Override
    public boolean canView(final BasicGroup group) {
        // Same precedence as canManage, with the view permissions in place of the manage
        // permissions.
        return hasPermission(Permission.USER_CONFIGURATION_VIEW)
                || hasPermission(Permission.ACCESSIBLE_GROUPS_VIEW) && groupsHandler.accessibles().basic().items().contains(group);
    }
}
