/*
 * The last class in the initialization data chain. It adds permission flags, locale choices,
 * result limits, menu data, thumbnail limits, phone examples and two nested objects, guestData and
 * userData, to the content and basic data it inherits. Like its superclasses, it only stores what
 * the setters receive and returns it unchanged. It redeclares maxUploadSize, so its own accessors
 * for that value override the inherited pair, and calls on an instance of this class reach this
 * class's field.
 */
package org.alnovel.model.access;

import java.util.List;
import java.util.SortedSet;

import org.alnovel.model.contentmanagement.contentitems.MenuEntryVO;
import org.alnovel.model.system.configurations.MenuType;
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.model.system.setup.SetupData;
import org.alnovel.model.utils.DimensionsDTO;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.FileSizeDTO;
import org.alnovel.model.utils.LocaleVO;

/**
 * The data a client needs to initialize, for guests and logged users.
 */
public class InitializationData extends BasicInitializationWithContentData {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a plain String, and no method here parses or applies the mask.
     */
    private String accountNumberMask;
    /**
     * autocompleteResults, maxResults and maxResultsOnMap are Integers that may be null. No
     * relation between them is enforced, so maxResultsOnMap may exceed maxResults. Unboxing a null
     * one throws a NullPointerException.
     */
    private Integer autocompleteResults;
    /**
     * The permission and mode flags are primitives that default to false. An instance whose
     * setters never ran reports every one of them as false.
     */
    private boolean canSearchAds;
    private boolean canSearchUsers;
    private boolean canViewUserProfile;
    private DistanceUnit distanceUnit;
    private boolean globalMode;
    /**
     * guestData and userData are independent fields. Nothing here stops both from being set or
     * both from being null, so readers must check each for null.
     */
    private GuestInitializationData guestData;
    private boolean hideUserSearchInMenu;
    private ListSeparator listSeparator;
    private String loginUrl;
    private String logoutUrl;
    private boolean manageScripts;
    private Integer maxResults;
    private Integer maxResultsOnMap;
    private MenuType menuType;
    private SetupData setupData;
    /**
     * A SortedSet keeps the ordering of the set passed in, either natural String order or its own
     * comparator. The setter stores that same set, not a copy.
     */
    private SortedSet<String> svgIconNames;
    private boolean useMapDirectory;
    private UserInitializationData userData;
    /**
     * The allowed, current and default locales are set separately, with no check that the current
     * or default locale appears in allowedLocales.
     */
    private List<LocaleVO> allowedLocales;
    private LocaleVO currentLocale;
    private LocaleVO defaultLocale;
    private boolean development;
    private String landlinePhoneExample;
    /**
     * The three thumbnail limits and the inherited maxImageDimensions are separate DimensionsDTO
     * references, and no ordering between their sizes is checked here.
     */
    private DimensionsDTO maxMediumThumbDimensions;
    private DimensionsDTO maxSmallThumbDimensions;
    private DimensionsDTO maxTinyThumbDimensions;
    /**
     * This field shadows the private maxUploadSize inherited from BasicInitializationData.
     * Example: after setMaxUploadSize(size) on an instance of this class, getMaxUploadSize()
     * returns size, while the superclass field keeps its old value, null if it was never written.
     */
    private FileSizeDTO maxUploadSize;
    /**
     * The menu entry list is stored by reference. Its order and contents are whatever the caller
     * supplied.
     */
    private List<MenuEntryVO> menuEntries;
    private String mobilePhoneExample;

    public String getAccountNumberMask() {
        return accountNumberMask;
    }

    public List<LocaleVO> getAllowedLocales() {
        return allowedLocales;
    }

    public Integer getAutocompleteResults() {
        return autocompleteResults;
    }

    public LocaleVO getCurrentLocale() {
        return currentLocale;
    }

    public LocaleVO getDefaultLocale() {
        return defaultLocale;
    }

    public DistanceUnit getDistanceUnit() {
        return distanceUnit;
    }

    public GuestInitializationData getGuestData() {
        return guestData;
    }

    public String getLandlinePhoneExample() {
        return landlinePhoneExample;
    }

