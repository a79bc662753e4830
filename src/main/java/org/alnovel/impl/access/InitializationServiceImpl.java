/*
 * Builds the data a client needs at start-up and on its home page, all from the current session.
 * There are four results: basic data (configuration, language, theme, URLs and map settings); the
 * basic data plus header, footer and banners; full initialization data; and home page data. The
 * full data has three branches: setup, guest and logged user. The home data carries last login,
 * dashboard counters, accounts and passwords that need action. Each public entry reads
 * SessionData, then calls many injected services, and the fill overloads put the common fields on
 * every result. The resource cache key is computed on first use and kept in a field for every
 * later call.
 */
package org.alnovel.impl.access;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.RandomStringUtils;
import org.alnovel.AlnovelVersion;
import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.contentmanagement.QMenuEntry;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.marketplace.QAdCategory;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QWizardWithChannels;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QProductRecordType;
import org.alnovel.entities.users.QRecordType;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecord;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.entities.utils.DateRange;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.app.InternalFrontendServiceLocal;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.UserAccountVisibilitySettingsServiceLocal;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.impl.contentmanagement.BannerServiceLocal;
import org.alnovel.impl.contentmanagement.DocumentCategoryServiceLocal;
import org.alnovel.impl.contentmanagement.DocumentServiceLocal;
import org.alnovel.impl.contentmanagement.MenuEntryServiceLocal;
import org.alnovel.impl.contentmanagement.SystemImageCategoryServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.marketplace.OrderServiceLocal;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.messaging.ErrorLogServiceLocal;
import org.alnovel.impl.messaging.MessageServiceLocal;
import org.alnovel.impl.messaging.NotificationServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationImageServiceLocal;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.system.LicenseServiceLocal;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.impl.system.SetupServiceLocal;
import org.alnovel.impl.users.ConnectedUserServiceLocal;
import org.alnovel.impl.users.ContactInfoServiceLocal;
import org.alnovel.impl.users.GeneralReferenceServiceLocal;
import org.alnovel.impl.users.OperatorGroupServiceLocal;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.QuickAccessHandler;
import org.alnovel.impl.users.RecordServiceLocal;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.impl.users.TransactionFeedbackServiceLocal;
import org.alnovel.impl.users.UserFrontendSettingsServiceLocal;
import org.alnovel.impl.users.UserQuickAccessServiceLocal;
import org.alnovel.impl.users.UserRegionalSettingsServiceLocal;
import org.alnovel.impl.utils.InternetAddressListHandler;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.BasicInitializationData;
import org.alnovel.model.access.BasicInitializationWithContentData;
import org.alnovel.model.access.GuestInitializationData;
import org.alnovel.model.access.InitializationData;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.UserInitializationData;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.passwords.PasswordAction;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenPermissionsVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.contentmanagement.contentitems.BannerDetailedVO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.model.contentmanagement.staticcontents.FooterContentVO;
import org.alnovel.model.contentmanagement.staticcontents.HeaderContentVO;
import org.alnovel.model.contentmanagement.staticcontents.HomeContentVO;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.webshoporders.OrderStatus;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.system.licensing.LicenseVO;
import org.alnovel.model.system.networks.NetworkQuery;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.system.setup.SetupData;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.dashboard.DashboardStatusLinkType;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.records.SystemRecordVO;
import org.alnovel.model.users.records.UserRecordVO;
import org.alnovel.model.users.recordtypes.RecordTypeResultsLayout;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeVO;
import org.alnovel.model.users.recordtypes.UserRecordTypeVO;
import org.alnovel.model.users.references.TransactionsAwaitingFeedbackQuery;
import org.alnovel.model.users.users.ConnectedUserSearchData;
import org.alnovel.model.users.users.HomeData;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DimensionsDTO;
import org.alnovel.model.utils.FileSizeDTO;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.model.utils.LocalesData;
import org.alnovel.security.messaging.MessageServiceSecurity;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Most lookups below go through the SessionData of the current caller, so results differ per
 * session, not per bean.
 */
@Service
public class InitializationServiceImpl extends BaseServiceImpl implements InitializationServiceLocal {

    /**
     * Maps each connected-user role to its dashboard link type, read only by
     * getDashboardStatusCounters. It has four entries. A role returned by the connected user
     * search data but absent here makes the counters method throw IllegalStateException instead of
     * skipping that role.
     */
    private final static Map<Role, DashboardStatusLinkType> CONNECTED_USERS_LINK_TYPES = new HashMap<Role, DashboardStatusLinkType>();

    static {
        CONNECTED_USERS_LINK_TYPES.put(Role.ADMIN, DashboardStatusLinkType.CONNECTED_ADMINISTRATORS);
        CONNECTED_USERS_LINK_TYPES.put(Role.BROKER, DashboardStatusLinkType.CONNECTED_BROKERS);
        CONNECTED_USERS_LINK_TYPES.put(Role.MEMBER, DashboardStatusLinkType.CONNECTED_MEMBERS);
        CONNECTED_USERS_LINK_TYPES.put(Role.OPERATOR, DashboardStatusLinkType.CONNECTED_OPERATORS);
    }

