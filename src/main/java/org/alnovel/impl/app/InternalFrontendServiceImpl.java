/*
 * Builds the data the frontend loads from the current request's session and configuration. It
 * covers the shell data (logo, icons, map markers, menus, banners, theme and feature flags), the
 * home page data, the help content and the web app manifest. Each public method starts from
 * getSessionData() and its ConfigurationAccessor and fills a fresh result object. The private
 * helpers turn configuration images into icon descriptors. getFrontendData calls
 * isAllowFrontendSwitching for the logged user. The only fields are injected services and constant
 * size tables, so calls need no set order.
 */
package org.alnovel.impl.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.ListUtils;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.contentmanagement.FrontendDashboardContent;
import org.alnovel.entities.contentmanagement.FrontendFooterContent;
import org.alnovel.entities.contentmanagement.FrontendHelpContent;
import org.alnovel.entities.contentmanagement.FrontendHomeContent;
import org.alnovel.entities.contentmanagement.QBaseStaticContent;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.PasswordServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.TotpServiceLocal;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.impl.contentmanagement.BannerServiceLocal;
import org.alnovel.impl.contentmanagement.InternalUiServiceLocal;
import org.alnovel.impl.contentmanagement.MenuEntryServiceLocal;
import org.alnovel.impl.contentmanagement.ThemeImageServiceLocal;
import org.alnovel.impl.contentmanagement.ThemeServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationImageServiceLocal;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.impl.users.QuickAccessHandler;
import org.alnovel.impl.users.UserFrontendSettingsServiceLocal;
import org.alnovel.impl.users.UserQuickAccessServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.passwords.PasswordAction;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.contentmanagement.contentitems.BannerDetailedVO;
import org.alnovel.model.contentmanagement.contentitems.FrontendScreenSize;
import org.alnovel.model.contentmanagement.staticcontents.ContentVO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendContentVO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendDashboardContentVO;
import org.alnovel.model.contentmanagement.themes.ThemeDefinition;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.model.contentmanagement.themes.ThemeMapMarker;
import org.alnovel.model.contentmanagement.themes.ThemeVO;
import org.alnovel.model.marketplace.advertisements.AdOrderBy;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.configurations.ConfigurationImageVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.system.configurations.FrontendDashboardAccounts;
import org.alnovel.model.users.addresses.AdAddressResult;
import org.alnovel.model.users.addresses.UserAddressResult;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicProfileFieldValueForSearchDTO;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.server.model.app.FrontendData;
import org.alnovel.server.model.app.FrontendHomeData;
import org.alnovel.server.model.app.FrontendIconVO;
import org.alnovel.server.model.app.WebManifestData;
import org.alnovel.server.model.app.WebManifestIconVO;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InternalFrontendServiceImpl extends BaseServiceImpl implements InternalFrontendServiceLocal {

    /**
     * Each size yields one "icon" link entry for the app logo, in this order, ahead of the
     * apple-touch entries in getFrontendData.
     */
    private static final int[] ICON_SIZES = {192, 160, 96, 64, 32, 16};
    /**
     * Each size yields one "apple-touch-icon" entry for the same app logo image.
     */
    private static final int[] APPLE_TOUCH_ICON_SIZES = {180, 192, 167, 152, 120, 76};
    /**
     * Manifest sizes with purpose "any" for the app logo; manifestIcons asks for a resize only
     * when the size is below both image dimensions.
     */
    private static final int[] WEB_MANIFEST_ANY_SIZES = {48, 72, 96, 144, 168, 192, 256, 512};
    /**
     * Manifest sizes with purpose "maskable", taken from the separate maskable logo image.
     */
    private static final int[] WEB_MANIFEST_MASKABLE_SIZES = {192, 256, 512};
    /**
     * A password enters the home data's attention list only if its status is in this set and its
     * actions include CHANGE or ACTIVATE.
     */
    private static final Set<PasswordStatus> PASSWORD_STATUS_NEEDING_ATTENTION = EnumSet.of(PasswordStatus.EXPIRED, PasswordStatus.RESET, PasswordStatus.PENDING, PasswordStatus.NEVER_CREATED);

    @Autowired
    private InternalUiServiceLocal internalUiService;
    @Autowired
    private BannerServiceLocal bannerService;
    @Autowired
    private MenuEntryServiceLocal menuEntryService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private AdServiceLocal adService;
    @Autowired
    private PasswordServiceLocal passwordService;
    @Autowired
    private ConfigurationImageServiceLocal configurationImageService;
    @Autowired
    private ThemeImageServiceLocal themeImageService;
    @Autowired
    private InitializationServiceLocal initializationService;
    @Autowired
    private UserFrontendSettingsServiceLocal userFrontendSettingsService;
    @Autowired
    private OperatorServiceLocal operatorService;
    @Autowired
    private ThemeServiceLocal themeService;
    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationServiceLocal;
    @Autowired
    private UserQuickAccessServiceLocal userQuickAccessService;
    @Autowired
    private QuickAccessHandler quickAccessHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private TotpServiceLocal totpService;

    @Override
    public String getApiDescriptorLastModified() throws FrameworkException {
        // Sent as epoch milliseconds in string form, or null when the configuration holds no
        // timestamp.
        Date time = getSessionData().getConfiguration().getApiDescriptorLastModified();
        return time == null ? null : String.valueOf(time.getTime());
    }

    @Override
    public FrontendData getFrontendData(final FrontendScreenSize size) {
        final SessionData sessionData = getSessionData();
        final ConfigurationAccessor configuration = sessionData.getConfiguration();
        final Configuration systemConfiguration = configuration.getConfiguration();
        // Guests get the guests theme and logged users the users theme; this theme only supplies
        // the map markers, while the app theme is what data.setTheme receives.
        final Theme theme = sessionData.isGuest() ? configuration.getGuestsTheme() : configuration.getUsersTheme();
        final Theme appTheme = configuration.getAppTheme();

        final FrontendData data = new FrontendData();

        // This one logo VO backs every icon entry built below, so all sizes point to the same
        // configured image.
        final ConfigurationImageVO imageVO = configurationImageService.getImageVO(new ConfigurationVO(systemConfiguration.getId()), ConfigurationImageType.APP_LOGO);
        data.setLogo(imageVO);
        data.setMapMarker(themeImageService.getImageVO(theme.getId(), ThemeImageType.MAP_MARKER, ThemeMapMarker.REGULAR.name()));
        data.setAltMapMarker(themeImageService.getImageVO(theme.getId(), ThemeImageType.MAP_MARKER, ThemeMapMarker.ALTERNATE.name()));

        // Set the head <link rel="icon"> elements
        final List<FrontendIconVO> icons = new ArrayList<>();
        // The list ends up with six "icon" entries, then six apple-touch entries, then one
        // sizeless "shortcut icon": 13 entries in all.
        for (int iconSize : ICON_SIZES) {
            icons.add(icon(imageVO, iconSize));
        }
        for (int iconSize : APPLE_TOUCH_ICON_SIZES) {
            icons.add(appleTouchIcon(imageVO, iconSize));
        }
        // Finally the generic icon
        icons.add(icon(imageVO, null));

        data.setIcons(icons);

        data.setFrontend(userFrontendSettingsService.get().getFrontend());

        // Counts as a home page only when the home content, translated to the configured language,
        // is not blank.
        data.setHasHomePage(StringHelper.isNotBlank(dataTranslationHandler.getValue(
                configuration.getLanguage(), configuration.getFrontendHomeContent(),
                QBaseStaticContent.baseStaticContent.content)));

        final FrontendHelpContent frontendHelpContent = configuration.getFrontendHelpContent();
        // hasHelp keeps its default unless help content exists and is enabled; even then the
        // translated text must be non-blank, which is stricter than the check getHelp makes.
        if (frontendHelpContent != null && frontendHelpContent.isEnabled()) {
            data.setHasHelp(StringHelper.isNotBlank(dataTranslationHandler.getValue(
                    configuration.getLanguage(), configuration.getFrontendHelpContent(),
                    QBaseStaticContent.baseStaticContent.content)));
        }

        // For a guest the logged basic user is null, so the check takes the session branch and
        // ends at the configuration flag.
        data.setAllowFrontendSwitching(isAllowFrontendSwitching(sessionData.getLoggedBasicUser()));
        data.setSvgIconNames(initializationService.getSvgIconNames());
        data.setExternalLoginUrl(configuration.getLoginUrl());
        data.setAfterLogoutUrl(configuration.getLogoutUrl());
        data.setLocales(LocaleHelper.localesStr());
        data.setTitle(configuration.getFrontendTitle());
        data.setMobileTitle(configuration.getFrontendMobileTitle());
        data.setVoucherBuyingMenu(configuration.getVoucherBuyingMenu());
        data.setMobileMenuTitle(configuration.getFrontendMobileMenuTitle());
        data.setMobileLandingPage(configuration.getFrontendMobileLandingPage());
        data.setMenuBar(configuration.isFrontendMenuBar());

        data.setUiData(internalUiService.getData(null, false, null,null, null));

        // Banners are set only for desktop; for other sizes the banner list is left unset, not
        // emptied.
        if (size == FrontendScreenSize.DESKTOP) {
            data.setBanners(conversionHandler.convertList(
                    BannerDetailedVO.class,
                    bannerService.getFrontendBanners()));
            //Removes banners with null or empty content
            data.getBanners().removeIf(vo -> StringHelper.isBlank(vo.getContent()));
        }

        data.setPages(menuEntryService.getMenu(Frontend.NEW));

        // True when at least one voucher configuration visible to the logged user has a top-up
        // type; no visible configurations gives false.
        data.setTopUpEnabled(voucherConfigurationServiceLocal.listVisible(sessionData.getLoggedUser()).stream()
                .anyMatch(voucherConfiguration -> voucherConfiguration.getTopUpType() != null));

        data.setCanManageQuickAccess(sessionData.hasPermission(Permission.MY_QUICK_ACCESS_SETTINGS_ENABLE));
        data.setDevelopment(alnovelProperties.isDevelopment());
        final FrontendFooterContent frontendFooterContent = configuration.getFrontendFooterContent();
        data.setFooter(conversionHandler.convert(
                ContentVO.class,
                frontendFooterContent));
        data.setTheme(conversionHandler.convert(ThemeVO.class, appTheme));

        return data;
    }

    @Override
    public FrontendDashboardContentVO getHelp() {
        // Returns null when there is no help content or it is disabled; otherwise the content is
        // converted even if its text is blank.
        final FrontendHelpContent frontendHelpContent = getSessionData().getConfiguration().getFrontendHelpContent();
        if (frontendHelpContent == null || !frontendHelpContent.isEnabled()) {
            return null;
        }

        return conversionHandler.convert(
                FrontendDashboardContentVO.class,
                frontendHelpContent);
    }

    @Override
    public FrontendHomeData getHomeData(final FrontendScreenSize size) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final FrontendHomeData data = new FrontendHomeData();

        // The guest's home content
        if (sessionData.isGuest()) {
            final FrontendHomeContent frontendHomeContent = getSessionData().getConfiguration().getFrontendHomeContent();
            data.setGuestHomePage(conversionHandler.convert(
                    FrontendContentVO.class,
                    frontendHomeContent));
        } else {
            final User loggedUser = sessionData.getLoggedUser();
            final ConfigurationAccessor configuration = sessionData.getConfiguration();

            // Each enabled quick access entry is turned into a runnable DTO, in the order
            // listEnabled returns them.
            data.setQuickAccess(userQuickAccessService.listEnabled().stream().map(quickAccessHandler::toRunnableDTO).collect(Collectors.toList()));

            // Accounts, latest users and latest ads are built for all sizes except FEATURE and
            // MOBILE.
            if (size != FrontendScreenSize.FEATURE && size != FrontendScreenSize.MOBILE) {
                // A missing setting counts as NONE, which skips the accounts block.
                final FrontendDashboardAccounts frontendDashboardAccounts = ObjectHelper.defaultValue(configuration.getFrontendDashboardAccounts(), FrontendDashboardAccounts.NONE);
                if (frontendDashboardAccounts != FrontendDashboardAccounts.NONE) {
                    final List<Account> list = accountService.listVisible(accountHandler.getAccountOwner());
                    // Filter based on the operator's account access
                    list.removeIf(account -> {
                        final OperatorGroupAccountAccess access = operatorService.accountAccess(account);
                        return access != null && access != OperatorGroupAccountAccess.ALL_PAYMENTS;
                    });
                    // The list is created before the loop so each account can be added in the same
                    // order as the filtered list.
                    data.setAccounts(new ArrayList<>(list.size()));
                    for (final Account account : list) {
                        // The second argument is 3 when only one account is left or the mode is
                        // INDIVIDUAL, else 0. For example, two accounts in MERGED mode give 0
                        // each, and a single account in MERGED mode gives 3.
                        final int count = (list.size() == 1 || frontendDashboardAccounts == FrontendDashboardAccounts.INDIVIDUAL) ? 3 : 0;
                        data.getAccounts().add(accountService.getFrontendDashbordAcccount(
                                account,
                                count));
                    }
                    // Merging is flagged only in MERGED mode with two or more accounts; a single
                    // account is always shown alone.
                    data.setMergeAccounts(frontendDashboardAccounts == FrontendDashboardAccounts.MERGED && list.size() > 1);
                }

                // Other users
                if (configuration.isFrontendDashboardUsers()) {
                    // Fetches up to six users from groups shown in the users menu, with an image,
                    // ACTIVE or BLOCKED, ordered by creation date, without addresses or profile
                    // fields, and without a total count.
                    final UserQuery query = new UserQuery();
                    query.setSkipTotalCount(true);
                    query.setGroups(ModelHelper.toVOs(BasicGroupVO.class, groupsHandler.menu().users().items()));
                    final BasicProfileFieldValueForSearchDTO imageFilter = new BasicProfileFieldValueForSearchDTO();
                    imageFilter.setField(BasicProfileField.IMAGE);
                    imageFilter.setBooleanValue(true);
                    query.setProfileFields(Collections.singleton(imageFilter));
                    query.setAddressResult(UserAddressResult.NO_ADDRESSES);
                    query.setUserStatus(EnumSet.of(UserStatus.ACTIVE, UserStatus.BLOCKED));
                    query.setIgnoreProfileFieldsInList(true);
                    query.setPageSize(6);
                    query.setOrderBy(UserOrderBy.CREATION_DATE);
                    data.setLatestUsers(userService.search(query).getPageItems());
                    data.setShowLatestUsers(true);
                }

                // Fetches up to six ACTIVE ads with images from groups visible for ads, ordered by
                // date, without addresses or a total count.
                if (configuration.isFrontendDashboardAds()) {
                    final BasicAdQuery query = new BasicAdQuery();
                    query.setSkipTotalCount(true);
                    query.setGroups(ModelHelper.toVOs(BasicGroupVO.class, groupsHandler.ads().users().items()));
                    query.setHasImages(true);
                    query.setAddressResult(AdAddressResult.NO_ADDRESSES);
                    query.setStatuses(EnumSet.of(AdStatus.ACTIVE));
                    query.setPageSize(6);
                    query.setOrderBy(AdOrderBy.DATE);
                    // Without a session network the ads are not searched and showLatestAds keeps
                    // its default, even when the dashboard setting is on.
                    if (sessionData.getNetwork() != null) {
                        data.setLatestAds(adService.search(query).getPageItems());
                        data.setShowLatestAds(true);
                    }
                }
            }

            // Dashboard content is sent for every size except FEATURE, so MOBILE gets it even
            // though it skips accounts, users and ads.
            if (size != FrontendScreenSize.FEATURE) {
                // The dashboard content
                final FrontendDashboardContent frontendDashboardContent = configuration.getFrontendDashboardContent();
                data.setDashboardContent(conversionHandler.convert(
                        FrontendDashboardContentVO.class,
                        frontendDashboardContent));
            }

            // Password, security question and TOTP reminders are built only when the session
            // network equals the user's network; Objects.equals also treats two null networks as
            // equal.
            if (Objects.equals(sessionData.getNetwork(), loggedUser.getNetwork())) {
                data.setPendingSecurityQuestion(passwordService.isPendingSecurityQuestion());
                data.setPendingTotp(totpService.isPendingActivation(loggedUser));
                // Only passwords the user may change or activate and whose status needs attention
                // are kept; an empty result means nothing to prompt.
                data.setPasswordsNeedingAttention(passwordService.getData(new UserLocatorVO(loggedUser.getId())).getPasswords().stream()
                        .filter(p -> CollectionHelper.containsAny(p.getActions(), PasswordAction.CHANGE, PasswordAction.ACTIVATE)
                                && PASSWORD_STATUS_NEEDING_ATTENTION.contains(p.getStatus()))
                        .collect(Collectors.toList()));
            }
        }

        return data;
    }

    @Override
    public WebManifestData getWebManifestData(final boolean mobile) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        // One trailing slash is stripped from the base URL before "/ui/" is added, so "base/" and
        // "base" both become "base/ui/"; scope and start URL share this value.
        final String scopeUrl = StringHelper.removeEnd(sessionData.getRequestData().getBaseUrl(), "/") + "/ui/";
        final ConfigurationAccessor configuration = sessionData.getConfiguration();
        final Configuration systemConfiguration = configuration.getConfiguration();
        final Theme appTheme = configuration.getAppTheme();

        final WebManifestData data = new WebManifestData();

        data.setName(configuration.getFrontendTitle());
        data.setShortName(configuration.getFrontendMobileTitle());
        // The manifest theme color is the app theme's primary color definition, while the
        // background color and display mode are fixed.
        data.setThemeColor(themeService.getDefinition(appTheme, ThemeDefinition.APP_PRIMARY));
        data.setBackgroundColor("#f8f9fa");
        data.setDisplay("standalone");
        data.setScope(scopeUrl);
        data.setStartUrl(scopeUrl);

        // The "any" icons come first, followed by the maskable ones, giving eight plus three
        // entries.
        data.setIcons(ListUtils.union(
                manifestIcons(systemConfiguration, ConfigurationImageType.APP_LOGO, WEB_MANIFEST_ANY_SIZES, "any"),
                manifestIcons(systemConfiguration, ConfigurationImageType.MASKABLE_LOGO, WEB_MANIFEST_MASKABLE_SIZES, "maskable")));

        return data;
    }

    @Override
    public boolean isAllowFrontendSwitching() {
        return isAllowFrontendSwitching(null);
    }

    @Override
    public boolean isAllowFrontendSwitching(BasicUser user) {
        ConfigurationAccessor configuration;
        if (user == null) {
            final SessionData sessionData = getSessionData();
            user = sessionData.getLoggedBasicUser();
            configuration = sessionData.getConfiguration();
        } else {
            configuration = configurationHandler.getAccessAccessor(user);
        }

        if (user != null && (user.isGlobalAdmin() || user.isNetworkAdmin())) {
            return true;
        }

        return configuration.isAllowFrontendSwitching();
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    /**
     * Builds an "apple-touch-icon" entry with equal width and height for the given image.
     */
    private FrontendIconVO appleTouchIcon(final ConfigurationImageVO imageVO, final int size) {
        final FrontendIconVO icon = new FrontendIconVO();
        icon.setRel("apple-touch-icon");
        icon.setImage(imageVO);
        icon.setWidth(size);
        icon.setHeight(size);
        return icon;
    }

    /**
     * A null size gives a sizeless "shortcut icon" entry; any other size gives a square "icon"
     * entry.
     */
    private FrontendIconVO icon(final ConfigurationImageVO imageVO, final Integer size) {
        final FrontendIconVO icon = new FrontendIconVO();
        icon.setRel(size == null ? "shortcut icon" : "icon");
        icon.setImage(imageVO);
        if (size != null) {
            icon.setWidth(size);
            icon.setHeight(size);
        }
        return icon;
    }

    /**
     * Builds one manifest icon per size for the given configuration image type. All entries share
     * the image's content type and purpose, and each declares its size as "NxN".
     */
    private List<WebManifestIconVO> manifestIcons(
            final Configuration configuration,
            final ConfigurationImageType type,
            final int[] sizes,
            final String purpose) {

        final ConfigurationImageVO imageVO =
                configurationImageService.getImageVO(new ConfigurationVO(configuration.getId()), type);
        final int imageWidth = imageVO.getWidth();
        final int imageHeight = imageVO.getHeight();
        final String url = configurationImageService.getUrl(configuration, type);
        return Arrays.stream(sizes)
                .mapToObj(size -> {

                    String src = url;
                    // Resize parameters are added only when the size is below both image
                    // dimensions. With a 300x300 image, size 256 gets "width=256&height=256" after
                    // "?", or after "&" if the URL already has a query, while 512 keeps the plain
                    // URL and still declares "512x512".
                    if (size < imageWidth && size < imageHeight) {
                        src += (src.contains("?") ? "&" : "?") + "width=" + size + "&height=" + size;
                    }

                    final WebManifestIconVO icon = new WebManifestIconVO();
                    icon.setType(imageVO.getContentType());
                    icon.setSizes(String.format("%dx%d", size, size));
                    icon.setPurpose(purpose);
                    icon.setSrc(src);
                    return icon;
                })
                .collect(Collectors.toList());
    }
}
