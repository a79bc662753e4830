/*
 * Manages system configurations, which form a tree where each configuration stores only the
 * properties named in its defined set and inherits the rest from its parent through the
 * configuration handler's accessor. Edits flow from a DTO through resolveValidator, then toEntity,
 * which keeps stored passwords and secrets unless the DTO flags new ones, then onBeforeSave, which
 * prunes the defined and locked sets, blanks undefined properties and derives the root URL, and
 * finally onAfterSave, which pushes URL changes to children and stores the default user image.
 * Reads go the other way through anyToDTO, getData and toActiveConfiguration, which leave secrets
 * out. Cached configuration accessors are evicted whenever a configuration is saved, removed or
 * loses a group.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.SetPath;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.contentmanagement.QTheme;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.system.AddressConfiguration;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.ConfigurationGuestProfileField;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.DefaultUserImage;
import org.alnovel.entities.system.DynamicOidcClientConfiguration;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.entities.system.QChannelConfiguration;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QConfigurationGuestProfileField;
import org.alnovel.entities.system.SmtpConfiguration;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.system.UserFormatConfiguration;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.ProfileFieldComparator;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.OidcClientServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.marketplace.AdCategoryServiceLocal;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.users.AdminProductAccessor;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.UserCustomFieldServiceLocal;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.appnotifications.AppNotificationHandlerImpl;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.RangeOptionalType;
import org.alnovel.impl.utils.validation.validations.UrlValidation;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.oidcclients.OidcClientData;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.contentmanagement.themes.ThemeUsage;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.configurations.AccountNumberConfigurationDTO;
import org.alnovel.model.system.configurations.ActiveChannelConfigurationData;
import org.alnovel.model.system.configurations.ActiveConfigurationData;
import org.alnovel.model.system.configurations.CaptchaConfigurationDTO;
import org.alnovel.model.system.configurations.CaptchaProvider;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.model.system.configurations.ConfigurationData;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.system.configurations.ConfigurationGuestProfileFieldDTO;
import org.alnovel.model.system.configurations.ConfigurationQuery;
import org.alnovel.model.system.configurations.ConfigurationSearchData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.configurations.CustomScriptConfigurationDTO;
import org.alnovel.model.system.configurations.CustomSessionConfigurationDTO;
import org.alnovel.model.system.configurations.DefaultConfigurationType;
import org.alnovel.model.system.configurations.DynamicOidcClientConfigurationDTO;
import org.alnovel.model.system.configurations.ForgotPasswordMode;
import org.alnovel.model.system.configurations.OutboundSmsConfigurationDTO;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.configurations.SmtpConfigurationDTO;
import org.alnovel.model.system.configurations.UserFormatConfigurationDTO;
import org.alnovel.model.system.configurations.UserSearchInMenuMode;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.system.languages.DateFormat;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.model.system.languages.NumberFormat;
import org.alnovel.model.system.languages.TimeFormat;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.addresses.AddressConfigurationData;
import org.alnovel.model.users.fields.UserCustomFieldVO;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.groups.BasicGroupQuery;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.phones.PhoneConfigurationData;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.AppNotificationException;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.UserMainMenu;
import org.alnovel.server.utils.ExceptionHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.server.utils.ReservedUris;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation for configuration service
 * 
 */
@Service
public class ConfigurationServiceImpl extends CRUDServiceImpl<Configuration, QConfiguration, ConfigurationDTO, ConfigurationData, ConfigurationVO> implements ConfigurationServiceLocal {

    /**
     * Pairs each property with the label used in its validation message. resolveValidator marks
     * every entry required for the global default, but for any other configuration only the
     * entries whose names are in the DTO's defined set. Filled once by the static block below and
     * only read afterwards.
     */
    private static final Map<Property<?, ?>, MessageKey> REQUIRED_PROPERTIES = new HashMap<>();

    /**
     * Properties that the generic conversion must skip in both directions:
     * getExcludedPropertiesToEntity returns this array and anyToDTO passes it to convertExcluding.
     * Each one is converted by hand in toEntity and anyToDTO instead, because it carries a
     * password or key, a nested value object, or profile fields that need the profile field
     * handler.
     */
    private static final Object[] EXCLUDED_PROPERTIES_FROM_CONVERSION = new Object[] {
            ConfigurationDTO.SMTP_CONFIGURATION, ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION,
            ConfigurationDTO.CAPTCHA_CONFIGURATION, ConfigurationDTO.GUEST_PROFILE_FIELDS,
            ConfigurationDTO.MAP_SERVER_API_KEY, ConfigurationDTO.PROFILE_FIELDS_IN_ACCOUNT,
            ConfigurationDTO.PROFILE_FIELD_IN_ACCOUNT_TITLE, ConfigurationDTO.USER_FORMAT_FOR_MANAGERS,
            ConfigurationDTO.USER_FORMAT_FOR_OTHERS, ConfigurationDTO.DEFAULT_USER_IMAGE, ConfigurationDTO.FIREBASE_PRIVATE_KEY };

    /**
     * Upper bound on the profile fields of a user format, applied with maxElements to both the
     * managers and the others format in resolveValidator.
     */
    private static final int MAX_USER_FORMAT_FIELDS = 5;
    /**
     * Upper bound shared by MAX_RESULTS and MAX_RESULTS_ON_MAP in resolveValidator; MAX_RESULTS
     * also has a lower bound of 40, so its valid range is 40 to 99999.
     */
    private static final int MAX_RESULTS = 99999;