    @Autowired
    private AdServiceLocal adService;
    @Autowired
    private GeneralReferenceServiceLocal generalReferenceService;
    @Autowired
    private TransactionFeedbackServiceLocal transactionFeedbackService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private UserAccountVisibilitySettingsServiceLocal accountVisibilitySettingsServiceLocal;
    @Autowired
    private DocumentServiceLocal documentService;
    @Autowired
    private RecordServiceLocal recordService;
    @Autowired
    private DocumentCategoryServiceLocal documentCategoryService;
    @Autowired
    private RecordTypeServiceLocal recordTypeService;
    @Autowired
    private SystemImageCategoryServiceLocal systemImageCategoryService;
    @Autowired
    private MenuEntryServiceLocal menuEntryService;
    @Autowired
    private MessageServiceLocal messageService;
    @Autowired
    private MessageServiceSecurity messageServiceSecurity;
    @Autowired
    private NotificationServiceLocal notificationService;
    @Autowired
    private BannerServiceLocal bannerService;
    @Autowired
    private UserQuickAccessServiceLocal userQuickAccessService;
    @Autowired
    private AlertServiceLocal alertService;
    @Autowired
    private OrderServiceLocal orderService;
    @Autowired
    private IdentityProviderServiceLocal identityProviderService;
    @Autowired
    private ErrorLogServiceLocal errorLogService;
    @Autowired
    private NetworkServiceLocal networkService;
    @Autowired
    private ContactInfoServiceLocal contactInfoService;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private ConnectedUserServiceLocal connectedUserService;
    @Autowired
    private SetupServiceLocal setupService;
    @Autowired
    private LicenseServiceLocal licenseService;
    @Autowired
    private CustomOperationServiceLocal customOperationService;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private UserRegionalSettingsServiceLocal userRegionalSettingsService;
    @Autowired
    private LoginServiceLocal loginService;
    /**
     * Null until the first getResourceCacheKey call. After that it holds the same key for the
     * lifetime of this bean, and every fill reuses it.
     */
    private String _resourceCacheKey;
    @Autowired
    private InternetAddressListHandler internetAddressListHandler;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private PasswordServiceLocal passwordService;
    @Autowired
    private ProductServiceLocal productService;
    @Autowired
    private ConfigurationImageServiceLocal configurationImageService;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private OperatorGroupServiceLocal operatorGroupService;
    @Autowired
    private TrustedDeviceServiceLocal trustedDeviceService;
    @Autowired
    private CustomWizardServiceLocal customWizardService;
    @Autowired
    private UserFrontendSettingsServiceLocal userFrontendSettingsService;
    @Autowired
    private InternalFrontendServiceLocal internalFrontendService;
    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired
    private QuickAccessHandler quickAccessHandler;
    @Autowired
    private TotpServiceLocal totpService;
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    /**
     * Fills only the fields shared by all initialization results. No content, banners, guest or
     * user sections are added.
     */
    @Override
    public BasicInitializationData getBasicInitializationData() throws FrameworkException {
        final SessionData sessionData = this.getSessionData();
        final BasicInitializationData data = new BasicInitializationData();
        fill(sessionData, data);
        return data;
    }

    /**
     * The static type of data makes the call below pick the content overload of fill. That
     * overload adds header, footer and banners on top of the basic fields.
     */
    public BasicInitializationWithContentData getBasicInitializationWithContentData() throws FrameworkException {
        final SessionData sessionData = this.getSessionData();
        final BasicInitializationWithContentData data = new BasicInitializationWithContentData();
        fill(sessionData, data);
        return data;
    }

    /**
     * Builds the home page data. A logged user gets last login, license, quick access, counters,
     * accounts and password prompts, while a guest gets only the guest home content.
     */
    public HomeData getHomeData() {
        SessionData sessionData = getSessionData();
        BasicUser user = sessionData.getLoggedBasicUser();
        ConfigurationAccessor cfg = sessionData.getConfiguration();
        HomeData data = new HomeData();
        BaseEntity homeContent;


        // A null logged user means a guest. Only the home content is then set.
        if (user != null) {
            // If logged user, add the last login and quick access
            DateRange dateRange = loginService.getFirstAndLastLogin(user);
            // When the login service has no range, lastLogin stays null. This null later selects
            // the creation date as the counting start.
            Date lastLogin = dateRange == null ? null : dateRange.getMax();
            data.setLastLogin(toDateTime(lastLogin));

            // The status box in home page will consider last login for the counters,
            // or the creation date in the case the user never logged in
            Date statusBoxDate = lastLogin == null ? user.getCreationDate() : lastLogin;

            // If a global admin, show the license too
            if (user.isGlobalAdmin()) {
                // The license is only set when one exists, so a missing license leaves the field
                // at its default instead of clearing it.
                LicenseVO licenseVO = licenseService.getLicense();
                if (licenseVO != null) {
                    data.setLicense(licenseVO);
                }
            }

            // Only enabled quick access entries are listed, each converted to a runnable DTO by
            // the quick access handler.
            data.setQuickAccess(userQuickAccessService.listEnabled()
                    .stream().map(quickAccessHandler::toRunnableDTO).collect(Collectors.toList()));

            // The counters count events since statusBoxDate. This method returns null when the
            // logged basic user is not a User, so the home data then has no counters.
            data.setDashboardStatusCounters(getDashboardStatusCounters(sessionData, statusBoxDate));

            // The full visible list is fetched only to size it. The status details are loaded in a
            // second call, and only when the size is within range.
            List<?> visibleAccounts = accountService.listVisible(accountHandler.getAccountOwner());
            // With 0 accounts, or with 16 or more, the accounts field is left unset. With 1 to 15
            // accounts, each one is returned with its status.
            if (!visibleAccounts.isEmpty() && visibleAccounts.size() <= 15) {
                // Show the accounts with status only when there are up to 15 accounts.
                // For members, the status considers the status box date
                Date dashboardDate = user.isMember() ? statusBoxDate : null;
                data.setVisibleAccounts(accountService.getAccountsWithStatus(accountHandler.getAccountOwner(), null, dashboardDate, false));
            }

            // The home content for logged users
            homeContent = cfg.getLoggedUserHomeContent();

            // Passwords which require an action by the user
            if (!isGlobalAdminInNetwork()) {
                List<PasswordTypeVO> pending = new ArrayList<>();
                List<PasswordTypeVO> expired = new ArrayList<>();
                List<PasswordTypeVO> reset = new ArrayList<>();
                // Each configured password type is classified by status. Only types whose allowed
                // actions include CHANGE or ACTIVATE are kept.
                for (PasswordType passwordType : cfg.getPasswords()) {
                    Pair<PasswordStatus, Set<PasswordAction>> status = passwordService.getStatusAndActions(user, passwordType);
                    PasswordStatus passwordStatus = status.getFirst();
                    // For example, EXPIRED with actions {CHANGE} lands in the expired list.
                    // EXPIRED with neither action is dropped, and any status other than the four
                    // checked below is dropped too, even when CHANGE is allowed.
                    if (!CollectionHelper.containsAny(status.getSecond(), PasswordAction.CHANGE, PasswordAction.ACTIVATE)) {
                        // Not to be shown
                        continue;
                    }
                    // NEVER_CREATED and PENDING both count as pending, so a password that was
                    // never set is prompted the same way as one awaiting activation.
                    if (passwordStatus == PasswordStatus.NEVER_CREATED || passwordStatus == PasswordStatus.PENDING) {
                        pending.add(conversionHandler.convert(PasswordTypeVO.class, passwordType));
                    } else if (passwordStatus == PasswordStatus.EXPIRED) {
                        expired.add(conversionHandler.convert(PasswordTypeVO.class, passwordType));
                    } else if (passwordStatus == PasswordStatus.RESET) {
                        reset.add(conversionHandler.convert(PasswordTypeVO.class, passwordType));
                    }
                }
                // The three lists are always set in this branch, even when empty, so the client
                // can tell an empty list from an unchecked one.
                data.setPendingPasswords(pending);
                data.setExpiredPasswords(expired);
                data.setResetPasswords(reset);
                // Check pending TOTP activation
                data.setPendingTotp(totpService.isPendingActivation(user));
                // Check pending security question
                data.setPendingSecurityQuestion(passwordService.isPendingSecurityQuestion());
            }
        } else {
            // Public home page
            homeContent = cfg.getGuestHomeContent();
        }

        // homeContent was chosen above: the logged-user content when someone is logged in,
        // otherwise the guest content.
        data.setHomeContent(conversionHandler.convert(HomeContentVO.class, homeContent));

        return data;
    }

