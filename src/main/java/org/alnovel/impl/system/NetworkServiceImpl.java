/*
 * Manages networks on top of the generic CRUD base class and keeps related state consistent around
 * each save and removal. When a network is first saved, the hooks create its default configuration
 * and network admins, keep the default-network flag on a single network, and link the network to
 * the creating admin's group, granting or revoking SPECIFIC_NETWORKS_MANAGE as that group's
 * managed set fills or empties. createWithData validates the initial data, saves the network and
 * then runs a populator as the system user inside the new network. Searches build a QueryDSL query
 * with optional filters, a managing-group join and a bean projection, and most changes schedule
 * evictions on the shared caches.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Projections;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QAdminGroup;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.PasswordServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.logging.LoggingHandler;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.ProductsAccessorCacheKey;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.system.networks.BasicNetworkInitialDataDTO;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.system.networks.NetworkData;
import org.alnovel.model.system.networks.NetworkInitialAdministrator;
import org.alnovel.model.system.networks.NetworkInitialDataDTO;
import org.alnovel.model.system.networks.NetworkInitialMessageCategory;
import org.alnovel.model.system.networks.NetworkOrderBy;
import org.alnovel.model.system.networks.NetworkQuery;
import org.alnovel.model.system.networks.NetworkSearchData;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.model.system.networks.NetworkWithInitialDataData;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.AdminGroupVO;
import org.alnovel.model.users.products.SpecificConfigurationAccess;
import org.alnovel.server.utils.ReservedUris;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("rawtypes")
public class NetworkServiceImpl extends CRUDServiceImpl<Network, QNetwork, NetworkDTO, NetworkData, Void> implements NetworkServiceLocal {

    /**
     * Lists every configuration for global admins and orders a group's allowed parent
     * configurations by hierarchy for the others.
     */
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private GroupServiceLocal groupService;
    /**
     * Gives findEnabled a direct query that does not go through the base class's from().
     */
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    /**
     * Runs the populator and the admin creation under a system session that is bound to a given
     * network.
     */
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private LoggingHandler loggingHandler;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private PasswordServiceLocal passwordService;
    @Autowired
    private LocalizationServiceLocal localizationService;
    @Autowired
    private LanguageServiceLocal languageService;
    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    private ServiceInterceptorServiceLocal serviceInterceptorService;
    @Autowired
    private EntityLogServiceLocal entityLogService;

    /**
     * Passes the entity class, the QueryDSL root and the DTO class to the generic CRUD base.
     */
    public NetworkServiceImpl() {
        super(Network.class, QNetwork.network, NetworkDTO.class);
    }

    /**
     * Validation runs before save, so invalid initial data stops the call before any network is
     * stored; the stored entity is then reloaded by id and handed to the populator, which runs as
     * system inside the new network, and the new id is returned.
     */
    public Long createWithData(NetworkDTO network, NetworkInitialDataDTO data) throws FrameworkException {
        // Validate the initial data
        validate(data);

        // Store the network instance
        final Long networkId = save(network);

        // Retrieve the stored network
        final Network networkInstance = find(networkId);

        // Populate the network with the initial data, running as system in the new network
        return invokerHandler.runAs(SessionDataFactory.system(networkInstance), () -> {
            // The populator is built as a bean with the network and the initial data as its
            // arguments, so it gets its injected services as well as this input.
            NetworkPopulator populator = beanHandler.autowireWithArgs(NetworkPopulator.class, networkInstance, data);
            populator.populate();
            return networkId;
        });
    }

    /**
     * Returns null when there is no VO or when it has neither an id nor a non-blank internal name;
     * otherwise the id and name filters are combined with AND, so a VO whose id and name point to
     * different networks matches nothing.
     */
    public Network findEnabled(NetworkVO network) throws FrameworkException {
        if (network == null) {
            return null;
        }
        Long id = network.getId();
        String internalName = network.getInternalName();
        if (id == null && StringHelper.isBlank(internalName)) {
            return null;
        }
        DBQuery<?> query = rawEntityManagerHandler.from(QNetwork.network);
        if (id != null) {
            query.where(QNetwork.network.id.eq(id));
        }
        if (StringHelper.isNotBlank(internalName)) {
            query.where(QNetwork.network.internalName.eq(internalName));
        }
        // Disabled networks are never returned, even if the id or name matches.
        query.where(QNetwork.network.enabled.isTrue());
        Network result = query.requiredUniqueResult(QNetwork.network);
        if (result == null) {
            // When the lookup was by internal name only, the exception carries a null id.
            throw new EntityNotFoundException(Network.class, id);
        }
        return result;
    }

    /**
     * The form defaults come from the current configuration: customizeLocalization starts as
     * false, and the country, language and time zone are prefilled from the configuration; the
     * languages list offers every language.
     */
    public NetworkWithInitialDataData getDataForNewWithData() throws FrameworkException {
        ConfigurationAccessor configuration = getConfiguration();
        BasicNetworkInitialDataDTO initialData = new BasicNetworkInitialDataDTO();
        initialData.setCustomizeLocalization(false);
        initialData.setCountry(configuration.getCountry());
        initialData.setLanguage(conversionHandler.convert(LanguageVO.class, configuration.getLanguage()));
        initialData.setTimeZoneId(configuration.getTimeZoneId());

        NetworkWithInitialDataData data = new NetworkWithInitialDataData();
        data.setNetworkData(getDataForNew(null));
        data.setBasicData(initialData);
        data.setLocalizationData(localizationService.getLocalizationData(configuration.getCountry(), configuration.getTimeZoneId()));
        data.setLanguages(conversionHandler.convertList(LanguageVO.class, languageService.list()));
        return data;
    }

    /**
     * Only an enabled network can be the default here, so a disabled default network yields no
     * result.
     */
    @Override
    public Network getDefault() {
        return from(QNetwork.network)
                .where(QNetwork.network.defaultNetwork.isTrue(), QNetwork.network.enabled.isTrue())
                .singleResult(QNetwork.network);
    }

    /**
     * The language for the generated names comes from the input only when customizeLocalization is
     * set; otherwise the configuration's language is used, even if the input holds a different
     * one.
     */
    public NetworkInitialDataDTO getInitialData(BasicNetworkInitialDataDTO data) throws FrameworkException {
        // Validate the initial data
        validate(data);
        boolean customizeLocalization = data.isCustomizeLocalization();
        ConfigurationAccessor configuration = getConfiguration();
        // For example, with customizeLocalization false and a language in the data, the account
        // type names below are still written in the configuration's language.
        Language language = customizeLocalization ?
                conversionHandler.convert(Language.class, data.getLanguage()) :
                configuration.getLanguage();

        // First build the network instance
        NetworkInitialDataDTO dto = conversionHandler.convert(NetworkInitialDataDTO.class, data);
        // Complete with the other properties
        dto.setAccountAdminsSpecificConfigurationAccess(SpecificConfigurationAccess.MANAGE_CONTENT);
        dto.setAdministrator(NetworkInitialAdministrator.NETWORK);
        dto.setUnlimitedAccount(message(language, GeneralKeys.InitialData.ACCOUNT_TYPE_DEBIT));
        dto.setSystemAccount(message(language, GeneralKeys.InitialData.ACCOUNT_TYPE_ORGANIZATION));
        dto.setAdditionalSystemAccount(message(language, GeneralKeys.InitialData.ACCOUNT_TYPE_COMMUNITY));
        dto.setUserAccount(message(language, GeneralKeys.InitialData.ACCOUNT_TYPE_MEMBER));
        dto.setInitialCredit(BigDecimal.ZERO);
        dto.setDefaultCreditLimit(BigDecimal.ZERO);
        dto.setCreateSampleStaticContent(true);
        dto.setCreateAdCategories(true);
        dto.setMessageCategories(new HashSet<String>());
        // One localized name is added per enum constant; because the set is a HashSet, two
        // constants whose names translate to the same text end up as a single category.
        for (NetworkInitialMessageCategory category : NetworkInitialMessageCategory.values()) {
            dto.getMessageCategories().add(message(language, category.getMessageKey()));
        }
        return dto;
    }

    @Override
    public List<NetworkVO> getManagedNetworks() throws FrameworkException {
        boolean system = isSystem();
        // Returns null for anyone other than the system or an admin whose session has no network,
        // such as an admin inside a specific network.
        if (!system && !(isAdmin() && getSessionData().getNetwork() == null)) {
            // Must be a system or network-less admin call
            return null;
        }

        NetworkQuery q = new NetworkQuery();
        q.setUnlimited();
        q.setOrderBy(NetworkOrderBy.NAME);
        // The system and global admins see every network; any other admin only sees the networks
        // managed by their own group.
        if (!system && !isGlobalAdmin()) {
            // Local admin: restrict to managed networks
            q.setManagedByGroup(conversionHandler.convert(AdminGroupVO.class, getLoggedUser().getGroup()));
        }
        return search(q).getPageItems();
    }

    public NetworkSearchData getSearchData() {
        NetworkSearchData data = new NetworkSearchData();
        // Only global admins get the group filter, because only they can search networks by
        // managing group.
        if (isGlobalAdmin()) {
            // Groups for search
            data.setGroups(groupsHandler.visibles().accessibles().admins().sorted());
        }
        // The default search lists the newest networks first and includes disabled ones.
        NetworkQuery query = QueryHelper.newQuery(NetworkQuery.class);
        query.setOrderBy(NetworkOrderBy.DATE);
        query.setReturnDisabled(true);
        data.setQuery(query);
        return data;
    }

    @Override
    public Network newEntity(Void dto) {
        Network network = new Network();
        // A new network starts enabled.
        network.setEnabled(true);

        // The first created network will be the default one
        network.setDefaultNetwork(!hasNetworks());
        return network;
    }

    /**
     * Builds the global default configuration's root URL followed by a slash and the network's
     * internal name; with no VO, or a VO with no id and a blank name, the segment is "global"; an
     * unknown VO makes findEnabled throw instead.
     */
    public String resolveNetworkUrl(NetworkVO networkVo) throws FrameworkException {
        Network network = networkVo == null ? null : findEnabled(networkVo);
        Configuration global = configurationHandler.getGlobalDefault();
        String networkName = network == null ? "global" : network.getInternalName();
        // For example, with root URL R and internal name "main" the result is "R/main".
        return configurationHandler.getAccessor(global).getRootUrl() + "/" + networkName;
    }

    @Override
    public Page<NetworkVO> search(NetworkQuery params) {
        DBQuery query = from();

        // Only searches from the menu keep their paging limits; every other search returns all
        // matches.
        if (!params.isFromMenu()) {
            // Unlimited search when not searching from menu
            params.setUnlimited();
        }

        if (QueryHelper.useParameter(params.getName())) {
            // The name filter is a case-insensitive substring match, while the internal name below
            // must match exactly, ignoring case.
            query.where(QNetwork.network.name.containsIgnoreCase(params.getName()));
        }

        if (QueryHelper.useParameter(params.getInternalName())) {
            query.where(QNetwork.network.internalName.equalsIgnoreCase(params.getInternalName()));
        }

        if (!params.isReturnDisabled()) {
            query.where(QNetwork.network.enabled.isTrue());
        }

        if (params.isDefaultOnly()) {
            query.where(QNetwork.network.defaultNetwork.isTrue());
        }

        AdminGroup managedByGroup = conversionHandler.convert(AdminGroup.class, params.getManagedByGroup());
        // Groups of the GLOBAL type are not filtered, since they are not limited to a set of
        // networks.
        if (managedByGroup != null && managedByGroup.getAdminType() != AdminGroupType.GLOBAL) {
            QAdminGroup qAdminGroup = QAdminGroup.adminGroup;
            // Adding the admin group as a second query root, fixing it to the given group and
            // requiring the network in its managedNetworks keeps only the networks that group
            // manages.
            query.from(qAdminGroup).where(qAdminGroup.eq(managedByGroup), qAdminGroup.managedNetworks.contains(QNetwork.network));
        }

        // With no ordering given, DATE is used: newest creation date first, with the name breaking
        // ties.
        NetworkOrderBy orderBy = ObjectHelper.defaultValue(params.getOrderBy(), NetworkOrderBy.DATE);
        switch (orderBy) {
            case DATE:
                query.orderBy(QNetwork.network.creationDate.desc(), QNetwork.network.name.asc());
                break;
            case NAME:
                query.orderBy(QNetwork.network.name.asc());
                break;

        }
        // Only id, name, internal name, enabled and default are filled in the returned VOs.
        Expression<NetworkVO> projection = Projections.bean(NetworkVO.class,
                QNetwork.network.id,
                QNetwork.network.name,
                QNetwork.network.internalName,
                QNetwork.network.enabled,
                QNetwork.network.defaultNetwork
        );
        return query.page(params, projection);
    }

    @Override
    public NetworkDTO toDTO(Network network) {
        NetworkDTO dto = super.toDTO(network);
        // Only a stored network has a default configuration; its parent is exposed as the
        // network's parent configuration.
        if (dto.isPersistent()) {
            dto.setParentConfiguration(conversionHandler.convert(ConfigurationDetailedVO.class, network.getDefaultConfiguration().getParent()));
        }
        return dto;
    }

    @Override
    protected void addCustomInternalNameValidations(Property internalName, NetworkDTO dto) {
        // The internal name is used as a URL path segment (see resolveNetworkUrl), so it must not
        // match any reserved URI.
        internalName.noneOf(ReservedUris.all());
    }

    @Override
    protected NetworkData getData(Network network) {
        NetworkData data = new NetworkData();
        data.setDto(toDTO(network));

        // Set the managedByGroups and parent configurations, if it's an admin
        SessionData sessionData = getSessionData();
        // This cast assumes the session belongs to an admin.
        AdminGroup group = (AdminGroup) sessionData.getGroup();
        if (sessionData.isGlobalAdmin()) {
            // The groups managing this network, plus the logged admin's own group
            Set<AdminGroup> groups = new HashSet<AdminGroup>(network.getManagedByGroups());
            groups.add(group);
            data.setManagedByGroups(conversionHandler.convertList(AdminGroupVO.class, CollectionHelper.sort(groups)));
            // A global admin can assign any configuration as parent
            data.setConfigurations(configurationService.list());
        } else {
            // A non-global admin can only choose among the group's possible parent configurations
            List<Configuration> possibleParentConfigurations = new ArrayList<>(group.getPossibleParentConfigurations());
            possibleParentConfigurations = configurationService.sortByHierarchy(possibleParentConfigurations);
            data.setConfigurations(conversionHandler.convertList(ConfigurationDetailedVO.class, possibleParentConfigurations));
            // When a new network has exactly one allowed parent configuration, that one is
            // preselected.
            if (network.isTransient() && CollectionHelper.size(possibleParentConfigurations) == 1) {
                data.getDto().setParentConfiguration(CollectionHelper.first(data.getConfigurations()));
            }
        }

        // Set service interceptors based data when the network is persistent
        if (network.isPersistent()) {
            // Service interceptor data and the default URL need a stored network with its default
            // configuration, so they are skipped for new networks.
            data.setHasEnabledServiceInterceptors(serviceInterceptorService.hasEnabledInterceptors(network));
            data.setDefaultUrl(configurationHandler.getAccessor(network.getDefaultConfiguration()).getFullUrl());
        }

        return data;
    }

    @Override
    protected boolean isEntityInternalNameRequired(NetworkDTO dto) {
        // Internal name is required in all networks
        return true;
    }

    @Override
    protected void onAfterRemove(final Network network) {
        // The request data cache is cleared before the early returns below, so it is cleared on
        // every removal.
        invalidateRequestDataCache();

        // Also must handle removing the 'specific networks access'
        BasicUser loggedUser = getSessionData().getLoggedBasicUser();
        // With no logged basic user, or with a global admin, there is no group to update.
        if (loggedUser == null) {
            return;
        }
        AdminGroup group = (AdminGroup) loggedUser.getUser().getGroup();
        if (group.getAdminType() == AdminGroupType.GLOBAL) {
            return;
        }

        Set<Network> managedNetworks = group.getManagedNetworks();
        // Only the logged admin's own group is updated here.
        managedNetworks.remove(network);

        // When the group's last managed network is removed, the permission granted in onAfterSave
        // for its first network is taken back.
        if (managedNetworks.isEmpty()) {
            // When there are no managed networks, remove the SPECIFIC_NETWORKS_MANAGE
            // from the group's administrator product
            AdminProduct product = group.getAdminProduct();
            product.getPermissions().remove(Permission.SPECIFIC_NETWORKS_MANAGE);

            // Clear the related caches
            final Long productId = SimpleEntity.id(product);
            // The intersection cast makes the lambda Serializable as well as a
            // SerializablePredicate; only cache entries for this product are evicted.
            cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR,
                    (SerializablePredicate & Serializable) key -> ((ProductsAccessorCacheKey) key).matchesProduct(productId));
        }

    }

    @Override
    protected void onAfterSave(final Network network, Network oldNetwork, Object context) {
        // A null old network means this save created the network.
        if (oldNetwork == null) {
            // When a new network is created, create also its default configuration
            Configuration config = configurationService.createDefaultForNetwork(network);
            network.setDefaultConfiguration(config);

            // Also create the network admins
            final BasicUser loggedUser = getSessionData().getLoggedBasicUser();
            invokerHandler.runAs(SessionDataFactory.system(network), () -> {
                // The network admins are created inside the system session of the new network.
                network.setAdministrators(groupService.createNetworkAdmins(network));

                // Log the default configuration, attributed to the logged user
                EntityLog entityLog = entityLogService.logEntity(null, config, () -> null);
                entityLog.setBy(loggedUser);
                return entityLog;
            });

            // Also, if the logged user is an admin that is not of the global type,
            // add the permission to manage specific networks
            if (loggedUser != null) {
                AdminGroup group = (AdminGroup) loggedUser.getUser().getGroup();
                if (group.getAdminType() != AdminGroupType.GLOBAL) {
                    Set<Network> managedNetworks = group.getManagedNetworks();
                    // The permission is granted only when the group managed no network before this
                    // one; onAfterRemove removes it again when the set empties.
                    if (managedNetworks.isEmpty()) {
                        AdminProduct product = group.getAdminProduct();
                        product.getPermissions().add(Permission.SPECIFIC_NETWORKS_MANAGE);

                        // Clear the related caches
                        final Long productId = SimpleEntity.id(product);
                        cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR,
                                (SerializablePredicate & Serializable) key -> ((ProductsAccessorCacheKey) key).matchesProduct(productId));
                    }
                    // The network is added after the emptiness check so that check sees the set as
                    // it was before this network.
                    managedNetworks.add(network);
                }
            }

            // Also clear caches for the new network
            invalidateRequestDataCache();

            // Notify administrators of the new network
            notificationHandler.admin().networkCreated(network);
        } else {
            // Check some special changes
            final boolean internalNameChanged = !Objects.equals(network.getInternalName(), oldNetwork.getInternalName());
            // Changes to the internal name, the default flag and the enabled flag are found by
            // comparing against the state before the save.
            final boolean defaultUpdated = network.isDefaultNetwork() != oldNetwork.isDefaultNetwork();
            final boolean enabledUpdated = network.isEnabled() != oldNetwork.isEnabled();

            if (internalNameChanged) {
                // When the internal name changes, remove the logger for the old name
                loggingHandler.invalidateLoggers(oldNetwork.getInternalName());
            }

            if (internalNameChanged || defaultUpdated || enabledUpdated) {
                invalidateRequestDataCache();
            }
            if (defaultUpdated || enabledUpdated) {
                // When default or enabled properties are changed, must invalidate the configuration cache
                cacheHandler.scheduleClear(CacheType.CONFIGURATION_ACCESSOR);
            }

        }
    }

    @Override
    protected Object onBeforeSave(Network network, Network oldNetwork) {
        if (oldNetwork == null) {
            // New network
            network.setCreationDate(new Date());
            BasicUser loggedUser = getSessionData().getLoggedBasicUser();
            if (loggedUser != null) {
                AdminGroup group = (AdminGroup) loggedUser.getUser().getGroup();
                // Only networks created by non-global admins record the group that registered
                // them.
                if (group.getAdminType() != AdminGroupType.GLOBAL) {
                    network.setRegisteredByGroup(group);
                }
            }

        }
        // Fix the default network flag. Only one network should have it
        if (network.isDefaultNetwork()) {
            List<Network> others = from(QNetwork.network).where(QNetwork.network.defaultNetwork.isTrue()).list(QNetwork.network);
            for (Network other : others) {
                // The equals check skips the network being saved when it already carries the flag
                // in the database.
                if (!other.equals(network)) {
                    other.setDefaultNetwork(false);
                }
            }
        }
        // No context object is passed on to onAfterSave.
        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // No action needed
    }

    @Override
    protected Validator resolveValidator(NetworkDTO dto) {
        Validator validator = new Validator();

        // The default network cannot be disabled
        if (dto.isDefaultNetwork() && !dto.isEnabled()) {
            validator.general(GeneralValidations.invalid(SystemKeys.Networks.ERROR_CANNOT_DISABLE_DEFAULT));
        }

        SessionData sessionData = getSessionData();
        // The group limits apply only when a non-system session creates a new network; edits and
        // system calls skip them.
        if (dto.isTransient() && !sessionData.isSystem()) {
            AdminGroup group = (AdminGroup) sessionData.getLoggedBasicUser().getUser().getGroup();
            if (group.getAdminType() != AdminGroupType.GLOBAL) {
                // Check whether this group can manage additional networks
                Integer maxManagedNetworks = group.getMaxManagedNetworks();
                // A null maximum means no limit, and 0 means the group may manage no networks at
                // all.
                boolean isMaxManagedNetworksReached = maxManagedNetworks != null && maxManagedNetworks == 0;
                if (!isMaxManagedNetworksReached) {
                    int currentManagedNetworks = group.getManagedNetworks().size();
                    // Otherwise the limit is reached when the current count is at or above it; for
                    // example, a maximum of 3 with 3 managed networks rejects a fourth.
                    isMaxManagedNetworksReached = maxManagedNetworks != null && currentManagedNetworks >= maxManagedNetworks;
                }
                if (isMaxManagedNetworksReached) {
                    validator.general(GeneralValidations.invalid(SystemKeys.Networks.ERROR_MAXIMUM_MANAGED_NETWORKS, maxManagedNetworks));
                }

                // Validate the parent configuration, ensuring that it is an allowed one for the group
                validator.property(NetworkDTO.PARENT_CONFIGURATION, SystemKeys.Networks.PARENT_CONFIGURATION).required().entity(Configuration.class, new BaseEntityValidation<Configuration>() {
                    @Override
                    protected boolean isValid(Object object, Object param, Configuration configuration) {
                        return group.getPossibleParentConfigurations().contains(configuration);
                    }
                });
            }
        }

        return validator;
    }

    private boolean hasNetworks() {
        // True when at least one network exists, including disabled ones.
        return from(QNetwork.network).hasResults();
    }

    private void invalidateRequestDataCache() {
        // Schedules the clear instead of running it at once.
        cacheHandler.scheduleClear(CacheType.REQUEST_DATA);
    }

    private void validate(BasicNetworkInitialDataDTO data) {
        Validator validator = new Validator();
        // The localization fields are checked only when the caller customizes them; the time zone
        // may be left empty, but a given one must be a known zone id.
        if (data.isCustomizeLocalization()) {
            validator.property(NetworkInitialDataDTO.LANGUAGE, SystemKeys.Configurations.DEFAULT_LANGUAGE).required();
            validator.property(NetworkInitialDataDTO.COUNTRY, SystemKeys.Configurations.COUNTRY).required().anyOf(localizationService.listCountryCodes());
            validator.property(NetworkInitialDataDTO.TIME_ZONE_ID, SystemKeys.Configurations.TIME_ZONE_ID).anyOf(localizationService.listTimeZoneIds());
        }
        // The basic DTO only carries localization, so the administrator, currency and account
        // rules apply only to the full initial data DTO.
        if (data instanceof NetworkInitialDataDTO) {
            NetworkInitialDataDTO idata = (NetworkInitialDataDTO) data;

            // If there's an initial administrator
            if (idata.getAdministrator() != null) {
                validator.property(NetworkInitialDataDTO.ADMIN_NAME, UsersKeys.Users.NAME).required().length(5, 100).maxWordSize(50);
                validator.property(NetworkInitialDataDTO.ADMIN_USERNAME, UsersKeys.Users.USERNAME).required().length(3, 20);
                validator.property(NetworkInitialDataDTO.ADMIN_EMAIL, UsersKeys.Users.EMAIL).required().email();
                PasswordType passwordType = getSessionData().getChannelAccessAccessor().getAccessPassword();
                Property property = validator.property(NetworkInitialDataDTO.ADMIN_PASSWORD, UsersKeys.Users.PASSWORD).required();
                // The password rules follow the access password type of the current channel and
                // also receive the admin username.
                passwordService.addValidations(property, null, idata.getAdminUsername(), passwordType, true);
                String password = idata.getAdminPassword();
                // Confirmation is checked only when a password was entered; anyOf with that
                // password makes the confirmation match it exactly.
                if (StringHelper.isNotBlank(password)) {
                    validator.property(NetworkInitialDataDTO.ADMIN_CONFIRM_PASSWORD, UsersKeys.Users.CONFIRM_PASSWORD).required().anyOf(password);
                }
            }

            // Always required params
            validator.property(NetworkInitialDataDTO.CURRENCY_NAME, GeneralKeys.InitialData.CURRENCY_NAME).required().maxLength(100);
            validator.property(NetworkInitialDataDTO.CURRENCY_SYMBOL, GeneralKeys.InitialData.CURRENCY_SYMBOL).required().maxLength(19);

            // The unlimited and additional system account names are optional, while the system and
            // user account names are required.
            validator.property(NetworkInitialDataDTO.UNLIMITED_ACCOUNT, GeneralKeys.InitialData.UNLIMITED_ACCOUNT).maxLength(100);
            validator.property(NetworkInitialDataDTO.SYSTEM_ACCOUNT, GeneralKeys.InitialData.SYSTEM_ACCOUNT).required().maxLength(100);
            validator.property(NetworkInitialDataDTO.ADDITIONAL_SYSTEM_ACCOUNT, GeneralKeys.InitialData.ADDITIONAL_SYSTEM_ACCOUNT).maxLength(100);
            validator.property(NetworkInitialDataDTO.USER_ACCOUNT, GeneralKeys.InitialData.USER_ACCOUNT).required().maxLength(100);
        }
        // Runs every rule collected above on the data in a single validation pass.
        validate(validator, data, "basicNetworkInitialDataDTO");
    }

}