    static {
        // Entries here are not required unconditionally; resolveValidator iterates the whole map
        // and decides per entry whether to add the required rule.
        REQUIRED_PROPERTIES.put(ConfigurationDTO.APPLICATION_NAME, SystemKeys.Configurations.APPLICATION_NAME);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.APPLICATION_USERNAME, SystemKeys.Configurations.APPLICATION_USERNAME);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.ROOT_URL, SystemKeys.Configurations.ROOT_URL);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.ALLOW_ACCESS_MODE, SystemKeys.Configurations.ALLOW_ACCESS_MODE);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.AUTOCOMPLETE_RESULTS, SystemKeys.Configurations.AUTOCOMPLETE_RESULTS);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.MAX_RESULTS, SystemKeys.Configurations.MAX_RESULTS);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.USER_FORMAT_FOR_MANAGERS, SystemKeys.Configurations.USER_FORMAT_FOR_MANAGERS);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.USER_FORMAT_FOR_OTHERS, SystemKeys.Configurations.USER_FORMAT_FOR_OTHERS);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.DEFAULT_LANGUAGE, SystemKeys.Configurations.DEFAULT_LANGUAGE);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.COUNTRY, SystemKeys.Configurations.COUNTRY);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.NUMBER_FORMAT, SystemKeys.Configurations.NUMBER_FORMAT);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.DATE_FORMAT, SystemKeys.Configurations.DATE_FORMAT);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.DISTANCE_UNIT, SystemKeys.Configurations.DISTANCE_UNIT);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.MAX_RESULTS_ON_MAP, SystemKeys.Configurations.MAX_RESULTS_ON_MAP);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.DEFAULT_MAP_ZOOM_WEB, SystemKeys.Configurations.DEFAULT_MAP_ZOOM_WEB);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.DEFAULT_MAP_ZOOM_MOBILE, SystemKeys.Configurations.DEFAULT_MAP_ZOOM_MOBILE);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.TIME_FORMAT, SystemKeys.Configurations.TIME_FORMAT);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.LIST_SEPARATOR, SystemKeys.Configurations.LIST_SEPARATOR);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.TIME_ZONE_ID, SystemKeys.Configurations.TIME_ZONE_ID);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.MAX_UPLOAD_SIZE, SystemKeys.Configurations.MAX_UPLOAD_SIZE);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.MAX_USER_TEMP_IMAGES, SystemKeys.Configurations.MAX_USER_TEMP_IMAGES);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.MAX_GUEST_TEMP_IMAGES, SystemKeys.Configurations.MAX_GUEST_TEMP_IMAGES);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.MAX_IMAGE_DIMENSIONS, SystemKeys.Configurations.MAX_IMAGE_DIMENSIONS);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.MAX_MEDIUM_THUMB_DIMENSIONS, SystemKeys.Configurations.MAX_MEDIUM_THUMB_DIMENSIONS);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.MAX_SMALL_THUMB_DIMENSIONS, SystemKeys.Configurations.MAX_SMALL_THUMB_DIMENSIONS);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.MAX_PNG_SIZE, SystemKeys.Configurations.MAX_PNG_SIZE);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.JPEG_QUALITY, SystemKeys.Configurations.JPEG_QUALITY);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.USERS_MENU_TYPE, SystemKeys.Configurations.USERS_MENU_TYPE);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.GUESTS_MENU_TYPE, SystemKeys.Configurations.GUESTS_MENU_TYPE);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.FRONTEND, SystemKeys.Configurations.FRONTEND);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.FRONTEND_MENU_BAR, SystemKeys.Configurations.FRONTEND_MENU_BAR);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.FRONTEND_DASHBOARD_ACCOUNTS, SystemKeys.Configurations.FRONTEND_DASHBOARD_ACCOUNTS);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.FRONTEND_DASHBOARD_USERS, SystemKeys.Configurations.FRONTEND_DASHBOARD_USERS);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.FRONTEND_DASHBOARD_ADS, SystemKeys.Configurations.FRONTEND_DASHBOARD_ADS);
        REQUIRED_PROPERTIES.put(ConfigurationDTO.EMAIL_NAME, SystemKeys.Configurations.EMAIL_NAME);
    }

    /**
     * Collaborators injected by Spring. configurationHandler, conversionHandler, groupsHandler and
     * profileFieldHandler, used throughout, are not declared in this class and come from the CRUD
     * base class.
     */
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private GroupServiceLocal groupService;
    @Autowired
    private AdCustomFieldServiceLocal adCustomFieldService;
    @Autowired
    private AdCategoryServiceLocal adCategoryService;
    @Autowired
    private CurrencyServiceLocal currencyService;
    @Autowired
    private LanguageServiceLocal languageService;
    @Autowired
    private NetworkServiceLocal networkService;
    @Autowired
    private LocalizationServiceLocal localizationService;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private UserCustomFieldServiceLocal userCustomFieldService;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private CustomWizardServiceLocal customWizardService;
    @Autowired
    private StoredFileHandler storedFileHandler;
    /**
     * Used only in resolveValidator, to test-instantiate the notification app from a submitted
     * private key.
     */
    @Autowired
    private AppNotificationHandlerImpl appNotificationHandler;
    @Autowired
    private DefaultUserImageServiceLocal defaultUserImageService;
    @Autowired
    private OidcClientServiceLocal oidcClientService;
    /**
     * Used only by toPhoneConfiguration to produce example mobile and landline numbers.
     */
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    /**
     * Hands the entity class, its QueryDSL root and the DTO class to the generic CRUD base, which
     * drives find, from, toEntity and the save hooks overridden below.
     */
    public ConfigurationServiceImpl() {
        super(Configuration.class, QConfiguration.configuration, ConfigurationDTO.class);
    }

    /**
     * Creates and persists the default configuration of a network. Its parent is the network's
     * parent configuration, falling back to the global default from the handler when the network
     * has none. The configuration is marked as a NETWORK default, which later makes onBeforeSave
     * keep default-only properties and clear its path. It is persisted with the raw entity manager
     * handler, and resolveValidator is not called here.
     */
    @Override
    public Configuration createDefaultForNetwork(final Network network) throws FrameworkException {
        final Configuration config = new Configuration();
        Configuration parent = network.getParentConfiguration();
        if (parent == null) {
            parent = configurationHandler.getDefault();
        }
        config.setParent(parent);
        config.setNetwork(network);
        // The localized name embeds the network name and is cut to 100 characters, so a long
        // network name cannot exceed that length.
        config.setName(StringHelper.truncate(message(SystemKeys.Configurations.DEFAULT_FOR_NETWORK, network.getName()), 100));
        config.setInternalName("networkDefault");
        config.setDefaultType(DefaultConfigurationType.NETWORK);
        // Called with no previous entity, so it takes the creation path: the defined and locked
        // sets are created, the images, sitemap and API descriptor dates are set to now, and every
        // configurable property is blanked because nothing is defined yet.
        onBeforeSave(config, null);
        rawEntityManagerHandler.persist(config);
        return config;
    }

    /**
     * Turns the VO back into its entity, asks the configuration handler for its accessor and
     * builds the active configuration from the values that accessor reports.
     */
    @Override
    public ActiveConfigurationData getActiveConfiguration(final ConfigurationVO vo) {
        final Configuration config = conversionHandler.convert(Configuration.class, vo);
        final ConfigurationAccessor accessor = configurationHandler.getAccessor(config);
        return toActiveConfiguration(ActiveConfigurationData.class, accessor);
    }

    /**
     * Returns the ancestors returned by the configuration handler, reversed so the path reads from
     * the top of the tree downwards. The list is changed in place, so the handler must return a
     * modifiable list.
     */
    @Override
    public List<Configuration> getConfigurationTreePath(final Configuration configuration) {
        // Retrieve all ancestors of the configuration
        final List<Configuration> ancestors = configurationHandler.getAncestors(configuration);
        // A user who is not global loses every global ancestor from the path, so a network
        // administrator's path starts at the first configuration that belongs to a network.
        if (!getLoggedUser().isGlobal()) {
            ancestors.removeIf(NetworkedEntity::isGlobal);
        }
        // Reverse the order
        Collections.reverse(ancestors);
        // Example: if the handler returns [parent, grandparent, root] and the root is global, a
        // non-global user gets [grandparent, parent].
        return ancestors;
    }

    @Override
    public ConfigurationVO getDefault() throws FrameworkException {
        // Converts the handler's default configuration to a VO; no visibility filter is applied
        // here.
        return conversionHandler.convert(ConfigurationVO.class, configurationHandler.getDefault());
    }

    /**
     * Search form data: the basic user groups the logged user can both see and access, sorted,
     * plus a new ConfigurationQuery created through QueryHelper.
     */
    @Override
    public ConfigurationSearchData getSearchData() {
        final ConfigurationSearchData data = new ConfigurationSearchData();
        data.setGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
        data.setQuery(QueryHelper.newQuery(ConfigurationQuery.class));
        return data;
    }

    /**
     * Converts the result of listVisible, so the list already follows the permission and network
     * rules applied there.
     */
    @Override
    public List<ConfigurationDetailedVO> list() throws FrameworkException {
        return conversionHandler.convertList(ConfigurationDetailedVO.class, listVisible());

    }

    @Override
    public List<Configuration> listAll() {
        // applyNetwork limits the query to the session's network, or to configurations without a
        // network when the session has none; results are ordered by name hierarchy.
        return applyNetwork(rawEntityManagerHandler.from($)).orderBy($.nameHierarchy().asc()).list($);
    }

    /**
     * Finds the configurations that use a theme for one usage. Each supported usage selects a
     * different theme association of the configuration; any other usage returns an empty list
     * without querying.
     */
    @Override
    public List<Configuration> listByThemeUsage(final Theme theme, final ThemeUsage usage) throws FrameworkException {
        final QTheme qtheme;
        switch (usage) {
            case LOGGED_USERS:
                qtheme = $.usersTheme();
                break;
            case GUESTS:
                qtheme = $.guestsTheme();
                break;
            case MOBILE:
                qtheme = $.mobileTheme();
                break;
            default:
                return Collections.emptyList();
        }
        // Unlike listAll, this query starts from the base class's from() instead of applyNetwork.
        return from().where(qtheme.eq(theme)).orderBy($.nameHierarchy().asc()).list($);
    }

    /**
     * Users holding SYSTEM_CONFIGURATION_VIEW, and sessions outside any network, get listAll.
     * Other users get the configurations their admin product lets them manage, plus those whose
     * content they manage, re-read and ordered by sortByHierarchy.
     */
    @Override
    public List<Configuration> listVisible() throws FrameworkException {
        // If admin can view all configurations or is outside a network, show everything
        final SessionData sessionData = getSessionData();
        if (sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) || sessionData.getNetwork() == null) {
            return listAll();
        } else {
            // List the configurations which the admin manage. Order by hierarchy
            final AdminProductAccessor accessor = sessionData.getProducts().admin();
            final List<Configuration> list = accessor.getManageSpecificConfigurations();
            // The list returned by the accessor is extended in place. A configuration that appears
            // in both lists comes back once, because sortByHierarchy re-queries with an IN
            // condition.
            list.addAll(accessor.getManageContentSpecificConfigurations());
            return sortByHierarchy(list);
        }
    }

    /**
     * Prepares a new configuration under the given parent. A configuration cannot exist without a
     * parent: when the VO converts to null an IllegalArgumentException is thrown. Only the parent
     * is set; onBeforeSave creates the defined and locked sets later.
     */
    @Override
    public Configuration newEntity(final ConfigurationVO parent) {
        final Configuration parentConfig = conversionHandler.convert(Configuration.class, parent);
        if (parentConfig == null) {
            // Can't create without a parent
            throw new IllegalArgumentException();
        }
        final Configuration entity = new Configuration();
        entity.setParent(parentConfig);
        return entity;
    }

    /**
     * Called when a group is removed. Only user groups are handled: the group is taken out of each
     * of five group-set properties in every configuration that contains it, and when any
     * configuration changed, the cached accessors of the group's network are evicted for the
     * getters of those five properties.
     */
    @Override
    public void removeGroup(final Group group) {
        if (group instanceof UserGroup) {
            final UserGroup userGroup = (UserGroup) group;
            // The bitwise | instead of || is what makes all five removals run; with || the first
            // property that found a match would stop the rest and leave the group in the other
            // sets.
            if (removeFromGroup(userGroup, $.groupsForUserSearch) | removeFromGroup(userGroup, $.groupsForViewProfile)
                    | removeFromGroup(userGroup, $.groupsForUserDirectory) | removeFromGroup(userGroup, $.possibleInitialGroups)
                    | removeFromGroup(userGroup, $.visibleAdGroups)) {
                final Long networkId = SimpleEntity.id(group.getNetwork());
                final List<String> getterNames = PropertyHelper.getGetterNames($.groupsForUserSearch, $.groupsForViewProfile,
                        $.groupsForUserDirectory, $.possibleInitialGroups, $.visibleAdGroups);
                // The eviction is scheduled, and the predicate only matches keys of this network
                // whose method is one of the five getters, so other cached accessor values stay in
                // place.
                cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate<ConfigurationAccessorCacheKey>) key -> {
                    return key.matchesNetworkAndMethod(networkId, getterNames);
                });
            }

        }
    }

    /**
     * Admin search. Starts limited to the session network, then adds the optional filters: name
     * substring, a URL text matched against either the root URL or the path (both
     * case-insensitive), and groups. Results are ordered by name hierarchy and finally restricted
     * to the configurations the user may see, before paging.
     */
    @Override
    public Page<ConfigurationDetailedVO> search(final ConfigurationQuery params) {
        final DBQuery<?> query = rawEntityManagerHandler.from($);
        applyNetwork(query);
        // Flattened before the parameter check; the flattened set is only used when the groups
        // parameter is present.
        final Set<Group> groups = groupsHandler.flattenVOs(params.getGroups());
        if (QueryHelper.useParameter(params.getName())) {
            query.where($.name.containsIgnoreCase(params.getName()));
        }
        if (QueryHelper.useParameter(params.getUrl())) {
            query.where($.rootUrl.containsIgnoreCase(params.getUrl()).or($.path.containsIgnoreCase(params.getUrl())));
        }
        if (QueryHelper.useParameter(params.getGroups())) {
            final QBasicGroup bg = QBasicGroup.basicGroup;
            // A configuration matches when at least one of the selected basic groups has it as its
            // configuration, expressed as an EXISTS subquery.
            query.where(subQuery(bg).where(bg.in(groups).and(bg.configuration().eq($))).exists());
        }
        query.orderBy($.nameHierarchy().asc());
        // Runs after the other filters and the ordering. For a user without
        // SYSTEM_CONFIGURATION_VIEW it narrows the page to the configurations the user manages
        // specifically.
        filterByVisibleConfigurations($, query);
        return query.page(ConfigurationDetailedVO.class, params, $);
    }

    /**
     * Writes one property by its path name through a bean wrapper and adds that name to the
     * defined set. The defined mark is what makes onBeforeSave keep the value; a property set
     * without it would be blanked there as inherited. The defined set must already exist.
     */
    @Override
    public <T> void setConfiguration(final Configuration entity, final Path<T> property, final T value) {
        final BeanWrapper wrapper = InvocationContext.wrap(entity);
        final String name = PropertyHelper.getPropertyName(property);
        wrapper.setPropertyValue(name, value);
        entity.getDefinedProperties().add(name);
    }

    /**
     * Derives the localization settings from the language's builtin template and the given
     * country. The Locale is built from the template's ISO language and the country, then used to
     * resolve number, date and time formats. All seven values go through setConfiguration, so each
     * becomes a defined property of the configuration.
     */
    @Override
    public void setLocalization(final Configuration config, final Language language, final String country, final String timeZone)
            throws FrameworkException {
        final BuiltinLanguage builtin = language.getTemplate();
        // The country argument serves both as a stored value and as the locale's region, so the
        // resolved formats follow the country's conventions for that language.
        final Locale locale = new Locale(builtin.getIsoLanguage(), country);
        setConfiguration(config, $.country, country);
        setConfiguration(config, $.defaultLanguage(), language);
        setConfiguration(config, $.timeZoneId, timeZone);
        setConfiguration(config, $.numberFormat, resolveNumberFormat(locale));
        setConfiguration(config, $.dateFormat, resolveDateFormat(locale));
        setConfiguration(config, $.timeFormat, resolveTimeFormat(locale));
        // Reads the number format stored just above, so it must stay after that call. When
        // resolveNumberFormat gives COMMA_AS_DECIMAL, lists are separated by semicolons; any other
        // number format gives COMMA.
        setConfiguration(config, $.listSeparator, config.getNumberFormat() == NumberFormat.COMMA_AS_DECIMAL ? ListSeparator.SEMI_COLON : ListSeparator.COMMA);
    }

    /**
     * Orders the given configurations by name hierarchy by re-reading them with an IN query. Empty
     * input returns the shared immutable empty list without a query, so callers must not add to
     * the result in that case.
     */
    @Override
    public List<Configuration> sortByHierarchy(final Collection<Configuration> configurations) throws FrameworkException {
        if (CollectionHelper.isEmpty(configurations)) {
            return Collections.emptyList();
        } else {
            // Because the result comes from the query, each configuration appears once even if the
            // input contained it twice, as happens with the two lists merged in listVisible.
            return rawEntityManagerHandler.from($).where($.in(configurations)).orderBy($.nameHierarchy().asc()).list($);
        }
    }

    /**
     * Builds the client-facing view of an effective configuration from its accessor. Converts all
     * values except the map API key, then adds the tree path, guest flag and groups using the
     * configuration, clears the SMTP and SMS passwords, reports only whether a map key exists,
     * collects per-channel settings, expands the guest profile fields, converts profile fields to
     * VOs, replaces the country code with its name and drops the document directory when storage
     * directories are unsupported.
     */
    @Override
    public <T extends ActiveConfigurationData> T toActiveConfiguration(final Class<T> type, final ConfigurationAccessor accessor) throws FrameworkException {
        final Configuration config = accessor.getConfiguration();
        // The map server API key is excluded from conversion; only the boolean set further down
        // reaches the client.
        final T data = conversionHandler.convertExcluding(type, accessor, ActiveConfigurationData.MAP_SERVER_API_KEY);
        // Retrieve the configuration tree path
        final List<Configuration> ancestors = getConfigurationTreePath(config);
        // Uses getConfigurationTreePath, so a non-global user does not see global ancestors here
        // either.
        data.setConfigurationTreePath(conversionHandler.convertList(ConfigurationVO.class, ancestors));
        data.setForGuests(config.isForGuests());
        // The groups that use this exact configuration entity, taken from the accessor's
        // configuration.
        data.setUsedByGroups(conversionHandler.convertList(BasicGroupVO.class, groupService.getGroupsUsingConfiguration(config)));
        // Clean sensitive data
        final SmtpConfigurationDTO smtp = data.getSmtpConfiguration();
        // Passwords are blanked on the converted copy; the SMTP and SMS objects are null-checked
        // because either may be absent.
        if (smtp != null) {
            smtp.setPassword(null);
        }
        final OutboundSmsConfigurationDTO sms = data.getOutboundSmsConfiguration();
        if (sms != null) {
            sms.setPassword(null);
        }
        // Don't expose the map api key
        data.setMapServerApiKeySet(accessor.isMapServerApiKeySet());
        // Convert the channel configurations
        final List<Channel> channels = channelService.listAll();
        // Channels for which the accessor gives no channel configuration are skipped, so this list
        // can hold fewer entries than there are channels. Each entry carries its channel VO.
        final List<ActiveChannelConfigurationData> channelsConfigurations = new ArrayList<ActiveChannelConfigurationData>();
        for (final Channel channel : channels) {
            final ChannelConfiguration channelConfiguration = accessor.getChannelConfiguration(channel);
            if (channelConfiguration == null) {
                continue;
            }
            final ActiveChannelConfigurationData converted = conversionHandler.convert(ActiveChannelConfigurationData.class, channelConfiguration);
            converted.setChannel(conversionHandler.convert(ChannelVO.class, channel));
            channelsConfigurations.add(converted);
        }
        data.setChannelConfigurations(channelsConfigurations);

        // Guest profile fields
        data.setGuestProfileFields(toGuestProfileFieldsDTOs(accessor.getGuestProfileFields()));
        // The profile field values copied by the generic conversion are passed through the profile
        // field handler again; the privacy-controlled fields are sorted with
        // ProfileFieldComparator before that.
        data.setProfileFieldsInAccount(profileFieldHandler.toVOs(data.getProfileFieldsInAccount()));
        data.setProfileFieldInAccountTitle(profileFieldHandler.toVO(data.getProfileFieldInAccountTitle()));
        data.setPrivacyControlledProfileFields(profileFieldHandler.toVOs(CollectionHelper.sort(data.getPrivacyControlledProfileFields(), ProfileFieldComparator.getInstance())));

        // Replaces the stored country code with the name from the localization service, so this
        // field holds a display name and not a code in the returned data.
        data.setCountry(localizationService.getCountryName(data.getCountry()));

        // When the storage handler does not support directories, the individual document directory
        // is cleared so no unusable value is returned.
        data.setSupportStorageDirectories(storedFileHandler.supportStorageDirectories());
        if (!data.isSupportStorageDirectories()) {
            data.setIndividualDocumentDirectory(null);
        }
        return data;
    }

    /**
     * Builds address settings: values are first converted from the accessor, then filled from its
     * address configuration. The enabled and required field lists are sorted, and the default
     * country is the accessor's country.
     */
    @Override
    public AddressConfigurationData toAddressConfiguration(final ConfigurationAccessor accessor) throws FrameworkException {
        final AddressConfigurationData data = conversionHandler.convert(AddressConfigurationData.class, accessor);
        conversionHandler.fill(accessor.getAddressConfiguration(), data);
        CollectionHelper.sort(data.getEnabledAddressFields());
        CollectionHelper.sort(data.getRequiredAddressFields());
        data.setDefaultCountry(accessor.getCountry());
        return data;
    }

    /**
     * Delegates to anyToDTO, which getData also uses with an accessor for the inherited values.
     */
    @Override
    public ConfigurationDTO toDTO(final Configuration entity) {
        return anyToDTO(entity);
    }

    /**
     * Converts a submitted DTO to an entity without losing secrets. For a persisted configuration
     * the stored SMTP password, SMS password and recaptcha secret are captured first; each is kept
     * unless the DTO flags a new value, because DTOs built by anyToDTO never carry them. The map
     * and private keys are copied only when flagged as set. Every property excluded from generic
     * conversion is rebuilt by hand afterwards.
     */
    @Override
    public Configuration toEntity(final ConfigurationDTO dto) {
        String smtpPassword = null;
        String outboundSmsPassword = null;
        String captchaRecaptchaSecret = null;
        if (dto.isPersistent()) {
            // We use the current values when the password / secret was not set
            final Configuration current = find(dto.getId());
            // Captured before super.toEntity runs, from the configuration as it is currently
            // stored. For a new configuration all three stay null.
            final SmtpConfiguration smtp = current.getSmtpConfiguration();
            smtpPassword = smtp == null ? null : smtp.getPassword();
            final OutboundSmsConfiguration sms = current.getOutboundSmsConfiguration();
            outboundSmsPassword = sms == null ? null : sms.getPassword();
            final CaptchaConfiguration captcha = current.getCaptchaConfiguration();
            captchaRecaptchaSecret = captcha == null ? null : captcha.getRecaptchaSecret();
        }
        // The generic conversion skips the properties returned by getExcludedPropertiesToEntity;
        // the code below fills them in.
        final Configuration entity = super.toEntity(dto);
        // Persist the map api key if set
        if (dto.isMapServerApiKeySet()) {
            entity.setMapServerApiKey(dto.getMapServerApiKey());
        }
        // A private key that is not flagged as set is left as the conversion produced it, since it
        // is among the excluded properties.
        if (dto.isFirebasePrivateKeySet()) {
            entity.setFirebasePrivateKey(dto.getFirebasePrivateKey());
        }
        final SmtpConfigurationDTO smtp = dto.getSmtpConfiguration();
        if (smtp != null) {
            // The password is excluded and set explicitly: the DTO value when flagged, otherwise
            // the stored one. Example: editing only the SMTP host sends isPasswordSet false, so
            // the stored password is kept; flagging it with a new value replaces it.
            final SmtpConfiguration smtpEntity = conversionHandler.convertExcluding(SmtpConfiguration.class, smtp, SmtpConfigurationDTO.PASSWORD);
            if (smtp.isPasswordSet()) {
                smtpPassword = smtp.getPassword();
            }
            // When the DTO flags the password as set, its value is stored as given, even null,
            // which clears it.
            smtpEntity.setPassword(smtpPassword);
            entity.setSmtpConfiguration(smtpEntity);
        }
        final OutboundSmsConfigurationDTO sms = dto.getOutboundSmsConfiguration();
        if (sms != null) {
            final OutboundSmsConfiguration smsEntity = conversionHandler.convertExcluding(OutboundSmsConfiguration.class, sms, OutboundSmsConfigurationDTO.PASSWORD);
            if (sms.isPasswordSet()) {
                outboundSmsPassword = sms.getPassword();
            }
            smsEntity.setPassword(outboundSmsPassword);
            // Script parameters are only meaningful with a script, so they are dropped when no
            // script is chosen.
            if (smsEntity.getScript() == null) {
                smsEntity.setScriptParameters(null);
            }
            // An ASCII-only configuration always gets UTF-8 as its encoding; resolveValidator only
            // requires an encoding when ASCII-only is off.
            if (smsEntity.isAsciiOnly()) {
                smsEntity.setEncoding("UTF-8");
            }
            entity.setOutboundSmsConfiguration(smsEntity);
        }

        final CaptchaConfigurationDTO captcha = dto.getCaptchaConfiguration();
        if (captcha != null) {
            // Same pattern as the passwords: the recaptcha secret is excluded from conversion and
            // the stored value is kept unless the DTO flags a new one.
            final CaptchaConfiguration captchaEntity = conversionHandler.convertExcluding(CaptchaConfiguration.class, captcha, CaptchaConfigurationDTO.RECAPTCHA_SECRET);
            if (captcha.isRecaptchaSecretSet()) {
                captchaRecaptchaSecret = captcha.getRecaptchaSecret();
            }
            captchaEntity.setRecaptchaSecret(captchaRecaptchaSecret);
            entity.setCaptchaConfiguration(captchaEntity);
        }

        // A missing DTO list gives an empty set. Each guest field is linked back to this entity,
        // and its profile field, excluded from the generic conversion, is resolved through the
        // profile field handler.
        entity.setGuestProfileFields(CollectionHelper.orEmpty(dto.getGuestProfileFields()).stream().map(it -> {
            final ConfigurationGuestProfileField converted = conversionHandler.convertExcluding(ConfigurationGuestProfileField.class, it, ConfigurationGuestProfileFieldDTO.PROFILE_FIELD);
            converted.setConfiguration(entity);
            converted.setProfileField(profileFieldHandler.toEntity(it.getProfileField()));
            return converted;
        }).collect(Collectors.toSet()));

        // Both collections are copied into new HashSets, so the entity never shares the set
        // returned by the handler.
        entity.setPrivacyControlledProfileFields(new HashSet<>(profileFieldHandler.toEntities(dto.getPrivacyControlledProfileFields())));
        entity.setProfileFieldsInAccount(new HashSet<>(profileFieldHandler.toEntities(dto.getProfileFieldsInAccount())));
        entity.setProfileFieldInAccountTitle(profileFieldHandler.toEntity(dto.getProfileFieldInAccountTitle()));

        // A user format object is always set on the entity; when the DTO has none, an empty one is
        // stored instead of null, so later code can read the format without a null check.
        final UserFormatConfigurationDTO managersFormat = dto.getUserFormatForManagers();
        final UserFormatConfiguration managersFormatEntity = new UserFormatConfiguration();
        if (managersFormat != null) {
            managersFormatEntity.setSeparator(managersFormat.getSeparator());
            managersFormatEntity.setProfileFields(profileFieldHandler.toEntities(managersFormat.getProfileFields()));
        }
        entity.setUserFormatForManagers(managersFormatEntity);
        final UserFormatConfigurationDTO usersFormat = dto.getUserFormatForOthers();
        final UserFormatConfiguration usersFormatEntity = new UserFormatConfiguration();
        if (usersFormat != null) {
            usersFormatEntity.setSeparator(usersFormat.getSeparator());
            usersFormatEntity.setProfileFields(profileFieldHandler.toEntities(usersFormat.getProfileFields()));
        }
        entity.setUserFormatForOthers(usersFormatEntity);
        // The image VO decides the slot: a TempImage is a fresh upload kept aside for onAfterSave
        // to import, a DefaultUserImage is an already stored image kept as is, and anything else
        // clears the default image.
        final Image defaultUserImage = conversionHandler.convert(Image.class, dto.getDefaultUserImage());
        if (defaultUserImage instanceof TempImage) {
            entity.setUploadedDefaultUserImage((TempImage) defaultUserImage);
        } else if (defaultUserImage instanceof DefaultUserImage) {
            entity.setDefaultUserImage((DefaultUserImage) defaultUserImage);
        } else {
            entity.setDefaultUserImage(null);
        }
        // Guarantees the entity carries an OIDC client configuration object, so onBeforeSave can
        // clear its scopes and lists.
        if (entity.getDynamicOidcClientConfiguration() == null) {
            entity.setDynamicOidcClientConfiguration(new DynamicOidcClientConfiguration());
        }
        return entity;
    }

    /**
     * Builds phone settings for an accessor. SMS counts as enabled only when an outbound SMS
     * configuration exists and is enabled; the example numbers and the extension flag come from
     * the same accessor.
     */
    @Override
    public PhoneConfigurationData toPhoneConfiguration(final ConfigurationAccessor accessor) throws FrameworkException {
        final PhoneConfigurationData data = conversionHandler.convert(PhoneConfigurationData.class, accessor);
        final OutboundSmsConfiguration sms = accessor.getOutboundSmsConfiguration();
        data.setSmsEnabled(sms != null && sms.isEnabled());
        data.setMobileExample(phoneNumberHandler.getExampleNumber(PhoneNature.MOBILE, accessor));
        data.setLandLineExample(phoneNumberHandler.getExampleNumber(PhoneNature.LANDLINE, accessor));
        data.setExtensionEnabled(accessor.isLandLineEnableExtension());
        return data;
    }

    @Override
    public void updateSitemapLastModified(final Configuration configuration) throws FrameworkException {
        // Stamps the current time on this configuration and, through the recursion in
        // setSitemapLastModified, on all its descendants.
        setSitemapLastModified(configuration, new Date());
    }

    /**
     * Builds everything the edit form needs. Besides the DTO, a configuration with a parent gets
     * the parent's effective values as the inherited DTO and an effective inherited root URL; a
     * new configuration gets the possible parents. Option lists for ad categories, currencies,
     * groups, languages, scripts by type, storage directories, enumerated custom fields and OIDC
     * choices are loaded, plus default-only script lists for global and network defaults.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected ConfigurationData getData(final Configuration entity) {
        final ConfigurationData data = new ConfigurationData();
        final Configuration parent = entity.getParent();
        // The entity's own DTO holds only its defined values; the inherited DTO set below supplies
        // the values shown for the rest.
        data.setDto(toDTO(entity));
        final Network network = entity.getNetwork();
        ConfigurationDTO inheritedDto = null;
        if (parent != null) {
            // The parent's accessor is converted like an entity, because anyToDTO reads properties
            // through a bean wrapper and works on either.
            inheritedDto = anyToDTO(configurationHandler.getAccessor(parent, null, false));
            data.setInheritedDTO(inheritedDto);
            // Set the effective inherited root url
            String rootUrl = inheritedDto.getRootUrl();
            // When the inherited root URL equals the global default, the displayed URL gets a
            // suffix. Example: global root "R/" and a network with internal name "n" give "R/n"; a
            // configuration with no network gets "R/global" when a default network exists, else
            // plain "R".
            final String globalRootUrl = configurationHandler.getGlobalDefault().getRootUrl();
            if (globalRootUrl.equals(rootUrl)) {
                // The root url is the global default, so need to append the network
                String suffix = "";
                if (network == null) {
                    // A default network existing means networks are in use, so configurations
                    // outside them are addressed under the /global segment.
                    if (networkService.getDefault() != null) {
                        // There are other networks. So append the global identifier
                        suffix = "/global";
                    }
                } else {
                    suffix = "/" + network.getInternalName();
                }

                // The trailing slash of the global root URL is removed before the suffix is
                // appended, so "R/" never becomes "R//n".
                rootUrl = StringHelper.removeEnd(globalRootUrl, "/") + suffix;
            }
            data.setInheritedRootUrl(rootUrl);

            // An API URL equal to the global root url + /global/api or /api is not shown as inherited
            if ((globalRootUrl + "/global/api").equals(inheritedDto.getApiUrl()) || (globalRootUrl + "/api").equals(inheritedDto.getApiUrl())) {
                // Only the inherited DTO loses the API URL; the configuration's own DTO is not
                // touched.
                inheritedDto.setApiUrl(null);
            }
        }

        // If transient, we must provide parents to select
        if (entity.isTransient()) {
            // listAll limits the candidates to the session's network, so a new configuration can
            // only pick a parent from there.
            final List<Configuration> listAll = listAll();
            data.setParents(conversionHandler.convertList(ConfigurationVO.class, listAll));
        }

        // Only root ad categories are listed; the true argument is passed to listRoot as given.
        data.setVisibleAdCategories(conversionHandler.convertList(AdCategoryVO.class, adCategoryService.listRoot(true)));
        data.setVisibleAdCurrencies(conversionHandler.convertList(CurrencyVO.class, currencyService.listAll()));
        data.setAdFieldsVisibleToGuests(adCustomFieldService.list());
        data.setProfileFields(profileFieldHandler.toVOs(profileFieldHandler.getAllProfileFields()));
        data.setForGuests(entity.isForGuests());
        // Visible, accessible basic groups, sorted; also the reference set for the possible
        // initial groups below.
        data.setVisibleGroups(groupsHandler.visibles().accessibles().basic().sorted());

        final BasicGroupQuery groupQuery = new BasicGroupQuery();
        // Unlimited so the search returns every member and broker group before the intersection
        // below, instead of a first page only.
        groupQuery.setUnlimited();
        groupQuery.setNatures(CollectionHelper.asSet(BasicGroupNature.MEMBER_GROUP, BasicGroupNature.BROKER_GROUP));
        final List<BasicGroupVO> possibleInitialGroups = groupService.search(groupQuery).getPageItems();
        // Possible initial groups are the member/broker groups which are among the visible ones
        possibleInitialGroups.retainAll(data.getVisibleGroups());
        // retainAll keeps only the member and broker groups that are also among the visible
        // groups, so a group the user cannot see is never offered.
        data.setPossibleInitialGroups(possibleInitialGroups);

        data.setRegistrationWizards(conversionHandler.convertList(CustomWizardVO.class, customWizardService.listRegistrationWizards()));

        final List<Language> languages = languageService.listAll();
        // The full list is converted before removeIf filters the same list in place, so this call
        // must stay before the filter.
        data.setLanguages(conversionHandler.convertList(LanguageVO.class, languages));

        // Determine the per-network languages
        languages.removeIf(language -> !Objects.equals(language.getNetwork(), network));
        // Languages whose network equals the configuration's network; for a configuration without
        // a network this keeps the languages that have no network.
        data.setNetworkLanguages(conversionHandler.convertList(LanguageVO.class, languages));

        // Get the currently selected country/timezone (either from the entity, if defined, otherwise from the inherited DTO)
        final String country = entity.getDefinedProperties().contains(ConfigurationDTO.COUNTRY.getName()) ? entity.getCountry() : inheritedDto == null ? null : inheritedDto.getCountry();
        // A value defined on the entity wins; otherwise the inherited one is used, and a
        // configuration without a parent gets null. Example: a child not defining the country,
        // under a parent in "BR", gets localization data for "BR".
        final String timeZoneId = entity.getDefinedProperties().contains(ConfigurationDTO.TIME_ZONE_ID.getName()) ? entity.getTimeZoneId() : inheritedDto == null ? null : inheritedDto.getTimeZoneId();
        // The localization data reflects the selected country and time zone.
        data.setLocalizationData(localizationService.getLocalizationData(country, timeZoneId));

        // Each script list contains only scripts of the type that the matching property's
        // validation accepts.
        data.setSmsScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.OUTBOUND_SMS)));
        data.setLinkGenerationScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.LINK_GENERATION)));
        data.setPhoneNumberHandlingScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.PHONE_NUMBER_HANDLING)));
        data.setNotificationScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.NOTIFICATION)));
        data.setIpGeolocationScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.IP_GEOLOCATION)));
        // Directory names are sorted in natural order for display.
        data.setIndividualDocumentDirectories(storedFileHandler.getStorageDirectories().stream().sorted().collect(Collectors.toList()));

        if (entity.getDefaultType() != null) {
            // These are only shown for the global and network defaults configurations
            data.setAccountNumberScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.ACCOUNT_NUMBER_GENERATION)));
            // Loaded together with the account number scripts, only when the entity has a default
            // type, that is, for global and network defaults.
            data.setCustomSessionScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.SESSION_HANDLING)));
        }

        // Default flags and using groups exist only for saved configurations. Logging fields are
        // shown for network defaults and for configurations outside networks.
        if (entity.isPersistent()) {
            data.setGlobalDefault(entity.getDefaultType() == DefaultConfigurationType.GLOBAL);
            data.setNetworkDefault(entity.getDefaultType() == DefaultConfigurationType.NETWORK);
            data.setShowLoggingFields(data.isNetworkDefault() || network == null);
            data.setUsedByGroups(conversionHandler.convertList(BasicGroupVO.class, groupService.getGroupsUsingConfiguration(entity)));
        }
        // Only enumerated custom fields are candidates for the map directory field, matching the
        // entity validation in resolveValidator.
        final List<UserCustomField> mapDirectoryfields = new ArrayList<UserCustomField>();
        for (final UserCustomField field : userCustomFieldService.listAll()) {
            if (field.getType().isEnumerated()) {
                mapDirectoryfields.add(field);
            }
        }
        data.setMapDirectoryFields(conversionHandler.convertList(UserCustomFieldVO.class, mapDirectoryfields));

        // Data for the dynamic OIDC client configuration
        final OidcClientData dynamicScopeData = oidcClientService.getDataForNew(null);
        data.setUserAccounts(dynamicScopeData.getAccounts());
        data.setOidcPayments(dynamicScopeData.getPayments());
        data.setTicketPayments(dynamicScopeData.getTickets());

        return data;
    }

    /**
     * Returns the same array anyToDTO excludes, keeping both conversion directions symmetric; any
     * property added there must also be handled by hand in toEntity and anyToDTO.
     */
    @Override
    protected Object[] getExcludedPropertiesToEntity(final ConfigurationDTO dto) {
        return EXCLUDED_PROPERTIES_FROM_CONVERSION;
    }

    /**
     * After a configuration is deleted, cached accessors matching its id are evicted, and the
     * request data and mail sender caches are cleared entirely, since this method does not evict
     * individual entries from them.
     */
    @Override
    protected void onAfterRemove(final Configuration entity) {
        final Long configId = SimpleEntity.id(entity);
        cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate<ConfigurationAccessorCacheKey>) key -> {
            return key.matchesConfiguration(configId);
        });
        cacheHandler.scheduleClear(CacheType.REQUEST_DATA);
        cacheHandler.scheduleClear(CacheType.MAIL_SENDERS);
    }

    /**
     * Runs after a save. On update, a change in root URL, path, defineRootUrl, API URL, or in
     * whether the API URL is defined clears request data and pushes the root URL down to
     * inheriting children; changed SMTP connection settings evict this configuration's mail
     * sender. An uploaded default image is imported only when that property is defined; when the
     * image was removed, the previously stored file is deleted.
     */
    @Override
    protected void onAfterSave(final Configuration config, final Configuration previous, final Object state) {
        if (previous != null) {
            // Comparing definedness as well catches the case where a configuration starts or stops
            // inheriting its API URL while the stored value is the same.
            if (!Objects.equals(config.getRootUrl(), previous.getRootUrl())
                    || !Objects.equals(config.getPath(), previous.getPath())
                    || config.isDefineRootUrl() != previous.isDefineRootUrl()
                    || !Objects.equals(config.getApiUrl(), previous.getApiUrl())
                    || config.getDefinedProperties().contains(ConfigurationDTO.API_URL.getName()) != previous.getDefinedProperties().contains(ConfigurationDTO.API_URL.getName())) {
                cacheHandler.scheduleClear(CacheType.REQUEST_DATA);
                // Runs after onBeforeSave has already derived this configuration's own root URL,
                // so children receive the final value.
                updateRootUrl(config);
            }
            if (hasChangedSenderSettings(config.getSmtpConfiguration(), previous.getSmtpConfiguration())) {
                // The SMTP sender settings were changed - so evict this mail sender
                cacheHandler.scheduleEvict(CacheType.MAIL_SENDERS, config.getId());
            }
        }

        // If user uploaded a default user image, register its usage for this configuration
        final TempImage uploadedDefaultImage = config.getDefinedProperties().contains(ConfigurationDTO.DEFAULT_USER_IMAGE.getName()) ? config.getUploadedDefaultUserImage() : null;
        // An upload is used only when the default user image property is defined, so an upload on
        // an inheriting configuration is ignored here.
        if (uploadedDefaultImage != null) {
            defaultUserImageService.importTempImage(config, uploadedDefaultImage);
        } else if (previous != null && config.getDefaultUserImage() == null && previous.getDefaultUserImage() != null) {
            // The image was removed - remove also the stored default user image
            storedFileHandler.remove(previous.getDefaultUserImage().getId());
        }
    }

    /**
     * Normalises an entity before storing. In order: ensure the defined and locked sets exist;
     * keep only configurable defined names and defined locked names; strip default-only properties
     * from ordinary configurations; on update evict caches, mark everything defined for the global
     * default, re-add groups the user cannot access and lock global-only properties; drop
     * dependent properties; blank every undefined configurable property; clean provider and scope
     * specific fields; derive the root URL; refresh dates; fix profile field, username and
     * password-recovery combinations.
     */
    @Override
    protected Object onBeforeSave(final Configuration entity, final Configuration previous) {
        // Make sure both collections are initialized
        if (entity.getLockedProperties() == null) {
            // Both sets can be null on an entity that did not come through toEntity, such as one
            // built by createDefaultForNetwork.
            entity.setLockedProperties(new HashSet<String>());
        }
        if (entity.getDefinedProperties() == null) {
            entity.setDefinedProperties(new HashSet<String>());
        }
        // The rest of this method changes these two sets in place, so the entity's own collections
        // are altered.
        final Set<String> locked = entity.getLockedProperties();
        final Set<String> defined = entity.getDefinedProperties();
        // After the next two steps, locked names are a subset of defined names, which are a subset
        // of configurable names.
        final Set<String> configurable = configurationHandler.getConfigurableProperties();
        // Only save the configurable properties
        defined.retainAll(configurable);

        // Only save locked properties which are defined
        locked.retainAll(defined);

        // Configurations without a default type may not hold these six properties: each is removed
        // from both sets and its value set to null, so it is always inherited from a default.
        if (entity.getDefaultType() == null) {
            // Remove any properties which the global and network default config might only have
            defined.remove(ConfigurationDTO.EMAIL_UNIQUE.getName());
            // Removing from the locked set as well keeps the invariant that locked names are
            // defined.
            locked.remove(ConfigurationDTO.EMAIL_UNIQUE.getName());
            entity.setEmailUnique(null);
            defined.remove(ConfigurationDTO.MOBILE_UNIQUE.getName());
            locked.remove(ConfigurationDTO.MOBILE_UNIQUE.getName());
            entity.setMobileUnique(null);
            defined.remove(ConfigurationDTO.ACCOUNT_NUMBER_CONFIGURATION.getName());
            locked.remove(ConfigurationDTO.ACCOUNT_NUMBER_CONFIGURATION.getName());
            entity.setAccountNumberConfiguration(null);
            defined.remove(ConfigurationDTO.CUSTOM_SESSION_CONFIGURATION.getName());
            locked.remove(ConfigurationDTO.CUSTOM_SESSION_CONFIGURATION.getName());
            entity.setCustomSessionConfiguration(null);
            defined.remove(ConfigurationDTO.MAX_BLOCKED_USERS.getName());
            locked.remove(ConfigurationDTO.MAX_BLOCKED_USERS.getName());
            entity.setMaxBlockedUsers(null);
            defined.remove(ConfigurationDTO.REMOTE_ADDRESS_BLOCK_TIME_BY_BLOCKED_USERS.getName());
            locked.remove(ConfigurationDTO.REMOTE_ADDRESS_BLOCK_TIME_BY_BLOCKED_USERS.getName());
            entity.setRemoteAddressBlockTimeByBlockedUsers(null);
        }

        // One timestamp shared by the images, sitemap and API descriptor dates of this save.
        final Date now = new Date();
        // A new configuration gets its images date here; on update the images date is not changed
        // by this method.
        if (previous == null) {
            // When created, set the last modified date to now
            entity.setImagesLastModified(now);
        } else {
            // Always when saving, evict the affected configurations from cache
            final Long configId = SimpleEntity.id(entity);
            // Accessors keyed by this configuration's id are evicted on every update, whether or
            // not any value actually changed.
            cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate<ConfigurationAccessorCacheKey>) key -> {
                return key.matchesConfiguration(configId);
            });
            // Check for global default specifics
            final DefaultConfigurationType defaultType = previous.getDefaultType();
            // For the global default every configurable property is marked defined, so nothing is
            // blanked in the loop further down.
            if (defaultType == DefaultConfigurationType.GLOBAL) {
                defined.addAll(configurable);
            }

            // Keep the previous groups which are not accessible to the logged user
            final Set<BasicGroup> additionalGroups = groupsHandler.accessibles().basicUsers().items();
            // additionalGroups holds the basic user groups the logged user can access. For each
            // group property that is defined, the previous groups outside that set are re-added,
            // because this user cannot see or submit them. Example: previous {A, B}, user accesses
            // {A}, submitted {}: result {B}.
            if (defined.contains(ConfigurationDTO.GROUPS_FOR_USER_SEARCH.getName())) {
                final Set<BasicGroup> groupsForUserSearch = previous.getGroupsForUserSearch();
                final Set<BasicGroup> toAdd = new HashSet<BasicGroup>(groupsForUserSearch);
                toAdd.removeAll(additionalGroups);
                entity.getGroupsForUserSearch().addAll(toAdd);
            }
            if (defined.contains(ConfigurationDTO.GROUPS_FOR_USER_SEARCH_IN_MENU.getName())) {
                final Set<BasicGroup> groupsForUserSearchInMenu = previous.getGroupsForUserSearchInMenu();
                final Set<BasicGroup> toAdd = new HashSet<BasicGroup>(groupsForUserSearchInMenu);
                toAdd.removeAll(additionalGroups);
                entity.getGroupsForUserSearchInMenu().addAll(toAdd);
            }
            if (defined.contains(ConfigurationDTO.GROUPS_FOR_VIEW_PROFILE.getName())) {
                final Set<BasicGroup> groupsForViewProfile = previous.getGroupsForViewProfile();
                final Set<BasicGroup> toAdd = new HashSet<BasicGroup>(groupsForViewProfile);
                toAdd.removeAll(additionalGroups);
                entity.getGroupsForViewProfile().addAll(toAdd);
            }
            if (defined.contains(ConfigurationDTO.GROUPS_FOR_USER_DIRECTORY.getName())) {
                final Set<BasicGroup> groupsForUserDirectory = previous.getGroupsForUserDirectory();
                final Set<BasicGroup> toAdd = new HashSet<>(groupsForUserDirectory);
                toAdd.removeAll(additionalGroups);
                entity.getGroupsForUserDirectory().addAll(toAdd);
            }
            if (defined.contains(ConfigurationDTO.POSSIBLE_INITIAL_GROUPS.getName())) {
                final Set<UserGroup> possibleInitialGroups = previous.getPossibleInitialGroups();
                final Set<UserGroup> toAdd = new HashSet<>(possibleInitialGroups);
                // Possible initial groups are user groups, so the accessible basic groups are
                // flattened before being subtracted.
                toAdd.removeAll(groupsHandler.flatten(additionalGroups));
                entity.getPossibleInitialGroups().addAll(toAdd);
            }
            if (defined.contains(ConfigurationDTO.VISIBLE_AD_GROUPS.getName())) {
                final Set<BasicGroup> visibleAdGroups = previous.getVisibleAdGroups();
                final Set<BasicGroup> toAdd = new HashSet<BasicGroup>(visibleAdGroups);
                toAdd.removeAll(additionalGroups);
                entity.getVisibleAdGroups().addAll(toAdd);
            }

            // The global default always gets its root URL and both logging settings locked,
            // whatever was submitted.
            if (defaultType == DefaultConfigurationType.GLOBAL) {
                // Some properties should never be changed. Lock them.
                locked.add(ConfigurationDTO.ROOT_URL.getName());
                locked.add(ConfigurationDTO.TASKS_LOGGING_MODE.getName());
                locked.add(ConfigurationDTO.MAX_LOG_ENTRIES.getName());
            }
        }

        // The community menu label is only defined together with the groups for user search
        if (!defined.contains(ConfigurationDTO.GROUPS_FOR_USER_SEARCH.getName())) {
            // Community menu label depends on the user search groups and is undefined with them.
            defined.remove(ConfigurationDTO.COMMUNITY_MENU_LABEL.getName());
        }

        // Properties depending on the visible advertisement groups are only defined together with them
        if (!defined.contains(ConfigurationDTO.VISIBLE_AD_GROUPS.getName())) {
            // The three settings tied to visible advertisement groups are undefined along with
            // them.
            defined.remove(ConfigurationDTO.ALLOW_VIEW_USER_AD.getName());
            defined.remove(ConfigurationDTO.ALLOW_VIEW_USER_WEB_SHOP.getName());
            defined.remove(ConfigurationDTO.MARKETPLACE_MENU_LABEL.getName());
        }

        // Don't care for the search groups in menu, if mode is not selected groups
        if (defined.contains(ConfigurationDTO.USER_SEARCH_IN_MENU_MODE.getName()) && entity.getUserSearchInMenuMode() != UserSearchInMenuMode.SPECIFIC_GROUPS) {
            // The groups for the menu search are only kept when the mode is SPECIFIC_GROUPS.
            defined.remove(ConfigurationDTO.GROUPS_FOR_USER_SEARCH_IN_MENU.getName());
        }

        // If email is not required, don't define the email validation
        if (defined.contains(ConfigurationDTO.EMAIL_REQUIRED.getName()) && !Boolean.TRUE.equals(entity.getEmailRequired())) {
            // With email required not true, email validation is undefined and then blanked by the
            // loop below.
            defined.remove(ConfigurationDTO.EMAIL_VALIDATION.getName());
        }

        // When disabling address fields, disable also the required ones if they are not enabled
        if (defined.contains(ConfigurationDTO.ADDRESS_CONFIGURATION.getName())) {
            final AddressConfiguration addressConf = entity.getAddressConfiguration();
            // Example: enabled {city}, required {city, zip} leaves required {city}; a field cannot
            // be required without being enabled.
            addressConf.getRequiredAddressFields().retainAll(addressConf.getEnabledAddressFields());
        }

        // Only BANKING or MARKETPLACE may hold the voucher buying menu; any other value is
        // replaced with BANKING.
        if (defined.contains(ConfigurationDTO.VOUCHER_BUYING_MENU.getName()) && ObjectHelper.isNotOneOf(entity.getVoucherBuyingMenu(), UserMainMenu.BANKING, UserMainMenu.MARKETPLACE)) {
            entity.setVoucherBuyingMenu(UserMainMenu.BANKING);
        }

        // Everything else (entities, strings, dates, etc...) should be nullified
        final BeanWrapper wrapper = InvocationContext.wrap(entity);
        // Every configurable property that is not defined is blanked so only defined values are
        // stored: collections are emptied in place, the OIDC settings are replaced with a fresh
        // object, temp images are left alone, and other writable properties get the value
        // CoercionHelper produces for null and their type.
        for (final String property : configurable) {
            if (defined.contains(property)) {
                continue;
            }
            // Properties the wrapper cannot resolve a type for are skipped rather than failing the
            // save.
            final Class<?> type = wrapper.getPropertyType(property);
            if (type == null) {
                continue;
            }
            if (Collection.class.isAssignableFrom(type)) {
                // Empty all collections
                final Collection<?> collection = (Collection<?>) wrapper.getPropertyValue(property);
                // Collections are cleared in place and never replaced.
                if (collection != null) {
                    collection.clear();
                }
            } else if (wrapper.isWritableProperty(property)) {
                if (DynamicOidcClientConfiguration.class.isAssignableFrom(type)) {
                    // A fresh object instead of null, so the entity keeps a non-null OIDC
                    // configuration, as toEntity also ensures.
                    wrapper.setPropertyValue(property, new DynamicOidcClientConfiguration());
                } else if (!TempImage.class.isAssignableFrom(type)) {
                    // Temp images are left as they are
                    wrapper.setPropertyValue(property, CoercionHelper.coerce(type, null));
                }
            }
        }

        final CaptchaConfiguration captchaConfiguration = entity.getCaptchaConfiguration();
        if (captchaConfiguration != null) {
            // Only the settings of the chosen provider are kept; the other provider's fields are
            // nulled, and a provider that is neither leaves all fields as they are.
            if (captchaConfiguration.getProvider() == CaptchaProvider.INTERNAL) {
                // The re-captcha settings not applicable
                captchaConfiguration.setRecaptchaKey(null);
                captchaConfiguration.setRecaptchaSecret(null);
            } else if (captchaConfiguration.getProvider() == CaptchaProvider.RECAPTCHA_V2) {
                // The internal settings not applicable
                captchaConfiguration.setTextColor(null);
                captchaConfiguration.setTextLength(null);
                captchaConfiguration.setEffect(null);
            }
        }

        final DynamicOidcClientConfiguration dynamicOidcClientConfiguration = entity.getDynamicOidcClientConfiguration();
        // Disabling clears the scopes and expiration first; with no scopes left, the three checks
        // below also empty the accounts, payments and tickets. Example: a disabled configuration
        // ends with all four collections empty.
        if (dynamicOidcClientConfiguration != null) {
            final Set<Scope> scopes = dynamicOidcClientConfiguration.getScopes();
            if (!dynamicOidcClientConfiguration.isEnabled()) {
                // Clear auto-applied scopes and token expiration if disabled
                scopes.clear();
                dynamicOidcClientConfiguration.setAccessTokenExpiration(null);
            }
            // Accounts are kept when either account history or account status is granted, matching
            // the rule in resolveValidator that requires accounts for those scopes.
            if (!scopes.contains(Scope.ACCOUNT_HISTORY) && !scopes.contains(Scope.ACCOUNT_STATUS)) {
                // If ACCOUNT_HISTORY or ACCOUNT_STATUS scopes not enabled, clear the accounts
                dynamicOidcClientConfiguration.getAccounts().clear();
            }
            if (!scopes.contains(Scope.PAYMENT)) {
                // If PAYMENT scope not enabled, clear the payment types
                dynamicOidcClientConfiguration.getPayments().clear();
            }
            if (!scopes.contains(Scope.TICKETS)) {
                // If TICKETS scope not enabled, clear the ticket types
                dynamicOidcClientConfiguration.getTickets().clear();
            }
        }

        // The account number is never a guest profile field
        entity.getGuestProfileFields().removeIf(it -> BasicProfileField.ACCOUNT_NUMBER.equals(it.getProfileField()));

        // Set the root url of this configuration based on whether or not it has the defineRootUrl
        String rootUrl = entity.getRootUrl();
        // Global configurations and those not defining their own root URL take the parent's URL; a
        // configuration without a parent keeps its own value.
        final Configuration parent = entity.getParent();
        if (parent != null) {
            if (entity.isGlobal() || !entity.isDefineRootUrl()) {
                rootUrl = parent.getRootUrl();
            }
        }
        // Remove trailing slashes from the url
        while (rootUrl.endsWith("/") || rootUrl.endsWith("\\")) {
            // Repeatedly strips trailing '/' and '\' characters. Example: "R//" becomes "R" after
            // two passes.
            rootUrl = rootUrl.substring(0, rootUrl.length() - 1);
        }
        // The parent's URL was normalised the same way when it was saved, so inherited URLs have
        // no trailing slash either.
        entity.setRootUrl(rootUrl);

        // Global and network defaults are addressed by root URL alone, so their path is always
        // null.
        if (entity.getDefaultType() != null) {
            // Ensure no path is set for global / network default
            entity.setPath(null);
        }

        // New configurations and changes to the name or description restamp the sitemap date on
        // this configuration and all its descendants.
        if (shouldUpdateSitemapLastModified(entity, previous)) {
            setSitemapLastModified(entity, now);
        }
        // New configurations and changes to the name, root URL or path restamp the API descriptor
        // date down the whole subtree.
        if (shouldUpdateApiDescriptorLastModified(entity, previous)) {
            setApiDescriptorLastModified(entity, now);
        }

        final ProfileField profileFieldInAccountTitle = entity.getProfileFieldInAccountTitle();
        // Binary custom fields cannot serve as the account title or as account fields, so they are
        // dropped from both.
        if (profileFieldInAccountTitle instanceof UserCustomField && ((UserCustomField) profileFieldInAccountTitle).getType().isBinary()) {
            entity.setProfileFieldInAccountTitle(null);
        }

        // orEmpty guards a null set; the removal still changes the entity's own collection when
        // one exists.
        CollectionHelper.orEmpty(entity.getProfileFieldsInAccount()).removeIf(it -> it instanceof UserCustomField && ((UserCustomField) it).getType().isBinary());

        // Don't let invalid combinations of username properties
        if (Boolean.TRUE.equals(entity.getGeneratedUsername())) {
            // With generated usernames, the manual length and pattern are cleared; otherwise the
            // generated length is cleared, so only one set of username rules is ever stored.
            entity.setUsernameLength(null);
            entity.setRegexForUsername(null);
        } else {
            entity.setGeneratedUsernameLength(null);
        }
        // The security question on registration is forced off unless password recovery uses
        // security questions.
        if (entity.getForgotPasswordMode() != ForgotPasswordMode.SECURITY_QUESTION) {
            // The security question on registration is only required when forgot password uses security questions
            entity.setRequireSecurityQuestionOnRegistration(false);
        }
        // A DISABLED forgot-password mode stores no send medium.
        if (entity.getForgotPasswordMode() == ForgotPasswordMode.DISABLED) {
            // There is no send medium when forgot password is disabled
            entity.setForgotPasswordSendMedium(null);
        }

        // No save state is needed; onAfterSave does not read its state argument.
        return null;
    }

    @Override
    protected void preProcessCurrentCopy(final ConfigurationDTO dto, final Configuration entity) {
        // Ensure some values are initialized
        entity.getAccountStatusIndicators().size();
        // Each size() call forces the collection to be read from the current entity, so its
        // contents are available to the processing that follows. The address field sets are only
        // touched when an address configuration exists.
        entity.getAdFieldsVisibleToGuests().size();
        entity.getAllowedLanguages().size();
        entity.getDefinedProperties().size();
        entity.getEmailValidation().size();
        entity.getGroupsForUserDirectory().size();
        entity.getGroupsForUserSearch().size();
        entity.getGroupsForUserSearchInMenu().size();
        entity.getGroupsForViewProfile().size();
        entity.getGuestProfileFields().size();
        entity.getLockedProperties().size();
        entity.getPossibleInitialGroups().size();
        entity.getPrivacyControlledProfileFields().size();
        entity.getProfileFieldsInAccount().size();
        entity.getVisibleAdGroups().size();
        entity.getVisibleAdCategories().size();
        // The default user image is read here as well, since onAfterSave compares it with the
        // saved one.
        entity.getDefaultUserImage();

        if (entity.getAddressConfiguration() != null) {
            entity.getAddressConfiguration().getEnabledAddressFields().size();
            entity.getAddressConfiguration().getRequiredAddressFields().size();
        }

        entity.getDefinedProperties().size();
        entity.getLockedProperties().size();
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Registers three paths to a network: the configuration itself, its channel configurations
        // and its guest profile fields, each through its configuration.
        registry.register($.network(), true);
        registry.register(QChannelConfiguration.channelConfiguration.configuration().network(), true);
        registry.register(QConfigurationGuestProfileField.configurationGuestProfileField.configuration().network(), true);
    }

    /**
     * Builds the validator. Rules depend on the parent, which is the stored one for an existing
     * configuration and the DTO's for a new one, on whether this is the global default, and on the
     * defined set: most checks apply only to defined properties, while the global default must
     * supply every required property, max log entries and SMTP settings. Root URL and path are
     * checked for reserved words and uniqueness.
     */
    @Override
    protected Validator resolveValidator(final ConfigurationDTO dto) {
        final Validator validator = new Validator();
        validator.property(ConfigurationDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(1000);
        // Find the currently selected parent (if persistent, the current parent; otherwise, the passed DTO parent)
        final Configuration current = dto.isTransient() ? null : find(dto.getId());
        // For a persisted DTO the stored parent is used, even if the DTO names another; a new DTO
        // without a parent leaves this null.
        Configuration parent = null;
        if (current == null) {
            // This is the new parent
            final Long dtoParentId = EntityVO.id(dto.getParent());
            if (dtoParentId != null) {
                parent = rawEntityManagerHandler.find(Configuration.class, dtoParentId);
            }
        } else {
            // Get the current parent
            parent = current.getParent();
        }

        // For global default configuration, we must show a few more fields
        final boolean global = current != null && current.getDefaultType() == DefaultConfigurationType.GLOBAL;

        // A new configuration must name a parent, in line with newEntity refusing to create one
        // without it.
        final org.alnovel.impl.utils.validation.Property parentProperty = validator.property(ConfigurationDTO.PARENT, SystemKeys.Configurations.PARENT);
        if (dto.isTransient()) {
            parentProperty.required();
        }

        validator.property(ConfigurationDTO.APPLICATION_NAME, SystemKeys.Configurations.APPLICATION_NAME).maxLength(100);
        validator.property(ConfigurationDTO.APPLICATION_DESCRIPTION, SystemKeys.Configurations.APPLICATION_DESCRIPTION).maxLength(300);
        validator.property(ConfigurationDTO.APPLICATION_USERNAME, SystemKeys.Configurations.APPLICATION_USERNAME).maxLength(100);
        // The time zone must be one of the ids listed by the localization service; the country
        // check below follows the same pattern.
        validator.property(ConfigurationDTO.TIME_ZONE_ID, SystemKeys.Configurations.TIME_ZONE_ID).anyOf(localizationService.listTimeZoneIds());

        // A DTO with no defined set is treated as defining nothing, so for a non-global
        // configuration most conditional rules below are skipped.
        final Set<String> defined = CollectionHelper.orEmpty(dto.getDefinedProperties());
        for (final Map.Entry<Property<?, ?>, MessageKey> entry : REQUIRED_PROPERTIES.entrySet()) {
            // Example: a non-global configuration defining only the country gets just COUNTRY
            // required; the global default gets every entry of the map required.
            if (global || defined.contains(entry.getKey().getName())) {
                // For global, treat all required. For others treat only the defined ones.
                validator.property(entry.getKey(), entry.getValue()).required();
            }
        }
        // Username length rule: either bound optional, minimum at least 2, maximum at most 50,
        // applied only when the property is defined.
        final Runnable validateUsernameLengthDefined = () -> {
            if (defined.contains(ConfigurationDTO.USERNAME_LENGTH.getName())) {
                final org.alnovel.impl.utils.validation.Property usernameLengthProperty = validator.property(ConfigurationDTO.USERNAME_LENGTH, SystemKeys.Configurations.USERNAME_LENGTH);
                usernameLengthProperty.range(RangeOptionalType.BOTH_OPTIONAL);
                usernameLengthProperty.nested(IntegerRangeDTO.MIN, GeneralKeys.Ui.RANGE_MIN).greaterEquals(2);
                usernameLengthProperty.nested(IntegerRangeDTO.MAX, GeneralKeys.Ui.RANGE_MAX).lessEquals(50);
            }
        };
        // With a generated username length defined and generation on, the generated length must
        // lie between 2 and 50 and the manual length is not checked, since onBeforeSave clears it.
        // In every other case the manual length rule runs.
        if (defined.contains(ConfigurationDTO.GENERATED_USERNAME_LENGTH.getName())) {
            if (Boolean.TRUE.equals(dto.getGeneratedUsername())) {
                validator.property(ConfigurationDTO.GENERATED_USERNAME_LENGTH, SystemKeys.Configurations.GENERATED_USERNAME_LENGTH).between(2, 50);
            } else {
                validateUsernameLengthDefined.run();
            }
        } else {
            validateUsernameLengthDefined.run();
        }
        validator.property(ConfigurationDTO.REGEX_FOR_USERNAME, SystemKeys.Configurations.REGEX_FOR_USERNAME).maxLength(500);

        validator.property(ConfigurationDTO.COUNTRY, SystemKeys.Configurations.COUNTRY).anyOf(localizationService.listCountryCodes());

        // Example: 30 fails the lower bound of 40 and 100000 fails the upper bound of 99999; 500
        // passes.
        if (defined.contains(ConfigurationDTO.MAX_RESULTS.getName())) {
            final org.alnovel.impl.utils.validation.Property maxResultsProperty = validator.property(ConfigurationDTO.MAX_RESULTS, SystemKeys.Configurations.MAX_RESULTS);
            // Between 40 and 99999
            maxResultsProperty.lessEquals(MAX_RESULTS);
            maxResultsProperty.greaterEquals(40);
        }
        if (global) {
            // The global default must set max log entries, between 0 and 1000000; other
            // configurations are not checked for it.
            validator.property(ConfigurationDTO.MAX_LOG_ENTRIES, SystemKeys.Configurations.MAX_LOG_ENTRIES).between(0, 1000000).required();
        }

        // The parent's effective values, read by the result type checks below to learn whether
        // maps are enabled above this configuration.
        final ConfigurationAccessor parentAccessor = configurationHandler.getAccessor(parent, null, false);
        if (defined.contains(ConfigurationDTO.MAX_RESULTS_ON_MAP.getName())) {
            validator.property(ConfigurationDTO.MAX_RESULTS_ON_MAP, SystemKeys.Configurations.MAX_RESULTS_ON_MAP).lessEquals(MAX_RESULTS);
        }
        if (defined.contains(ConfigurationDTO.DEFAULT_MAP_LOCATION.getName())) {
            validator.property(ConfigurationDTO.DEFAULT_MAP_LOCATION, SystemKeys.Configurations.DEFAULT_MAP_LOCATION).latLong();
        }
        if (defined.contains(ConfigurationDTO.DEFAULT_MAP_ZOOM_WEB.getName())) {
            // Both map zoom levels must lie between 0 and 20 when defined.
            validator.property(ConfigurationDTO.DEFAULT_MAP_ZOOM_WEB, SystemKeys.Configurations.DEFAULT_MAP_ZOOM_WEB).between(0, 20);
        }
        if (defined.contains(ConfigurationDTO.DEFAULT_MAP_ZOOM_MOBILE.getName())) {
            validator.property(ConfigurationDTO.DEFAULT_MAP_ZOOM_MOBILE, SystemKeys.Configurations.DEFAULT_MAP_ZOOM_MOBILE).between(0, 20);
        }
        if (defined.contains(ConfigurationDTO.MAP_DIRECTORY_FIELD.getName())) {
            validator.property(ConfigurationDTO.MAP_DIRECTORY_FIELD, SystemKeys.Configurations.MAP_DIRECTORY_FIELD).entity(UserCustomField.class, new BaseEntityValidation<UserCustomField>() {
                @Override
                protected boolean isValid(final Object property, final Object value, final UserCustomField entity) {
                    // The chosen map directory field must be an enumerated custom field, the same
                    // kind getData offers.
                    return entity.getType().isEnumerated();
                }
            });
        }
        if (defined.contains(ConfigurationDTO.ADS_RESULT_TYPE.getName())) {
            validator.property(ConfigurationDTO.ADS_RESULT_TYPE, SystemKeys.Configurations.ADS_RESULT_TYPE).add((p, s, ctx) -> {
                // A MAP result needs map use not disabled in the DTO, where null counts as
                // allowed, and enabled in the parent. Example: useMap null with the parent's map
                // on passes; useMap false fails with INVALID_AD_MAP_RESULT_TYPE.
                if (dto.getAdsResultType() == ResultType.MAP) {
                    // Check if map is enable for ads
                    if ((dto.getUseMap() == null || dto.getUseMap()) && parentAccessor.isUseMap()) {
                        // Result type ok
                    } else {
                        // The use map is disabled, so the ads result type cannot be map
                        return new ValidationError(SystemKeys.Configurations.INVALID_AD_MAP_RESULT_TYPE);
                    }
                }
                return null;
            });
        }
        if (defined.contains(ConfigurationDTO.USERS_RESULT_TYPE.getName())) {
            // Same rule as for ads, reported with INVALID_USER_MAP_RESULT_TYPE.
            validator.property(ConfigurationDTO.USERS_RESULT_TYPE, SystemKeys.Configurations.USERS_RESULT_TYPE).add((p, s, ctx) -> {
                if (dto.getUsersResultType() == ResultType.MAP) {
                    // Check if map is enable for users
                    if ((dto.getUseMap() == null || dto.getUseMap()) && parentAccessor.isUseMap()) {
                        // Result type ok
                    } else {
                        // The use map is disabled, so the users result type cannot be map
                        return new ValidationError(SystemKeys.Configurations.INVALID_USER_MAP_RESULT_TYPE);
                    }
                }
                return null;
            });
        }
        // Two checks on defined allowed languages, each reported at most once: no two languages
        // may share a builtin template, and every language must belong to the session's network.
        if (defined.contains(ConfigurationDTO.ALLOWED_LANGUAGES.getName())) {
            final Set<BuiltinLanguage> templates = new HashSet<BuiltinLanguage>();
            final Set<Language> languages = conversionHandler.convertSet(Language.class, dto.getAllowedLanguages());
            final org.alnovel.impl.utils.validation.Property allowedLanguagesProperty = validator.property(ConfigurationDTO.ALLOWED_LANGUAGES, SystemKeys.Configurations.ALLOWED_LANGUAGES);
            for (final Language language : languages) {
                // Set.add returns false for a template already seen. Example: two languages on the
                // same template raise ERROR_DUPLICATE_LOCALE_IN_ALLOWED_LANGUAGES.
                if (!templates.add(language.getTemplate())) {
                    allowedLanguagesProperty.invalid(SystemKeys.Configurations.ERROR_DUPLICATE_LOCALE_IN_ALLOWED_LANGUAGES);
                    break;
                }
            }
            final Network network = getSessionData().getNetwork();
            for (final Language language : languages) {
                if (!Objects.equals(language.getNetwork(), network)) {
                    allowedLanguagesProperty.invalid();
                    break;
                }
            }
        }

        // The root URL must parse as a URL of at most 255 characters. It is required for the
        // global default or a configuration defining its own URL; otherwise the parent's URL is
        // examined instead of the DTO's.
        final org.alnovel.impl.utils.validation.Property rootUrlProperty = validator.property(ConfigurationDTO.ROOT_URL, SystemKeys.Configurations.ROOT_URL);
        rootUrlProperty.url().maxLength(255);
        final boolean useStandardRootUrl = !global && !dto.isDefineRootUrl();
        String rootUrl;
        if (useStandardRootUrl) {
            // Uses the parent root url
            rootUrl = parent == null ? null : parent.getRootUrl();
        } else {
            rootUrlProperty.required();
            rootUrl = dto.getRootUrl();
        }

        // With no URL to examine, for example a new configuration without parent that does not
        // define one, the reserved-word, path and uniqueness checks are all skipped.
        if (rootUrl != null) {
            try {
                final URL url = new URL(rootUrl);
                // Each segment of the URL path is tested against the reserved URIs, and any
                // reserved segment marks the root URL invalid. Example: path "/a/b" splits into
                // "", "a" and "b".
                final String parts[] = url.getPath().split("/");
                for (final String part : parts) {
                    if (ReservedUris.isReserved(part)) {
                        rootUrlProperty.invalid(SystemKeys.Configurations.ERROR_ROOT_URL_CONTAINS_RESERVED_WORD);
                    }
                }
            } catch (final MalformedURLException e) {
                // Ignore, as the url is validated by the url rule
            }
            // The regex allows word characters, dots, hyphens, plus and slash, but any slash is
            // then rejected with ERROR_INVALID_PATH, so a valid path is a single segment that is
            // not a reserved URI.
            final org.alnovel.impl.utils.validation.Property pathProperty = validator.property(ConfigurationDTO.PATH, SystemKeys.Configurations.PATH)
                    .regex("^[\\w\\.\\-\\+\\/]+$").noneOf(ReservedUris.all());
            final String path = dto.getPath();
            if (StringUtils.contains(path, "/")) {
                pathProperty.invalid(SystemKeys.Configurations.ERROR_INVALID_PATH);
            } else {

                // Uniqueness is checked for non-global configurations that define their root URL
                // or have a path. Among configurations defining their root URL, the same URL and
                // path (null matching null) may exist once, excluding this configuration by id.
                if (!global && (dto.isDefineRootUrl() || StringHelper.isNotBlank(path))) {
                    // It is not allowed to have two configurations with the same url.
                    final DBQuery<?> urlQuery = rawEntityManagerHandler.from($).where(
                            $.rootUrl.eq(rootUrl),
                            path == null ? $.path.isNull() : $.path.eq(path),
                            $.defineRootUrl.isTrue(),
                            dto.isPersistent() ? $.id.ne(dto.getId()) : $.id.isNotNull());
                    // The key and the field carrying the error depend on the path: with no path
                    // the root URL is flagged under a key built from the URL; otherwise the path
                    // is flagged under URL plus "/" plus path.
                    if (StringHelper.isBlank(path)) {
                        rootUrlProperty.unique("configurationUrl_" + rootUrl, urlQuery);
                    } else {
                        pathProperty.unique("configurationUrl_" + rootUrl + "/" + path, urlQuery);
                    }
                }
            }
        }
        validator.property(ConfigurationDTO.API_URL, SystemKeys.Configurations.API_URL).url();
        // JPEG quality must lie between 0 and 100.
        validator.property(ConfigurationDTO.JPEG_QUALITY, SystemKeys.Configurations.JPEG_QUALITY).between(0, 100);

        // A defined user format needs a separator and one to five profile fields; the same rule is
        // applied to the managers and the others format.
        if (defined.contains(ConfigurationDTO.USER_FORMAT_FOR_MANAGERS.getName())) {
            final org.alnovel.impl.utils.validation.Property userFormatProperty = validator.property(ConfigurationDTO.USER_FORMAT_FOR_MANAGERS, SystemKeys.Configurations.USER_FORMAT_FOR_MANAGERS);
            userFormatProperty.nested(UserFormatConfigurationDTO.SEPARATOR, SystemKeys.Configurations.USER_FORMAT_SEPARATOR).required();
            userFormatProperty.nested(UserFormatConfigurationDTO.PROFILE_FIELDS, SystemKeys.Configurations.USER_FORMAT_FIELDS).required().maxElements(MAX_USER_FORMAT_FIELDS);
        }
        if (defined.contains(ConfigurationDTO.USER_FORMAT_FOR_OTHERS.getName())) {
            final org.alnovel.impl.utils.validation.Property userFormatProperty = validator.property(ConfigurationDTO.USER_FORMAT_FOR_OTHERS, SystemKeys.Configurations.USER_FORMAT_FOR_OTHERS);
            userFormatProperty.nested(UserFormatConfigurationDTO.SEPARATOR, SystemKeys.Configurations.USER_FORMAT_SEPARATOR).required();
            userFormatProperty.nested(UserFormatConfigurationDTO.PROFILE_FIELDS, SystemKeys.Configurations.USER_FORMAT_FIELDS).required().maxElements(MAX_USER_FORMAT_FIELDS);
        }

        final AccountNumberConfigurationDTO an = dto.getAccountNumberConfiguration();
        // Only an enabled, defined account number configuration is checked: its script must be of
        // type ACCOUNT_NUMBER_GENERATION, and its mask goes through the mask rule with the
        // argument 2.
        if (defined.contains(ConfigurationDTO.ACCOUNT_NUMBER_CONFIGURATION.getName()) && an != null && an.isEnabled()) {
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.ACCOUNT_NUMBER_CONFIGURATION, AccountNumberConfigurationDTO.SCRIPT),
                    SystemKeys.Configurations.ACCOUNT_NUMBER_SCRIPT).entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                        @Override
                        protected boolean isValid(final Object property, final Object value, final CustomScript entity) {
                            return entity.getType() == ScriptType.ACCOUNT_NUMBER_GENERATION;
                        }
                    });
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.ACCOUNT_NUMBER_CONFIGURATION, AccountNumberConfigurationDTO.MASK),
                    SystemKeys.Configurations.ACCOUNT_NUMBER_MASK).mask(2);
        }

        final CaptchaConfigurationDTO captcha = dto.getCaptchaConfiguration();
        // A defined captcha configuration needs a provider. INTERNAL then needs a text length of 2
        // to 12, a color and an effect; RECAPTCHA_V2 needs a key.
        if (defined.contains(ConfigurationDTO.CAPTCHA_CONFIGURATION.getName()) && captcha != null) {
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.CAPTCHA_CONFIGURATION, CaptchaConfigurationDTO.PROVIDER),
                    SystemKeys.Configurations.CAPTCHA_PROVIDER)
                    .required();

            if (captcha.getProvider() == CaptchaProvider.INTERNAL) {
                validator.property(
                        NestedProperty.nested(ConfigurationDTO.CAPTCHA_CONFIGURATION, CaptchaConfigurationDTO.TEXT_LENGTH),
                        SystemKeys.Configurations.CAPTCHA_TEXT_LENGTH)
                        .required().between(2, 12);
                validator.property(
                        NestedProperty.nested(ConfigurationDTO.CAPTCHA_CONFIGURATION, CaptchaConfigurationDTO.TEXT_COLOR),
                        SystemKeys.Configurations.CAPTCHA_TEXT_COLOR)
                        .required().color();
                validator.property(
                        NestedProperty.nested(ConfigurationDTO.CAPTCHA_CONFIGURATION, CaptchaConfigurationDTO.EFFECT),
                        SystemKeys.Configurations.CAPTCHA_EFFECT)
                        .required();
            } else if (captcha.getProvider() == CaptchaProvider.RECAPTCHA_V2) {
                validator.property(
                        NestedProperty.nested(ConfigurationDTO.CAPTCHA_CONFIGURATION, CaptchaConfigurationDTO.RECAPTCHA_KEY),
                        SystemKeys.Configurations.CAPTCHA_RECAPTCHA_KEY).required();
                // The secret is only required when the DTO flags it as set; an unflagged secret is
                // not checked, and toEntity keeps the stored one.
                if (captcha.isRecaptchaSecretSet()) {
                    validator.property(
                            NestedProperty.nested(ConfigurationDTO.CAPTCHA_CONFIGURATION, CaptchaConfigurationDTO.RECAPTCHA_SECRET),
                            SystemKeys.Configurations.CAPTCHA_RECAPTCHA_SECRET).required();
                }
            }
        }
        final CustomSessionConfigurationDTO customSession = dto.getCustomSessionConfiguration();
        // An enabled custom session configuration must name a script, and it must be of type
        // SESSION_HANDLING.
        if (defined.contains(ConfigurationDTO.CUSTOM_SESSION_CONFIGURATION.getName()) && (customSession != null && customSession.isEnabled())) {
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.CUSTOM_SESSION_CONFIGURATION, CustomSessionConfigurationDTO.SCRIPT),
                    SystemKeys.Configurations.CUSTOM_SESSION_SCRIPT).required().entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                        @Override
                        protected boolean isValid(final Object property, final Object value, final CustomScript entity) {
                            return entity.getType() == ScriptType.SESSION_HANDLING;
                        }
                    });
        }

        final CustomScriptConfigurationDTO linkGeneration = dto.getLinkGenerationConfiguration();
        // For link generation and notification the script is optional, but when given it must be
        // of the matching type.
        if (defined.contains(ConfigurationDTO.LINK_GENERATION_CONFIGURATION.getName()) && linkGeneration != null) {
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.LINK_GENERATION_CONFIGURATION, CustomScriptConfigurationDTO.SCRIPT),
                    SystemKeys.Configurations.LINK_GENERATION_SCRIPT).entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                        @Override
                        protected boolean isValid(final Object property, final Object value, final CustomScript entity) {
                            return entity.getType() == ScriptType.LINK_GENERATION;
                        }
                    });
        }

        final CustomScriptConfigurationDTO notification = dto.getNotificationConfiguration();
        if (defined.contains(ConfigurationDTO.NOTIFICATION_CONFIGURATION.getName()) && notification != null) {
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.NOTIFICATION_CONFIGURATION, CustomScriptConfigurationDTO.SCRIPT),
                    SystemKeys.Configurations.NOTIFICATION_SCRIPT).entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                        @Override
                        protected boolean isValid(final Object property, final Object value, final CustomScript entity) {
                            return entity.getType() == ScriptType.NOTIFICATION;
                        }
                    });
        }

        // SMTP host, port and from address are required for the global default and for any
        // configuration defining SMTP: host must be an internet address, port a positive integer
        // and from address an email.
        if (global || defined.contains(ConfigurationDTO.SMTP_CONFIGURATION.getName())) {
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.SMTP_CONFIGURATION, SmtpConfigurationDTO.HOST),
                    SystemKeys.Configurations.SMTP_HOST).required().internetAddress();
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.SMTP_CONFIGURATION, SmtpConfigurationDTO.PORT),
                    SystemKeys.Configurations.SMTP_PORT).required().positiveIntegerNonZero();
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.SMTP_CONFIGURATION, SmtpConfigurationDTO.FROM_ADDRESS),
                    SystemKeys.Configurations.SMTP_FROM_ADDRESS).required().email();
        }
        final OutboundSmsConfigurationDTO outboundSms = dto.getOutboundSmsConfiguration();
        // Gateway URL, script, encoding and monthly limit are only validated for an enabled,
        // defined outbound SMS configuration.
        if (defined.contains(ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION.getName()) && outboundSms != null && outboundSms.isEnabled()) {
            final org.alnovel.impl.utils.validation.Property urlProperty = validator.property(
                    NestedProperty.nested(ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION, OutboundSmsConfigurationDTO.GATEWAY_URL),
                    SystemKeys.Configurations.SMS_GATEWAY_URL).maxLength(255);
            // Try to validate the URL. For that, replace all variables by their names
            final String gatewayUrl = outboundSms.getGatewayUrl();
            if (StringHelper.isNotBlank(gatewayUrl)) {
                // To validate a URL containing variables, each match of the variable pattern is
                // replaced by its first captured group, and the resulting text is tested with
                // UrlValidation.
                final Matcher m = StringHelper.VARIABLE_PATTERN.matcher(gatewayUrl);
                final StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    // quoteReplacement keeps '$' or '\' in the captured text from being read as
                    // group references by appendReplacement.
                    m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1)));
                }
                m.appendTail(sb);
                if (!UrlValidation.isValid(sb.toString())) {
                    urlProperty.invalid();
                }
            }
            // The gateway URL is required only when no script is set; with a script, the script
            // must be of type OUTBOUND_SMS.
            if (outboundSms.getScript() == null) {
                // Note that this validation only occurs if enabled - so only require when no script
                urlProperty.required();
            } else {
                validator.property(
                        NestedProperty.nested(ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION, OutboundSmsConfigurationDTO.SCRIPT),
                        SystemKeys.Configurations.SMS_SCRIPT).entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                            @Override
                            protected boolean isValid(final Object property, final Object value, final CustomScript entity) {
                                return entity.getType() == ScriptType.OUTBOUND_SMS;
                            }
                        });
            }
            final org.alnovel.impl.utils.validation.Property encodingProperty = validator.property(
                    NestedProperty.nested(ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION, OutboundSmsConfigurationDTO.ENCODING),
                    SystemKeys.Configurations.SMS_ENCODING).characterEncoding();
            // The encoding must be a valid character encoding when given, and is required only
            // when ASCII-only is off, since toEntity sets UTF-8 for ASCII-only.
            if (!outboundSms.isAsciiOnly()) {
                // Only required if not ASCII only
                encodingProperty.required();
            }
            // The monthly message limit may be zero but not negative.
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION, OutboundSmsConfigurationDTO.MAX_MESSAGES_PER_MONTH),
                    SystemKeys.Configurations.SMS_MAX_MESSAGES_PER_MONTH).positiveOrZero();
        }
        final DynamicOidcClientConfigurationDTO dynamicOidcClientConfigurationDTO = dto.getDynamicOidcClientConfiguration();
        // For an enabled, defined OIDC client configuration the scopes are required, and each
        // scope requires its matching list, the same pairing onBeforeSave uses when clearing
        // lists.
        if (defined.contains(ConfigurationDTO.DYNAMIC_OIDC_CLIENT_CONFIGURATION.getName()) && dynamicOidcClientConfigurationDTO != null && dynamicOidcClientConfigurationDTO.isEnabled()) {
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.DYNAMIC_OIDC_CLIENT_CONFIGURATION, DynamicOidcClientConfigurationDTO.SCOPES),
                    AccessKeys.OidcClients.SCOPES).required();

            // orEmpty lets a missing scope set pass the contains checks; the required rule above
            // reports it.
            final Set<Scope> scopes = CollectionHelper.orEmpty(dynamicOidcClientConfigurationDTO.getScopes());
            // If scopes contains ACCOUNT_HISTORY or ACCOUNT_STATUS, we must require accounts
            if (scopes.contains(Scope.ACCOUNT_HISTORY) || scopes.contains(Scope.ACCOUNT_STATUS)) {
                validator.property(
                        NestedProperty.nested(ConfigurationDTO.DYNAMIC_OIDC_CLIENT_CONFIGURATION, DynamicOidcClientConfigurationDTO.ACCOUNTS),
                        AccessKeys.OidcClients.ACCOUNTS).required();
            }
            // If scopes contains PAYMENT, we must require payment types
            if (scopes.contains(Scope.PAYMENT)) {
                validator.property(
                        NestedProperty.nested(ConfigurationDTO.DYNAMIC_OIDC_CLIENT_CONFIGURATION, DynamicOidcClientConfigurationDTO.PAYMENTS),
                        AccessKeys.OidcClients.PAYMENTS).required();
            }
            // If scopes contains TICKETS, we must require ticket types
            if (scopes.contains(Scope.TICKETS)) {
                validator.property(
                        NestedProperty.nested(ConfigurationDTO.DYNAMIC_OIDC_CLIENT_CONFIGURATION, DynamicOidcClientConfigurationDTO.TICKETS),
                        AccessKeys.OidcClients.TICKETS).required();
            }
            // The access token expiration is required and must be a positive, non-zero time
            // interval.
            validator.property(
                    NestedProperty.nested(ConfigurationDTO.DYNAMIC_OIDC_CLIENT_CONFIGURATION, DynamicOidcClientConfigurationDTO.ACCESS_TOKEN_EXPIRATION),
                    AccessKeys.OidcClients.ACCESS_TOKEN_EXPIRATION).required().positiveIntegerNonZero().timeInterval();
        }
        // Address and image are never accepted as the account title or among the account fields.
        validator.property(ConfigurationDTO.PROFILE_FIELD_IN_ACCOUNT_TITLE, SystemKeys.Configurations.PROFILE_FIELDS_ACCOUNT_TITLE).noneOf(BasicProfileField.ADDRESS, BasicProfileField.IMAGE);
        validator.property(ConfigurationDTO.PROFILE_FIELDS_IN_ACCOUNT, SystemKeys.Configurations.PROFILE_FIELDS_IN_ACCOUNT).noneOf(BasicProfileField.ADDRESS, BasicProfileField.IMAGE);
        validator.property(ConfigurationDTO.PLAY_STORE_URL_MOBILE, SystemKeys.Configurations.PLAY_STORE_URL_MOBILE).url().maxLength(255);
        validator.property(ConfigurationDTO.APPLE_STORE_URL_MOBILE, SystemKeys.Configurations.APPLE_STORE_URL_MOBILE).url().maxLength(255);
        validator.property(ConfigurationDTO.LOGIN_URL, SystemKeys.Configurations.LOGIN_URL).url().maxLength(255);
        validator.property(ConfigurationDTO.LOGOUT_URL, SystemKeys.Configurations.LOGOUT_URL).url().maxLength(255);
        // Both remote address block times must be valid time intervals when given.
        validator.property(ConfigurationDTO.REMOTE_ADDRESS_BLOCK_TIME, SystemKeys.Configurations.REMOTE_ADDRESS_BLOCK_TIME).timeInterval();
        validator.property(ConfigurationDTO.REMOTE_ADDRESS_BLOCK_TIME_BY_BLOCKED_USERS, SystemKeys.Configurations.REMOTE_ADDRESS_BLOCK_TIME_BY_BLOCKED_USERS).timeInterval();

        // When both group sets are defined, their flattened forms are compared with
        // CollectionHelper.containsAll, and the user search groups are flagged when the comparison
        // fails.
        if (defined.contains(ConfigurationDTO.GROUPS_FOR_USER_SEARCH_IN_MENU.getName()) && defined.contains(ConfigurationDTO.GROUPS_FOR_USER_SEARCH.getName())) {
            final boolean allGroupsMatches = CollectionHelper.containsAll(groupsHandler.flattenVOs(dto.getGroupsForUserSearchInMenu()), groupsHandler.flattenVOs(dto.getGroupsForUserSearch()));
            if (!allGroupsMatches) {
                validator.property(ConfigurationDTO.GROUPS_FOR_USER_SEARCH, SystemKeys.Configurations.GROUPS_FOR_USER_SEARCH).invalid(SystemKeys.Configurations.ERROR_INVALID_GROUPS_FOR_USER_SEARCH_FOR_GUEST);
            }
        }
        // Only a newly submitted, non-blank private key is checked: the app is instantiated from
        // it, and a failure caused by an AppNotificationException becomes a validation error on
        // the key.
        if (dto.isFirebasePrivateKeySet() && StringHelper.isNotBlank(dto.getFirebasePrivateKey())) {
            validator.property(ConfigurationDTO.FIREBASE_PRIVATE_KEY, SystemKeys.Configurations.FIREBASE_PRIVATE_KEY).add((p, s, ctx) -> {
                try {
                    appNotificationHandler.instantiateApp(dto.getFirebasePrivateKey());
                    return null;
                } catch (final Exception e) {
                    getLogger().error("Invalid Firebase JSON private key", e);
                    // Any other failure propagates: runtime exceptions as they are, checked
                    // exceptions wrapped in a RuntimeException.
                    final AppNotificationException anException = ExceptionHelper.findCause(e, AppNotificationException.class);
                    if (anException != null) {
                        return ValidationErrors.invalid();
                    }
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    throw new RuntimeException(e);
                }
            });
        }
        // The image is never accepted as a privacy-controlled profile field.
        validator.property(ConfigurationDTO.PRIVACY_CONTROLLED_PROFILE_FIELDS, SystemKeys.Configurations.PRIVACY_CONTROLLED_PROFILE_FIELDS).noneOf(BasicProfileField.IMAGE);
        return validator;
    }

    /**
     * Converts an entity or an accessor to a DTO; reading through a bean wrapper lets both work.
     * After the generic conversion, the excluded properties are built by hand: SMTP and captcha
     * without their password and secret, SMS without password and with UTF-8 when the encoding is
     * blank, guest fields only when defined, user formats, default image and profile fields. The
     * map server API key and the private key are never copied.
     */
    private ConfigurationDTO anyToDTO(final Object entity) {
        // Common stuff
        final ConfigurationDTO dto = conversionHandler.convertExcluding(ConfigurationDTO.class, entity, EXCLUDED_PROPERTIES_FROM_CONVERSION);

        // Each excluded property below is read by name through this wrapper, so the source type
        // does not matter.
        final BeanWrapper wrapper = InvocationContext.wrap(entity);

        // Map server api key is deliberately not exposed

        // SMTP settings
        final SmtpConfiguration smtp = (SmtpConfiguration) wrapper.getPropertyValue(ConfigurationDTO.SMTP_CONFIGURATION.getName());
        if (smtp != null) {
            dto.setSmtpConfiguration(conversionHandler.convertExcluding(SmtpConfigurationDTO.class, smtp, SmtpConfigurationDTO.PASSWORD));
        }

        // Outbound SMS settings
        final OutboundSmsConfiguration sms = (OutboundSmsConfiguration) wrapper.getPropertyValue(ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION.getName());
        // The SMS password is excluded here; toEntity restores the stored one when no new value is
        // flagged.
        if (sms != null) {
            final OutboundSmsConfigurationDTO smsDTO = conversionHandler.convertExcluding(OutboundSmsConfigurationDTO.class, sms, OutboundSmsConfigurationDTO.PASSWORD);
            dto.setOutboundSmsConfiguration(smsDTO);
            // A blank stored encoding is shown as UTF-8, the same value toEntity stores for
            // ASCII-only configurations.
            if (StringHelper.isBlank(smsDTO.getEncoding())) {
                smsDTO.setEncoding("UTF-8");
            }
        }

        // Captcha settings
        final CaptchaConfiguration captcha = (CaptchaConfiguration) wrapper.getPropertyValue(ConfigurationDTO.CAPTCHA_CONFIGURATION.getName());
        if (captcha != null) {
            dto.setCaptchaConfiguration(conversionHandler.convertExcluding(CaptchaConfigurationDTO.class, captcha, CaptchaConfigurationDTO.RECAPTCHA_SECRET));
        }

        // Guest fields undefined on the source give null; when defined, toGuestProfileFieldsDTOs
        // returns one entry per profile field.
        if (dto.getDefinedProperties().contains(ConfigurationDTO.GUEST_PROFILE_FIELDS.getName())) {
            final Collection<ConfigurationGuestProfileField> configGuestProfileFields = (Collection<ConfigurationGuestProfileField>) wrapper.getPropertyValue(ConfigurationDTO.GUEST_PROFILE_FIELDS.getName());
            final List<ConfigurationGuestProfileFieldDTO> guestProfileFields = toGuestProfileFieldsDTOs(configGuestProfileFields);
            dto.setGuestProfileFields(guestProfileFields);
        } else {
            dto.setGuestProfileFields(null);
        }

        // Each user format is copied field by field, with profile fields converted to VOs; a null
        // format leaves the DTO value unset.
        final UserFormatConfiguration managersFormat = (UserFormatConfiguration) wrapper.getPropertyValue(ConfigurationDTO.USER_FORMAT_FOR_MANAGERS.getName());
        if (managersFormat != null) {
            final UserFormatConfigurationDTO managersFormatDto = new UserFormatConfigurationDTO();
            managersFormatDto.setSeparator(managersFormat.getSeparator());
            managersFormatDto.setProfileFields(profileFieldHandler.toVOs(managersFormat.getProfileFields()));
            dto.setUserFormatForManagers(managersFormatDto);
        }
        final UserFormatConfiguration usersFormat = (UserFormatConfiguration) wrapper.getPropertyValue(ConfigurationDTO.USER_FORMAT_FOR_OTHERS.getName());
        if (usersFormat != null) {
            final UserFormatConfigurationDTO othersFormatDto = new UserFormatConfigurationDTO();
            othersFormatDto.setSeparator(usersFormat.getSeparator());
            othersFormatDto.setProfileFields(profileFieldHandler.toVOs(usersFormat.getProfileFields()));
            dto.setUserFormatForOthers(othersFormatDto);
        }
        // The stored default image, whether a temp upload or a saved image, is converted to an
        // ImageVO.
        dto.setDefaultUserImage(conversionHandler.convert(ImageVO.class, wrapper.getPropertyValue(ConfigurationDTO.DEFAULT_USER_IMAGE.getName())));

        final Collection<ProfileField> privacyControlledProfileFields = (Collection<ProfileField>) wrapper.getPropertyValue(ConfigurationDTO.PRIVACY_CONTROLLED_PROFILE_FIELDS.getName());
        // Both profile field collections are wrapped in new HashSets.
        dto.setPrivacyControlledProfileFields(new HashSet<>(profileFieldHandler.toVOs(privacyControlledProfileFields)));
        final Collection<ProfileField> profileFieldsInAccount = (Collection<ProfileField>) wrapper.getPropertyValue(ConfigurationDTO.PROFILE_FIELDS_IN_ACCOUNT.getName());
        dto.setProfileFieldsInAccount(new HashSet<>(profileFieldHandler.toVOs(profileFieldsInAccount)));
        dto.setProfileFieldInAccountTitle(profileFieldHandler.toVO((ProfileField) wrapper.getPropertyValue(ConfigurationDTO.PROFILE_FIELD_IN_ACCOUNT_TITLE.getName())));

        return dto;
    }

    private <T> DBQuery<T> applyNetwork(final DBQuery<T> query) {
        final Network network = getSessionData().getNetwork();
        // The same query is returned for chaining; a session outside any network only sees
        // configurations whose network is null.
        query.where(network == null ? $.network().isNull() : $.network().eq(network));
        return query;
    }

    /**
     * Filters the query by the configurations visible to the logged user, when not allowed to view all
     */
    private void filterByVisibleConfigurations(final QConfiguration property, final DBQuery<?> query) {
        // Users with SYSTEM_CONFIGURATION_VIEW get no extra condition. Users without it are
        // limited to the configurations they manage specifically; when they manage none, the
        // condition id IS NULL matches no row, so the result is empty.
        final List<Long> configurationIds = getSessionData().getProducts().admin().getManageSpecificConfigurations()
                .stream()
                .map(Configuration::getId)
                .collect(Collectors.toList());
        if (!hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) && configurationIds.isEmpty()) {
            query.where(property.id.isNull());
        } else if (!hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW)) {
            query.where(property.id.in(configurationIds));
        }
    }

    /**
     * Finds the first stored guest field for the given profile field and converts it, with the
     * profile field passed through the handler; returns null when none is stored.
     */
    private ConfigurationGuestProfileFieldDTO getGuestProfileField(final ProfileField field, final Collection<ConfigurationGuestProfileField> fields) {
        return CollectionHelper.orEmpty(fields).stream()
                .filter(it -> field.equals(it.getProfileField()))
                .findFirst()
                .map(it -> {
                    final ConfigurationGuestProfileFieldDTO dto = conversionHandler.convertExcluding(ConfigurationGuestProfileFieldDTO.class, it, ConfigurationGuestProfileFieldDTO.PROFILE_FIELD);
                    dto.setProfileField(profileFieldHandler.toVO(it.getProfileField()));
                    return dto;
                }).orElseGet(() -> null);
    }

    /**
     * @return True if the SMTP client configurations were changed
     */
    private boolean hasChangedSenderSettings(final SmtpConfiguration current, final SmtpConfiguration previous) {
        // Both null means unchanged; exactly one null, tested with XOR, means changed. Otherwise
        // only host, password, port, security and user are compared, so other SMTP settings never
        // evict the mail sender.
        if (current == null && previous == null) {
            return false;
        }
        if (current == null ^ previous == null) {
            return true;
        }
        return !Objects.equals(current.getHost(), previous.getHost())
                || !Objects.equals(current.getPassword(), previous.getPassword())
                || !Objects.equals(current.getPort(), previous.getPort())
                || !Objects.equals(current.getSecurity(), previous.getSecurity())
                || !Objects.equals(current.getUser(), previous.getUser());
    }

    /**
     * True only when the property was defined before and is no longer; newly defining a property
     * returns false.
     */
    private boolean isDefinedChanged(final Configuration current, final Configuration previous, final String property) {
        final Set<String> defined = current.getDefinedProperties();
        return previous.getDefinedProperties().contains(property) && !defined.contains(property);
    }

    /**
     * Same test for the locked set: true only when a previously locked property is no longer
     * locked.
     */
    private boolean isLockedChanged(final Configuration current, final Configuration previous, final String property) {
        final Set<String> locked = current.getLockedProperties();
        return previous.getLockedProperties().contains(property) && !locked.contains(property);
    }

    /**
     * Loads the configurations whose set contains the group and removes it from each through a
     * bean wrapper, using the property name of the path. Returns whether any configuration was
     * found, which removeGroup uses to decide on cache eviction.
     */
    private boolean removeFromGroup(final UserGroup groupToRemove, final SetPath<? super UserGroup, ?> property) {
        final List<Configuration> configurations = from().where(property.contains(groupToRemove)).list($);
        final String propertyName = PropertyHelper.getPropertyName(property);
        for (final Configuration config : configurations) {
            final BeanWrapper wrapper = InvocationContext.wrap(config);
            // The cast assumes the property holds a Set; every path removeGroup passes refers to a
            // set of groups.
            final Set<BasicGroup> groups = (Set<BasicGroup>) wrapper.getPropertyValue(propertyName);
            groups.remove(groupToRemove);
        }
        return !configurations.isEmpty();
    }

    /**
     * Formats 31 December 2000 with the locale's short date format and infers separator and order.
     * Months in GregorianCalendar start at 0, so 11 is December. The date is chosen so that day,
     * month and year parts can be told apart.
     */
    private DateFormat resolveDateFormat(final Locale locale) {
        // Get the date format for the given locale
        final java.text.DateFormat javaDateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, locale);

        // Parse a date pattern - we use 2000-12-31 for unambiguity
        final GregorianCalendar calendar = new GregorianCalendar(2000, 11, 31);
        // Whitespace is removed so a space-padded format still yields a single-character
        // separator.
        final String strDate = javaDateFormat.format(calendar.getTime()).replaceAll("\\s+", "");

        // The separator defaults to hyphen
        char separator = '-';
        // But try to resolve the separator from the text
        final Matcher m = Pattern.compile("\\w+([^\\w]).*").matcher(strDate);
        // The separator is the first non-word character after the first run of word characters;
        // without a match it stays '-'. Example: "12/31/00" gives '/'.
        if (m.find()) {
            separator = m.group(1).charAt(0);
        }

        // Order of the fields
        String order = "YMD";

        // Try to detect the order
        final int year = strDate.indexOf("00");
        // Order defaults to YMD. When "00", "12" and "31" are all found and the year is not before
        // the month, the year is last: "12/31/00" gives MDY, "31.12.00" gives DMY, "2000/12/31"
        // keeps YMD.
        final int month = strDate.indexOf("12");
        final int day = strDate.indexOf("31");
        if (year >= 0 && month >= 0 && day >= 0 && year >= month) {
            // The year is not before the month, so it is last
            order = month < day ? "MDY" : "DMY";
        }

        // An order and separator pair that DateFormat does not support falls back to YMD_DASH.
        try {
            // We may get an invalid combination here
            return DateFormat.forOrderAndSeparator(order, separator);
        } catch (final Exception e) {
            // Defaults to yyyy-MM-dd which should work for anyone, although not standard
            return DateFormat.YMD_DASH;
        }
    }

    private NumberFormat resolveNumberFormat(final Locale locale) {
        // Only the locale's decimal separator is used; a separator NumberFormat does not support
        // falls back to PERIOD_AS_DECIMAL.
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        try {
            // For the decimal format, just test the decimal separator
            return NumberFormat.fromDecimalSeparator(symbols.getDecimalSeparator());
        } catch (final Exception e) {
            // Defaults to period which should work for anyone, although not standard
            return NumberFormat.PERIOD_AS_DECIMAL;
        }
    }

    private TimeFormat resolveTimeFormat(final Locale locale) {
        // Parse a time pattern
        final java.text.DateFormat javaDateFormat = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, locale);
        // Formats 16:15 in the locale's short time style, with whitespace removed. A 24-hour
        // locale shows "16"; a 12-hour one shows 4, as in "4:15PM", giving H12.
        final GregorianCalendar calendar = new GregorianCalendar(2000, 11, 31, 16, 15);
        final String textTime = javaDateFormat.format(calendar.getTime()).replaceAll("\\s+", "");
        return textTime.contains("16") ? TimeFormat.H24 : TimeFormat.H12;
    }

    /**
     * Stamps the date on the configuration and recursively on every descendant through
     * getChildren.
     */
    private void setApiDescriptorLastModified(final Configuration entity, final Date now) {
        entity.setApiDescriptorLastModified(now);
        for (final Configuration child : entity.getChildren()) {
            setApiDescriptorLastModified(child, now);
        }
    }

    /**
     * Same recursion as above, for the sitemap date.
     */
    private void setSitemapLastModified(final Configuration entity, final Date now) {
        entity.setSitemapLastModified(now);
        for (final Configuration child : entity.getChildren()) {
            setSitemapLastModified(child, now);
        }
    }

    /**
     * True for a new configuration. On update, true when the application name changed or stopped
     * being defined or locked, when the root URL changed or stopped being defined, or when the
     * path changed; otherwise false.
     */
    private boolean shouldUpdateApiDescriptorLastModified(final Configuration after, final Configuration before) {
        if (before == null) {
            return true;
        }
        boolean result = false;
        if (before != null) {
            final String property = ConfigurationDTO.APPLICATION_NAME.getName();
            if (isLockedChanged(after, before, property) || isDefinedChanged(after, before, property) ||
                    !Objects.equals(after.getApplicationName(), before.getApplicationName())) {
                result = true;
            }
            if (!result) {
                if (isDefinedChanged(after, before, ConfigurationDTO.ROOT_URL.getName()) ||
                        !Objects.equals(after.getRootUrl(), before.getRootUrl())) {
                    result = true;
                }
            }
            if (!result) {
                if (!Objects.equals(after.getPath(), before.getPath())) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * True for a new configuration. On update, true when the application name changed or stopped
     * being defined or locked, or when the description changed; root URL and path do not affect
     * the sitemap date.
     */
    private boolean shouldUpdateSitemapLastModified(final Configuration after, final Configuration before) {
        final String property = ConfigurationDTO.APPLICATION_NAME.getName();
        boolean result = before == null;
        if (!result) {
            result = isLockedChanged(after, before, property) || isDefinedChanged(after, before, property)
                    || !Objects.equals(after.getApplicationName(), before.getApplicationName())
                    || !Objects.equals(after.getApplicationDescription(), before.getApplicationDescription());
        }
        return result;
    }

    /**
     * Returns one entry per profile field known to the handler, in its order, skipping the account
     * number. Fields without a stored guest setting get a new DTO holding only the profile field.
     * Example: three fields with one stored gives three entries, two of them defaults.
     */
    private List<ConfigurationGuestProfileFieldDTO> toGuestProfileFieldsDTOs(final Collection<ConfigurationGuestProfileField> source) {
        final List<ConfigurationGuestProfileFieldDTO> target = new ArrayList<>();
        for (final ProfileField field : profileFieldHandler.getAllProfileFields()) {
            if (BasicProfileField.ACCOUNT_NUMBER.equals(field)) {
                continue;
            }
            ConfigurationGuestProfileFieldDTO guestProfileField = getGuestProfileField(field, source);
            if (guestProfileField == null) {
                guestProfileField = new ConfigurationGuestProfileFieldDTO();
                guestProfileField.setProfileField(profileFieldHandler.toVO(field));
            }
            target.add(guestProfileField);
        }
        return target;
    }

    /**
     * Update the root url for inherited configurations. This method is called recursively.
     */
    private void updateRootUrl(final Configuration config) {
        // Only children that inherit their root URL copy the parent's and recurse; a child
        // defining its own URL stops the descent on that branch, so its descendants keep their
        // values.
        for (final Configuration child : config.getChildren()) {
            if (!child.isDefineRootUrl()) {
                child.setRootUrl(config.getRootUrl());
                updateRootUrl(child);
            }
        }
    }

}