    /**
     * Returns full start-up data. If setup is not done, only setupData is added. Otherwise either
     * guestData or userData is filled, depending on whether a user is logged in. The common fields
     * after the branches are set in every case.
     */
    public InitializationData getInitializationData(Long itemId, PinLocatorVO pinLocator) {
        final SessionData sessionData = this.getSessionData();
        final ConfigurationAccessor cfg = sessionData.getConfiguration();
        final BasicUser user = sessionData.getLoggedBasicUser();
        // member is derived from the logged basic user and is only used in the logged-user branch.
        final User member = user == null ? null : user.getUser();

        InitializationData data = new InitializationData();
        GuestInitializationData guestData = null;
        UserInitializationData userData = null;
        SetupData setupData = null;

        // These flags stay false in the setup branch, so an instance that is not yet set up
        // reports no search, profile or ad abilities.
        boolean canSearchUsers = false;
        boolean canSearchDirectory = false;
        boolean canViewProfile = false;
        boolean canSearchAds = false;

        // Check if an instance has been setup
        if (!setupService.isSetupDone()) {
            // When setup is pending, guestData and userData stay null and no menu type is set.
            setupData = setupService.getSetupData();
        } else {
            // Check the visible results
            if (user == null) {
                // Guest
                canSearchUsers = CollectionHelper.isNotEmpty(cfg.getGroupsForUserSearch());
                // For guests, each ability depends only on whether the configuration lists any
                // group for it.
                canSearchDirectory = CollectionHelper.isNotEmpty(cfg.getGroupsForUserDirectory());
                canViewProfile = CollectionHelper.isNotEmpty(cfg.getGroupsForViewProfile());
                // Guests can search ads only when some ad groups are visible and either ads or web
                // shops may be viewed. Visible groups alone are not enough.
                canSearchAds = CollectionHelper.isNotEmpty(cfg.getVisibleAdGroups()) &&
                        (cfg.isAllowViewUserAd() || cfg.isAllowViewUserWebShop());
                guestData = new GuestInitializationData();
                // Login data depends on the channel and on the optional item id and PIN locator
                // passed by the caller.
                guestData.setLoginData(loginService.getLoginData(sessionData.getChannel(), itemId, pinLocator));
                guestData.setUseLeftSpace(cfg.isUseLeftSpaceForGuests());
                guestData.setCommunityMenuLabel(cfg.getCommunityMenuLabel());
                guestData.setMarketplaceMenuLabel(cfg.getMarketplaceMenuLabel());
                guestData.setPossibleInitialGroups(groupsHandler.getPossiblePublicInitialGroups());
                guestData.setLargeScreenRegistrationWizard(conversionHandler.convert(CustomWizardVO.class, cfg.getLargeScreenRegistrationWizard()));
                guestData.setMediumScreenRegistrationWizard(conversionHandler.convert(CustomWizardVO.class, cfg.getMediumScreenRegistrationWizard()));
                guestData.setSmallScreenRegistrationWizard(conversionHandler.convert(CustomWizardVO.class, cfg.getSmallScreenRegistrationWizard()));

                // The flag is true when the remote address is not in the channel whitelist, so the
                // client can report the address as unauthorized before a login attempt.
                guestData.setUnauthorizedAddress(!internetAddressListHandler.isWhitelisted(
                        sessionData.getChannelAccessAccessor().getWhitelist(), sessionData.getRemoteAddress()));

                data.setMenuType(cfg.getGuestsMenuType());
            } else {
                // Logged user
                boolean isGlobalAdminInNetwork = isGlobalAdminInNetwork();
                // Logged users derive abilities from group and permission checks instead of
                // configuration lists.
                canSearchUsers = groupsHandler.users().basic().isNotEmpty();
                canSearchDirectory = groupsHandler.directory().basic().isNotEmpty();
                // Brokers may always view profiles. Other users need at least one group whose
                // profiles they may view.
                canViewProfile = sessionData.isBroker() || CollectionHelper.isNotEmpty(groupsHandler.getViewProfileOnGroups());
                // Ads need a view permission for ads or web shops. Brokers additionally need
                // member products, because the second part only applies when isBroker() is true.
                canSearchAds = (sessionData.hasPermission(Permission.USER_ADS_VIEW) || sessionData.hasPermission(Permission.USER_WEB_SHOP_VIEW))
                        && (!isBroker() || getProducts().hasMemberProducts());
                userData = new UserInitializationData();
                // Profile fields the user may view on their own profile. They are converted to VOs
                // further down.
                List myVisibleProfileFields = profileFieldHandler.getFieldsByAction(user, ProfileFieldAction.VIEW);

                ProductsAccessor productsAccessor = sessionData.getProducts();
                userData.setUser(sessionData.getAuthenticatedUser());
                // Only global users get the global flags and URL. For network users, these fields
                // stay at their defaults.
                if (member.isGlobal()) {
                    // Global user - provide the global url
                    userData.setGlobal(true);
                    userData.setGlobalSystemAdmin(member.isGlobalAdmin());
                    // The root URL gets "/global" appended unless it already ends with it. For
                    // example ".../alnovel" becomes ".../alnovel/global", and ".../alnovel/global" is
                    // left as is.
                    String globalUrl = configurationHandler.getGlobalDefault().getRootUrl();
                    // The check uses endsWith, so a root URL that already ends in /global is not
                    // doubled.
                    if (!globalUrl.endsWith("/global")) {
                        globalUrl += "/global";
                    }
                    userData.setGlobalUrl(globalUrl);
                }
                userData.setAllowFrontendSwitching(internalFrontendService.isAllowFrontendSwitching(user));
                userData.setHasTrustedDevices(trustedDeviceService.hasActiveDevices(user));
                userData.setHasDocuments(documentService.hasDocuments(member));
                userData.setCanSearchSharedRecordFields(!recordService.getSharedSearchableRecordTypes().isEmpty());
                userData.setCanSendMessage(messageServiceSecurity.canSendMessage(null));
                userData.setCanViewMessages(messageServiceSecurity.canViewMessages());
                userData.setCanViewProducts(productService.canViewProducts());
                userData.setHasTotpEnabled(cfg.isTotpEnabled());
                userData.setMyVisibleProfileFields(profileFieldHandler.toVOs(myVisibleProfileFields));
                userData.setCanHaveContactInfos(contactInfoService.canHaveContactInfos(member));
                userData.setRegionalSettings(userRegionalSettingsService.get());
                userData.setDocumentCategoryView(conversionHandler.convertList(DocumentCategoryVO.class, documentCategoryService.getDocumentCategoriesView()));
                userData.setDocumentCategoryManage(conversionHandler.convertList(DocumentCategoryVO.class, documentCategoryService.getDocumentCategoriesManage()));
                userData.setMaxProfileImages(productsAccessor.product().getMaxProfileImages());
                userData.setMaxCustomImages(productsAccessor.product().getMaxCustomImages());
                // Collects records of single-form record types. System types are passed with no
                // user, the user's own types with member, so user records are only fetched for the
                // member.
                List<RecordVO> singleFormRecords = new ArrayList<>();
                addSingleFormRecords(singleFormRecords, recordTypeService.listVisibleSystemTypes(), null);
                addSingleFormRecords(singleFormRecords, recordTypeService.listVisibleMyTypes(), member);
                userData.setSingleFormRecords(singleFormRecords);
                // System record types are filtered by showRecordTypeOnInitializationData. An empty
                // single-form type only appears when the admin product allows creating it.
                userData.setSystemRecordTypes(recordTypes(SystemRecordTypeVO.class, recordTypeService.listVisibleSystemTypes()));
                List<AccountVO> visibleAccounts = conversionHandler.convertList(AccountVO.class, accountService.listVisible(member));
                userData.setVisibleAccounts(visibleAccounts);
                userData.setHasAccountsToShowHide(accountVisibilitySettingsServiceLocal.hasAccountsToShowHide(user));

                // The returned list is changed in place so only general-search user record types
                // remain.
                List<UserRecordType> userRecordTypes = recordTypeService.listVisibleUserTypes();
                userRecordTypes.removeIf(type -> !type.isGeneralSearch());
                // The null is cast to BasicUser to select that overload. This list holds token
                // principal types for other users, while the next call lists those of the logged
                // user.
                userData.setUserTokenPrincipalTypes(principalTypeService.listUserTokenPermissions((BasicUser) null).stream()
                        .map(TokenPermissionsVO::getType)
                        .collect(Collectors.toList()));
                userData.setMyTokenPrincipalTypes(principalTypeService.listUserTokenPermissions(user).stream()
                        .map(TokenPermissionsVO::getType)
                        .collect(Collectors.toList()));
                userData.setUserRecordTypes(conversionHandler.convertList(UserRecordTypeVO.class, userRecordTypes));
                userData.setMyRecordTypes(recordTypes(UserRecordTypeVO.class, recordTypeService.listVisibleMyTypes()));
                userData.setIdentityProviders(conversionHandler.convertList(IdentityProviderVO.class, identityProviderService.listEnabled(user)));
                // A null owner lists access client types for users in general. The member's own
                // types are added further down, unless the caller is a global admin in a network.
                userData.setUserAccessClientTypes(conversionHandler.convertList(PrincipalTypeVO.class, principalTypeService.listVisibleAccessClients(null)));
                userData.setSystemImageCategoriesManage(conversionHandler.convertList(SystemImageCategoryVO.class, systemImageCategoryService.listManageable()));
                userData.setSystemImageCategoriesView(conversionHandler.convertList(SystemImageCategoryVO.class, systemImageCategoryService.listVisible()));
                userData.setNewMessages(messageService.countNewMessages());
                userData.setNotificationsStatus(notificationService.getNotificationsStatus());

                // Global admins acting in a network have no own access clients listed, so
                // myAccessClientTypes stays unset for them.
                if (!isGlobalAdminInNetwork) {
                    userData.setMyAccessClientTypes(conversionHandler.convertList(PrincipalTypeVO.class, principalTypeService.listVisibleAccessClients(member)));
                }
                // Uses the full quick access list of the member, not only enabled entries as the
                // home page does.
                userData.setHasQuickAccessItems(!userQuickAccessService.list(member).isEmpty());
                // Network lists are only built for global users. For network users, networks and
                // currentNetwork stay unset.
                if (member.isGlobal()) {
                    List<NetworkVO> networks;
                    if (member.isGlobalAdmin()) {
                        // Global admins may view all networks
                        NetworkQuery network = new NetworkQuery();
                        // Unlimited paging, with disabled networks excluded, so a global system
                        // admin gets every enabled network on one page.
                        network.setUnlimited();
                        network.setReturnDisabled(false);
                        networks = networkService.search(network).getPageItems();
                    } else {
                        // Other global admins only view their managed networks, sorted
                        networks = conversionHandler.convertList(NetworkVO.class, ((AdminGroup) member.getGroup()).getManagedNetworks());
                        // Managed networks come from the admin group and are sorted by the natural
                        // ordering of NetworkVO.
                        Collections.sort(networks);
                        // manageScripts is set on the top-level data, not on userData. It is only
                        // set for these admins while they work inside a network.
                        if (sessionData.getNetwork() != null) {
                            // Whether the admin may manage scripts
                            data.setManageScripts(((AdminGroup) member.getGroup()).isManageScripts());
                        }
                    }
                    userData.setNetworks(networks);
                    userData.setCurrentNetwork(conversionHandler.convert(NetworkVO.class, sessionData.getNetwork()));
                }
                // Admins get configurations and license server details. Members get the cart count
                // instead. Other users, such as brokers or operators, get neither.
                if (member.isAdmin()) {
                    userData.setConfigurations(conversionHandler.convertList(ConfigurationDetailedVO.class, configurationService.list()));
                    userData.setGlobalAdminOnNetwork(isGlobalAdminInNetwork);
                    userData.setLicenseServerUrl(alnovelProperties.getLicenseUrl());
                } else if (sessionData.isMember()) {
                    userData.setCartItems(orderService.countCartItems());
                }
                // Payment authorization flags only matter when accounts are visible. Without
                // accounts, none of the three is set.
                if (!visibleAccounts.isEmpty()) {
                    // Restricted operators are checked through their own operator group. Other
                    // users with the operator enabling permission are checked through the member's
                    // operator groups.
                    if (sessionData.isRestrictedOperator()) {
                        // For restricted operators, check if they may authorize payments
                        OperatorGroup group = sessionData.getLoggedOperator().getGroup();
                        userData.setRestrictedOperatorAuthorize(operatorGroupService.canAuthorizeAnyPayment(group));
                        userData.setRestrictedOperatorRequiresAuthorization(operatorGroupService.anyRequiresAuthorization(group));
                    } else if (sessionData.hasPermission(Permission.MY_OPERATORS_ENABLE)) {
                        // Check if members have operator groups requiring payment authorization
                        userData.setHasOperatorGroupsRequiringPaymentAuthorization(operatorGroupService.anyRequiresAuthorization(member));
                    }
                }
                userData.setCustomOperations(conversionHandler.convertList(RunnableCustomOperationVO.class, customOperationService.listAllowedToRun()));
                // Raw list so both wizard kinds can be joined. The member's wizards come first,
                // then the system wizards.
                List wizards = new ArrayList<>();
                wizards.addAll(customWizardService.listForRun(member));
                wizards.addAll(customWizardService.listSystemForRun());
                userData.setWizards(conversionHandler.convertList(CustomWizardVO.class, wizards));
                data.setMenuType(cfg.getUsersMenuType());
                userData.setVoucherBuyingMenu(cfg.getVoucherBuyingMenu());
                // Top-up is enabled when at least one visible voucher configuration has a top-up
                // type. With no visible configurations, it is false.
                userData.setVoucherTopUpEnabled(voucherConfigurationService.listVisible(member)
                        .stream().anyMatch(voucherConfiguration -> voucherConfiguration.getTopUpType() != null));
            }
        }

        // The shared fields are filled after the branches, so they are present for setup, guest
        // and logged user alike.
        fill(sessionData, data);
        data.setDevelopment(alnovelProperties.isDevelopment());
        // A session without a network is in global mode.
        data.setGlobalMode(sessionData.getNetwork() == null);
        data.setGuestData(guestData);
        data.setUserData(userData);
        data.setSetupData(setupData);
        data.setLoginUrl(cfg.getLoginUrl());
        data.setLogoutUrl(cfg.getLogoutUrl());
        data.setMaxUploadSize(conversionHandler.convert(FileSizeDTO.class, cfg.getMaxUploadSize()));
        data.setMaxMediumThumbDimensions(conversionHandler.convert(DimensionsDTO.class, cfg.getMaxMediumThumbDimensions()));
        data.setMaxSmallThumbDimensions(conversionHandler.convert(DimensionsDTO.class, cfg.getMaxSmallThumbDimensions()));
        data.setMaxTinyThumbDimensions(conversionHandler.convert(DimensionsDTO.class, cfg.getMaxTinyThumbDimensions()));
        data.setMaxResults(cfg.getMaxResults());
        data.setAutocompleteResults(cfg.getAutocompleteResults());
        // The locale fields come from one call, so current, default and allowed locales stay
        // consistent.
        LocalesData localesData = userRegionalSettingsService.getLocalesData();
        data.setCurrentLocale(localesData.getCurrentLocale());
        data.setDefaultLocale(localesData.getDefaultLocale());
        data.setAllowedLocales(localesData.getAllowedLocales());
        data.setListSeparator(cfg.getListSeparator());
        data.setDistanceUnit(cfg.getDistanceUnit());
        data.setMobilePhoneExample(phoneNumberHandler.getExampleNumber(PhoneNature.MOBILE, cfg));
        data.setLandlinePhoneExample(phoneNumberHandler.getExampleNumber(PhoneNature.LANDLINE, cfg));
        data.setMaxResultsOnMap(cfg.getMaxResultsOnMap());
        // The menu is always built for the CLASSIC frontend here, whatever frontend the fill step
        // reported.
        data.setMenuEntries(menuEntryService.getMenu(Frontend.CLASSIC));
        data.setCanSearchUsers(canSearchUsers);
        data.setCanViewUserProfile(canViewProfile);
        // This value is computed again by isHideUserSearchInMenu from the session, not from the
        // canSearchUsers flag above.
        data.setHideUserSearchInMenu(isHideUserSearchInMenu());
        data.setCanSearchAds(canSearchAds);
        // The map directory needs both the map setting and permission to search the directory. A
        // guest with no directory groups gets false even when maps are on.
        data.setUseMapDirectory(cfg.isUseMap() && canSearchDirectory);
        data.setSvgIconNames(getSvgIconNames());

        AccountNumberConfiguration accountNumberCfg = cfg.getAccountNumberConfiguration();
        // The mask is only sent for a present and enabled account number configuration. Otherwise
        // the field stays unset.
        if (accountNumberCfg != null && accountNumberCfg.isEnabled()) {
            data.setAccountNumberMask(accountNumberCfg.getMask());
        }

        return data;
    }