    public ListSeparator getListSeparator() {
        return listSeparator;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public DimensionsDTO getMaxMediumThumbDimensions() {
        return maxMediumThumbDimensions;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    public Integer getMaxResultsOnMap() {
        return maxResultsOnMap;
    }

    public DimensionsDTO getMaxSmallThumbDimensions() {
        return maxSmallThumbDimensions;
    }

    public DimensionsDTO getMaxTinyThumbDimensions() {
        return maxTinyThumbDimensions;
    }

    /**
     * This overrides the superclass getter, so code holding this object through a
     * BasicInitializationData reference still gets this class's field.
     */
    public FileSizeDTO getMaxUploadSize() {
        return maxUploadSize;
    }

    public List<MenuEntryVO> getMenuEntries() {
        return menuEntries;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public String getMobilePhoneExample() {
        return mobilePhoneExample;
    }

    public SetupData getSetupData() {
        return setupData;
    }

    public SortedSet<String> getSvgIconNames() {
        return svgIconNames;
    }

    public UserInitializationData getUserData() {
        return userData;
    }

    public boolean isCanSearchAds() {
        return canSearchAds;
    }

    public boolean isCanSearchUsers() {
        return canSearchUsers;
    }

    public boolean isCanViewUserProfile() {
        return canViewUserProfile;
    }

    public boolean isDevelopment() {
        return development;
    }

    public boolean isGlobalMode() {
        return globalMode;
    }

    public boolean isHideUserSearchInMenu() {
        return hideUserSearchInMenu;
    }

    public boolean isManageScripts() {
        return manageScripts;
    }

    public boolean isUseMapDirectory() {
        return useMapDirectory;
    }

    public void setAccountNumberMask(final String accountNumberMask) {
        this.accountNumberMask = accountNumberMask;
    }

    public void setAllowedLocales(final List<LocaleVO> allowedLocales) {
        this.allowedLocales = allowedLocales;
    }

    public void setAutocompleteResults(final Integer autocompleteResults) {
        this.autocompleteResults = autocompleteResults;
    }

    public void setCanSearchAds(final boolean canSearchAds) {
        this.canSearchAds = canSearchAds;
    }

    public void setCanSearchUsers(final boolean canSearchUsers) {
        this.canSearchUsers = canSearchUsers;
    }

    public void setCanViewUserProfile(final boolean canViewUserProfile) {
        this.canViewUserProfile = canViewUserProfile;
    }

    public void setCurrentLocale(final LocaleVO currentLocale) {
        this.currentLocale = currentLocale;
    }

    public void setDefaultLocale(final LocaleVO defaultLocale) {
        this.defaultLocale = defaultLocale;
    }

    public void setDevelopment(final boolean development) {
        this.development = development;
    }

    public void setDistanceUnit(final DistanceUnit distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setGlobalMode(final boolean globalMode) {
        this.globalMode = globalMode;
    }

    public void setGuestData(final GuestInitializationData guestData) {
        this.guestData = guestData;
    }

    public void setHideUserSearchInMenu(final boolean hideUserSearchInMenu) {
        this.hideUserSearchInMenu = hideUserSearchInMenu;
    }

    public void setLandlinePhoneExample(final String landlinePhoneExample) {
        this.landlinePhoneExample = landlinePhoneExample;
    }

    public void setListSeparator(final ListSeparator listSeparator) {
        this.listSeparator = listSeparator;
    }

    public void setLoginUrl(final String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setLogoutUrl(final String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public void setManageScripts(final boolean manageScripts) {
        this.manageScripts = manageScripts;
    }

    public void setMaxMediumThumbDimensions(final DimensionsDTO maxMediumThumbDimensions) {
        this.maxMediumThumbDimensions = maxMediumThumbDimensions;
    }

    public void setMaxResults(final Integer maxResults) {
        this.maxResults = maxResults;
    }

    public void setMaxResultsOnMap(final Integer maxResultsOnMap) {
        this.maxResultsOnMap = maxResultsOnMap;
    }

    public void setMaxSmallThumbDimensions(final DimensionsDTO maxSmallThumbDimensions) {
        this.maxSmallThumbDimensions = maxSmallThumbDimensions;
    }

    public void setMaxTinyThumbDimensions(final DimensionsDTO maxTinyThumbDimensions) {
        this.maxTinyThumbDimensions = maxTinyThumbDimensions;
    }

    /**
     * This overrides the superclass setter and writes only this class's field. The inherited field
     * is not updated.
     */
    public void setMaxUploadSize(final FileSizeDTO maxUploadSize) {
        this.maxUploadSize = maxUploadSize;
    }

    public void setMenuEntries(final List<MenuEntryVO> menuEntries) {
        this.menuEntries = menuEntries;
    }

    public void setMenuType(final MenuType menuType) {
        this.menuType = menuType;
    }

    public void setMobilePhoneExample(final String mobilePhoneExample) {
        this.mobilePhoneExample = mobilePhoneExample;
    }

    public void setSetupData(final SetupData setupData) {
        this.setupData = setupData;
    }

    public void setSvgIconNames(final SortedSet<String> svgIconNames) {
        this.svgIconNames = svgIconNames;
    }

    public void setUseMapDirectory(final boolean useMapDirectory) {
        this.useMapDirectory = useMapDirectory;
    }

    /**
     * The setter stores the UserInitializationData reference as received, with no copy and null
     * accepted.
     */
    public void setUserData(final UserInitializationData userData) {
        this.userData = userData;
    }

}