    /**
     * The key is computed once per bean instance. Later calls return the same value even if the
     * development flag or the commit id would give another key.
     */
    @Override
    public String getResourceCacheKey() {
        if (_resourceCacheKey == null) {
            // In development or when the commit id is unknown, a random key is used
            if (alnovelProperties.isDevelopment() || !AlnovelVersion.isCommitIdKnown()) {
                _resourceCacheKey = RandomStringUtils.randomAlphanumeric(16);
            } else {
                _resourceCacheKey = AlnovelVersion.getCommitId();
            }
        }
        return _resourceCacheKey;
    }

    /**
     * Gathers every non-null svg icon name used by menu entries, ad categories, wizards, custom
     * operations and record types.
     */
    @Override
    public SortedSet<String> getSvgIconNames() {
        // The TreeSet sorts the names and merges duplicates across sources. An icon named wallet
        // used by both a menu entry and an ad category appears once.
        SortedSet<String> result = new TreeSet<>();
        QMenuEntry me = QMenuEntry.menuEntry;
        // Nulls are filtered in the query, which is needed because a naturally ordered TreeSet
        // rejects null elements.
        result.addAll(fromCacheable(me).where(me.svgIcon.isNotNull()).distinct().list(me.svgIcon));
        QAdCategory adc = QAdCategory.adCategory;
        result.addAll(fromCacheable(adc).where(adc.svgIcon.isNotNull()).distinct().list(adc.svgIcon));
        QWizardWithChannels w = QWizardWithChannels.wizardWithChannels;
        result.addAll(fromCacheable(w).where(w.svgIcon.isNotNull()).distinct().list(w.svgIcon));
        QCustomOperation co = QCustomOperation.customOperation;
        result.addAll(fromCacheable(co).where(co.svgIcon.isNotNull()).distinct().list(co.svgIcon));
        QRecordType rt = QRecordType.recordType;
        result.addAll(fromCacheable(rt).where(rt.svgIcon.isNotNull()).distinct().list(rt.svgIcon));
        return result;
    }

    /**
     * Hides user search in the menu when the caller cannot search users at all, or when the
     * configured menu mode asks to hide it.
     */
    @Override
    public boolean isHideUserSearchInMenu() {
        SessionData sessionData = this.getSessionData();
        ConfigurationAccessor cfg = sessionData.getConfiguration();
        boolean canSearchUsers;
        // Guests are checked against configured search groups. Logged users are checked through
        // the groups handler.
        if (sessionData.isGuest()) {
            canSearchUsers = CollectionHelper.isNotEmpty(cfg.getGroupsForUserSearch());
        } else {
            canSearchUsers = groupsHandler.users().isNotEmpty();
        }
        return !canSearchUsers ||
                cfg.getUserSearchInMenuMode().isHideUserSearchInMenu();
    }

    /**
     * Does nothing and returns normally. A call only goes through the service call path.
     */
    public void ping() throws FrameworkException {
        // Do nothing
    }

    /**
     * Adds the records of SINGLE_FORM types in their order. Types with other layouts are skipped,
     * and so are types with no record yet.
     */
    protected <T extends RecordType> void addSingleFormRecords(List<RecordVO> target, List<T> types, User user) {
        for (RecordType recordType : types) {
            if (recordType.getResultsLayout() == RecordTypeResultsLayout.SINGLE_FORM) {
                if (recordType instanceof SystemRecordType) {
                    // System records are looked up by type alone, as there is one per system type.
                    SystemRecord systemRecord = recordService.getSingleFormRecord((SystemRecordType) recordType);
                    if (systemRecord != null) {
                        target.add(conversionHandler.convert(SystemRecordVO.class, systemRecord));
                    }
                } else if (recordType instanceof UserRecordType) {
                    // User record types need a user. With null, as passed for system lists, they
                    // add nothing.
                    if (user != null) {
                        UserRecord userRecord = recordService.getSingleFormRecord((UserRecordType) recordType, user);
                        if (userRecord != null) {
                            target.add(conversionHandler.convert(UserRecordVO.class, userRecord));
                        }
                    }
                }
            }
        }
    }

    /**
     * No network path mappings are registered for this service.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry mappings) {
    }

    /**
     * Counts the number of payments from the given user which are awaiting feedback
     */
    private int countPaymentsToQualify(User member) {
        // Only the total count is requested, not the rows.
        TransactionsAwaitingFeedbackQuery query = new TransactionsAwaitingFeedbackQuery();
        query.setCountOnly();
        // The query is limited to payments made by this member, referenced by id alone.
        query.setFrom(new UserVO(member.getId()));
        return transactionFeedbackService.searchTransactionsAwaitingFeedback(query).getTotalCount();
    }

    /**
     * Sets the fields shared by every initialization result. Configuration and language ids and
     * versions, the resource key and the theme's last modification let the client detect changed
     * data.
     */
    private void fill(final SessionData sessionData, final BasicInitializationData data) {
        ConfigurationAccessor cfg = sessionData.getConfiguration();
        data.setLicense(licenseService.getBasicLicense());
        // Id and version together identify the configuration state the client received.
        data.setConfigurationId(cfg.getConfiguration().getId());
        data.setConfigurationVersion(cfg.getConfiguration().getVersion());
        data.setFrontend(userFrontendSettingsService.get().getFrontend());
        Language language = cfg.getLanguage();
        // The language code is taken from the language template, whose built-in language is also
        // sent further down.
        data.setLanguage(language.getTemplate().getIsoLanguage());
        data.setLanguageId(language.getId());
        data.setLanguageVersion(language.getVersion());
        data.setLanguageLastModified(language.getLastModifiedInMillis());
        data.setResourceCacheKey(getResourceCacheKey());
        // The current server time is sent as client time, converted through toDateTime.
        data.setCurrentClientTime(toDateTime(DateHelper.now()));
        data.setDateFormat(cfg.getDateFormat());
        data.setNumberFormat(cfg.getNumberFormat());
        data.setTimeFormat(cfg.getTimeFormat());
        data.setTimeZoneId(cfg.getTimeZoneId());
        data.setCountry(cfg.getCountry());
        data.setRootUrl(cfg.getFullUrl());
        data.setApiUrl(cfg.getApiUrl());
        // Logged users get the users theme, and guests get the guests theme.
        Theme theme = isLoggedIn() ? cfg.getUsersTheme() : cfg.getGuestsTheme();
        // With no theme configured, the three theme fields stay unset.
        if (theme != null) {
            data.setThemeId(theme.getId());
            data.setThemeVersion(theme.getVersion());
            data.setThemeLastModified(theme.getLastModifiedInMillis());
        }
        data.setApplicationName(cfg.getApplicationName());
        data.setApplicationUsername(cfg.getApplicationUsername());
        data.setApplicationVersion(AlnovelVersion.get());
        data.setApplicationCommitId(AlnovelVersion.getCommitId());
        data.setApplicationDescription(cfg.getApplicationDescription());
        data.setMaxUploadSize(conversionHandler.convert(FileSizeDTO.class, cfg.getMaxUploadSize()));
        data.setMaxImageDimensions(conversionHandler.convert(DimensionsDTO.class, cfg.getMaxImageDimensions()));
        data.setJpegQuality(cfg.getJpegQuality());
        data.setBuiltinLanguage(language.getTemplate());
        // The shortcut icon is looked up through a ConfigurationVO built from the configuration id
        // only.
        data.setShortcutIcon(configurationImageService.getImageVO(
                new ConfigurationVO(cfg.getConfiguration().getId()), ConfigurationImageType.SHORTCUT_ICON
        ));
        data.setUseMap(cfg.isUseMap());
        data.setMapBrowserApiKey(cfg.getMapBrowserApiKey());
        data.setDefaultMapLocation(conversionHandler.convert(LatLongDTO.class, cfg.getDefaultMapLocation()));
        data.setDefaultMapZoomWeb(cfg.getDefaultMapZoomWeb());
        data.setDefaultMapZoomMobile(cfg.getDefaultMapZoomMobile());
    }

    /**
     * Adds header, footer and banners to the basic fields.
     */
    private void fill(final SessionData sessionData, final BasicInitializationWithContentData data) {
        // The cast makes Java choose the basic overload. Without it, the call would resolve to
        // this method again and recurse without end.
        fill(sessionData, (BasicInitializationData) data);
        ConfigurationAccessor cfg = sessionData.getConfiguration();
        data.setHeaderContent(conversionHandler.convert(HeaderContentVO.class, cfg.getHeaderContent()));
        data.setFooterContent(conversionHandler.convert(FooterContentVO.class, cfg.getFooterContent()));
        // Only classic banners are loaded, converted to detailed VOs.
        data.setBanners(conversionHandler.convertList(BannerDetailedVO.class, bannerService.getClassicBanners()));
        // Remove banners without content
        data.getBanners().removeIf(vo -> StringHelper.isBlank(vo.getContent()));
        data.setMaxLeftBanners(cfg.getMaxLeftBanners());
        data.setMaxRightBanners(cfg.getMaxRightBanners());
        data.setBannerRotateSeconds(cfg.getBannerRotateSeconds());
    }

    /**
     * Counters for the home dashboard, keyed by link type. A key is only present when its
     * permission holds, so a missing key differs from a count of zero. Counters that take since
     * count from that date.
     */
    private Map<DashboardStatusLinkType, Integer> getDashboardStatusCounters(SessionData sessionData, Date since) {
        BasicUser loggedUser = sessionData.getLoggedBasicUser();
        // Basic users that are not User instances get null, not an empty map.
        if (!(loggedUser instanceof User)) {
            return null;
        }
        User user = (User) loggedUser;
        // Accounts come from the member products of the session. Pending purchases are only
        // counted when at least one account exists.
        boolean hasAccounts = CollectionHelper.isNotEmpty(sessionData.getProducts().member().getUserAccounts());
        Map<DashboardStatusLinkType, Integer> map = new HashMap<>();

        // System and user alerts
        if (sessionData.hasPermission(Permission.USER_ALERTS_VIEW)) {
            map.put(DashboardStatusLinkType.USER_ALERTS, alertService.countUserAlerts(since));
        }
        if (sessionData.hasPermission(Permission.SYSTEM_ALERTS_VIEW)) {
            map.put(DashboardStatusLinkType.SYSTEM_ALERTS, alertService.countSystemAlerts(since));
        }
        // Error log
        if (sessionData.hasPermission(Permission.ERROR_LOG_VIEW)) {
            map.put(DashboardStatusLinkType.APPLICATION_ERRORS, errorLogService.countErrors(since));
        }
        // Pending sales
        if (sessionData.hasPermission(Permission.MY_WEB_SHOP_ENABLE)) {
            // true with PENDING_SELLER counts orders where this user sells and the seller must
            // act. The purchases call below passes false with PENDING_BUYER.
            int pendingSales = orderService.countPending(user, true, OrderStatus.PENDING_SELLER, since);
            map.put(DashboardStatusLinkType.PENDING_SALES, pendingSales);
        }
        // Pending purchases (if the user has accounts)
        if (sessionData.hasPermission(Permission.USER_WEB_SHOP_VIEW) && hasAccounts) {
            int pendingPurchases = orderService.countPending(user, false, OrderStatus.PENDING_BUYER, since);
            map.put(DashboardStatusLinkType.PENDING_PURCHASES, pendingPurchases);
        }
        // If there are pending payments to qualify
        if (sessionData.hasPermission(Permission.MY_PAYMENTS_PAY_TO_USER) && sessionData.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_GIVE)) {
            int paymentsToQualify = countPaymentsToQualify(user);
            map.put(DashboardStatusLinkType.PAYMENTS_TO_QUALIFY, paymentsToQualify);
        }
        // Connected users (if the user has the related permission, add one icon per connected user role)
        if (sessionData.hasPermission(Permission.CONNECTED_USERS_VIEW)) {
            ConnectedUserSearchData searchData = connectedUserService.getSearchData();
            // With no roles, no connected-user entry is added.
            if (CollectionHelper.isNotEmpty(searchData.getRoles())) {
                Map<Role, Integer> userCounts = connectedUserService.countConnectedUsers(searchData.getRoles(), true);
                for (Role role : searchData.getRoles()) {
                    DashboardStatusLinkType linkType = CONNECTED_USERS_LINK_TYPES.get(role);
                    if (linkType == null) {
                        throw new IllegalStateException("No DashboardStatusLinkType mapped for role " + role);
                    }
                    // A role missing from the counts is reported as 0, not left out.
                    int count = userCounts.getOrDefault(role, 0);
                    map.put(linkType, count);
                }
            }
        }
        // Unread messages
        if (sessionData.hasPermission(Permission.MY_MESSAGES_VIEW) || sessionData.hasPermission(Permission.SYSTEM_MESSAGES_VIEW)) {
            int unreadMessages = messageService.countUnreadMessages();
            map.put(DashboardStatusLinkType.UNREAD_MESSAGES, unreadMessages);
        }
        // My ads
        if (sessionData.hasPermission(Permission.MY_ADS_ENABLE)) {
            // Own ads are counted by type. The web shop count below uses the same call with
            // WEB_SHOP.
            int myAdsCount = adService.getAdvertisementsCount(user, AdType.ADVERTISEMENT);
            map.put(DashboardStatusLinkType.MY_ADS, myAdsCount);
        }
        // My webshop
        if (sessionData.hasPermission(Permission.MY_WEB_SHOP_ENABLE)) {
            int myWebShopCount = adService.getAdvertisementsCount(user, AdType.WEB_SHOP);
            map.put(DashboardStatusLinkType.MY_WEBSHOP, myWebShopCount);
        }
        // Received references
        if (sessionData.hasPermission(Permission.MY_REFERENCES_RECEIVE)) {
            // Received references and feedbacks count all received items. Unlike the alerts,
            // errors and orders, they do not use since.
            int myWebShopCount = generalReferenceService.countReceived(user);
            map.put(DashboardStatusLinkType.RECEIVED_REFERENCES, myWebShopCount);
        }
        // Received transaction feedbacks
        if (sessionData.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE)) {
            int myWebShopCount = transactionFeedbackService.countReceived(user);
            map.put(DashboardStatusLinkType.RECEIVED_TRANSACTION_FEEDBACKS, myWebShopCount);
        }

        return map;
    }

    /**
     * A null list is treated as empty. Each type is filtered by showRecordTypeOnInitializationData
     * and then converted to the given VO class.
     */
    private <VO extends RecordTypeVO> List<VO> recordTypes(Class<VO> voClass, List<? extends RecordType> types) {
        return CollectionHelper.orEmpty(types)
                .stream()
                .filter(this::showRecordTypeOnInitializationData)
                .map(conversionHandler.convertingFunction(voClass))
                .collect(Collectors.toList());
    }

    /**
     * Types with another layout are always shown, and so are single-form types that already have a
     * record. A single-form type with zero records is shown only if the product allows creating
     * one.
     */
    private boolean showRecordTypeOnInitializationData(RecordType recordType) {
        if (recordType.getResultsLayout() == RecordTypeResultsLayout.SINGLE_FORM) {
            if (recordType instanceof SystemRecordType) {
                // System types are counted globally and checked against the admin product.
                if (recordService.getRecordsCount((SystemRecordType) recordType) == 0) {
                    return getProducts().admin().getSystemRecordTypes().isSet((SystemRecordType) recordType, QProductRecordType.productRecordType.create);
                }
            } else {
                // Any type that is not a system type is cast to UserRecordType. It is counted for
                // the logged user and checked against that user's product.
                if (recordService.getRecordsCount((UserRecordType) recordType, getLoggedUser()) == 0) {
                    return getProducts().product().getMyRecordTypes().isSet((UserRecordType) recordType, QProductRecordType.productRecordType.create);
                }
            }
        }
        return true;
    }
}
